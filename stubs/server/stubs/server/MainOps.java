/*
 * Stand-in server: the main screen's operations (application info, the global and company
 * messages, the quick capture of a location). Answers are computed from StubData and the request.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

class MainOps implements StubServer.Ops {

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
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
