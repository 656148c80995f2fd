/*
 * Stand-in server: login and session operations. Login checks the credentials against the users
 * table and stores a new token on the user's row; GetSettings finds the user by that token. Both
 * answer the API's User shape: "result" holds the login result with the user's settings and the
 * company's settings, mileage, expense, address and visit settings from the data.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class LoginOps implements StubServer.Ops {

    /** error_code 1 with logged 0 is what the app reads as "log the user out". */
    static final int LOGGED_OUT = 1;
    static final int BAD_CREDENTIALS = 2;
    static final int UNKNOWN_DOMAIN = 3;

    @Override
    public void register(StubServer server) {
        server.operation("Login", req -> login(server.data, req));
        server.operation("GetSettings", req -> {
            JsonObject user = server.data.userByToken(req.field("token"));
            return user == null ? loggedOut() : answer(loginResult(server.data, user));
        });
    }

    private static JsonObject login(StubData data, StubRequest req) {
        String domain = req.param("domain", "");
        String companyDomain = data.db.getAsJsonObject("company").get("domain").getAsString();
        if (!domain.trim().isEmpty() && !domain.trim().equalsIgnoreCase(companyDomain)) {
            return error(UNKNOWN_DOMAIN, "Unknown company domain: " + domain.trim(), 0);
        }
        JsonObject user = null;
        String name = req.param("username", "").trim();
        for (JsonElement row : data.table("users")) {
            JsonObject candidate = row.getAsJsonObject();
            if (candidate.get("username").getAsString().equalsIgnoreCase(name) || candidate.get("email").getAsString().equalsIgnoreCase(name)) {
                user = candidate;
            }
        }
        if (user == null || !user.get("password").getAsString().equals(req.param("password", ""))) {
            return error(BAD_CREDENTIALS, "Invalid username or password.", 0);
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return answer(loginResult(data, user));
    }

    /** The LoginResult of a user whose row holds a token. */
    static JsonObject loginResult(StubData data, JsonObject user) {
        String userId = user.get("user_id").getAsString();
        JsonObject result = status(0, "", 1);
        result.addProperty("token", user.get("token").getAsString());

        JsonObject settings = data.find("user_settings", "user_id", userId);
        settings = settings == null ? new JsonObject() : settings.deepCopy();
        settings.remove("user_id");
        settings.addProperty("ID", userId);
        settings.addProperty("UNAME", user.get("email").getAsString());
        settings.add("first_name", user.get("first_name"));
        settings.add("last_name", user.get("last_name"));
        settings.addProperty("user_level", user.get("user_level").getAsInt());
        result.add("user_settings", settings);

        JsonObject company = data.db.getAsJsonObject("company_settings").deepCopy();
        company.add("COMPNAME", data.db.getAsJsonObject("company").get("company_name"));
        result.add("company_settings", company);
        for (String name : new String[]{"mileage_settings", "expense_settings", "address_settings", "visit_settings"}) {
            result.add(name, data.db.get(name).deepCopy());
        }
        return result;
    }

    /** The answer the API gives for an unknown or expired token. */
    static JsonObject loggedOut() {
        return error(LOGGED_OUT, "Your session has expired. Please log in again.", 0);
    }

    /** An error answer as the API reports it: {"result": {error_code, error_message, logged}}. */
    static JsonObject error(int code, String message, int logged) {
        return answer(status(code, message, logged));
    }

    static JsonObject status(int code, String message, int logged) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", code);
        result.addProperty("error_message", message);
        result.addProperty("logged", logged);
        return result;
    }

    static JsonObject answer(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }
}
