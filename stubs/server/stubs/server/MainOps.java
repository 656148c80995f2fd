/*
 * Stand-in server: the main screen's operations (application info, the global and company
 * messages, the quick capture of a location). Answers are computed from StubData and the request.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class MainOps implements StubServer.Ops {

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        // Tells an app older than the latest release (by the build number in mobile_version) that an update is out.
        s.operation("CheckApplicationInfo", req -> withUser(req, user -> {
            JsonObject latest = server.data.db.getAsJsonObject("latest_app_version");
            String[] sent = req.param("mobile_version", "").trim().split(" ");
            int build = sent.length > 1 ? Integer.parseInt(sent[1]) : 0;
            return wrap(ok(build < latest.get("build").getAsInt()
                    ? "Version " + latest.get("name").getAsString() + " is available. Please update the app." : ""));
        }));
        s.operation("GlobalMessageList", req -> withUser(req, user -> {
            JsonObject r = ok("");
            r.add("global_messages", messages("global_messages", null));
            return wrap(r);
        }));
        // The company's messages for the trip and the expense screens.
        s.operation("CompanyMessageList", req -> withUser(req, user -> {
            JsonObject r = ok("");
            r.add("company_messages_trip", messages("company_messages", "trip"));
            r.add("company_messages_expense", messages("company_messages", "expense"));
            return wrap(r);
        }));
        // A quick capture of the user's location; it waits, unsubmitted, in the user's quick captures.
        s.operation("CreateLocation", req -> withUser(req, user -> {
            JsonObject location = new JsonObject();
            String id = server.data.newId();
            location.addProperty("location_id", id);
            location.addProperty("user_id", user.get("user_id").getAsString());
            for (Map.Entry<String, String> field : req.fields.entrySet()) {
                if (!field.getKey().equals("token") && !field.getKey().equals("domain")
                        && !field.getKey().equals("native_app") && !field.getKey().equals("mobile_version")) {
                    location.addProperty(field.getKey(), field.getValue());
                }
            }
            location.addProperty("date", req.param("captured_date", ""));
            location.addProperty("time", req.param("captured_time", ""));
            location.addProperty("submitted", "0");
            server.data.table("quick_check_in_locations").add(location);
            JsonObject r = ok("");
            r.addProperty("location_id", Integer.parseInt(id));
            return wrap(r);
        }));
    }

    /** The messages of the table, those of one type when type is given, as {"message": text}. */
    private JsonArray messages(String table, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement row : server.data.table(table)) {
            JsonObject message = row.getAsJsonObject();
            if (type == null || type.equals(message.get("type").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("message", message.get("message"));
                list.add(item);
            }
        }
        return list;
    }

    private interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    private Object withUser(StubRequest req, UserHandler handler) throws Exception {
        JsonObject user = server.data.userByToken(req.param("token", null));
        if (user == null) {
            JsonObject r = error(1, "Your session has expired. Please log in again.");
            r.addProperty("logged", 0);
            return wrap(r);
        }
        return handler.handle(user);
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error_code", 0);
        r.addProperty("error_message", message);
        r.addProperty("logged", 1);
        return r;
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = ok(message);
        r.addProperty("error_code", code);
        return r;
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }
}
