/*
 * Stand-in server: its in-memory data, seeded from stubs/server/stubs/seed.json (a company with its
 * settings, an employee and a manager, addresses). Each part's operations read and change the
 * tables here, so what one request creates shows in the next one's answer.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubData {

    public final JsonObject db;
    private int nextId = 1000;

    StubData(JsonObject db) {
        this.db = db;
    }

    static StubData seeded() throws IOException {
        Path seed = Paths.get(System.getProperty("user.dir"), "stubs", "server", "stubs", "seed.json");
        return new StubData(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The named table, made empty on first use. */
    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first row of table whose key field equals value (as text), or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** The user a request's token belongs to, or null when the token is unknown. */
    public JsonObject userByToken(String token) {
        return token == null ? null : find("users", "token", token);
    }
}
