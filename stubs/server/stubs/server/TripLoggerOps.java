/*
 * Stand-in server: the trip logger's operations (logged routes and their visits). Trips and visits
 * live in the tables triplogger_trips and triplogger_visits; lists, totals, duplicate checks and
 * the submit/delete actions are computed from them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each of the ten operations first finds the user by the request's token and answers logged-out
 * when there is none; trips and visits are then only found, listed or changed when their user_id
 * is that user's. A new row is the posted fields less the envelope, plus a fresh id from StubData
 * and the user_id, so what CreateTripLogger or CreateVisit stores shows in the next list. The
 * submit and delete actions check every listed id before changing any, so one bad id leaves the
 * tables as they were; deleting a trip also drops its visits. Lists are paged by offset and limit,
 * but total_miles and total_amount cover all of the user's trips: 12.5 miles at a
 * triplogger_mileage_rate of 0.25 gives 3.125, rounded half up to 3.13. The duplicate checks
 * compare the named fields with the request, trimmed and ignoring case.
 */
class TripLoggerOps implements StubServer.Ops {

    static final String TRIPS = "triplogger_trips";
    static final String VISITS = "triplogger_visits";
    private static final List<String> ENVELOPE = Arrays.asList("native_app", "mobile_version", "token", "domain");

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.operation("TripLoggerList", this::tripLoggerList);
        server.operation("TripLoggerInfo", this::tripLoggerInfo);
        server.operation("CreateTripLogger", this::createTripLogger);
        server.operation("EditTripLogger", this::editTripLogger);
        server.operation("CheckTripLoggerDuplicate", this::checkTripLoggerDuplicate);
        server.operation("CreateVisit", this::createVisit);
        server.operation("EditVisit", this::editVisit);
        server.operation("VisitInfo", this::visitInfo);
        server.operation("VisitList", this::visitList);
        server.operation("CheckVisitDuplicate", this::checkVisitDuplicate);
    }

    private Object tripLoggerList(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String userId = user.get("user_id").getAsString();
        List<String> ids = ids(req.param("trip_ids", ""));
        String action = req.param("action", "");
        if ("submit".equals(action) || "delete".equals(action)) {
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : ids) {
                JsonObject trip = server.data.find(TRIPS, "trip_id", id);
                if (trip == null || !userId.equals(text(trip, "user_id"))) return error(2, "Trip " + id + " not found");
                chosen.add(trip);
            }
            for (JsonObject trip : chosen) {
                if ("submit".equals(action)) {
                    trip.addProperty("trip_status", "submitted");
                } else {
                    server.data.table(TRIPS).remove(trip);
                    removeWhere(VISITS, "trip_id", text(trip, "trip_id"));
                }
            }
        }
        List<JsonObject> trips = new ArrayList<>();
        for (JsonElement e : server.data.table(TRIPS)) {
            if (userId.equals(text(e.getAsJsonObject(), "user_id"))) trips.add(e.getAsJsonObject());
        }
        if ("DESC".equalsIgnoreCase(req.param("order", ""))) java.util.Collections.reverse(trips);
        double miles = 0;
        for (JsonObject trip : trips) miles += number(text(trip, "miles"));
        int offset = Integer.parseInt(req.param("offset", "0"));
        int limit = Integer.parseInt(req.param("limit", "50"));
        boolean withVisits = "1".equals(req.param("with_visits", "0"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < trips.size() && i < offset + limit; i++) page.add(tripOut(trips.get(i), withVisits));
        JsonObject result = ok();
        result.addProperty("limit", String.valueOf(limit));
        result.addProperty("offset", offset);
        result.addProperty("total_miles", round(miles));
        result.addProperty("total_amount", round(miles * rate()));
        result.add("trips", page);
        return wrap(result);
    }

    private Object tripLoggerInfo(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String tripId = req.param("trip_id", "");
        JsonObject info;
        if (tripId.isEmpty()) {
            info = new JsonObject();
            info.addProperty("user_id", text(user, "user_id"));
        } else {
            JsonObject trip = server.data.find(TRIPS, "trip_id", tripId);
            if (trip == null || !text(user, "user_id").equals(text(trip, "user_id"))) return error(2, "Trip " + tripId + " not found");
            info = tripOut(trip, "1".equals(req.param("with_visits", "0")));
        }
        for (String list : new String[]{"custom_fields", "advanced_custom_fields", "references", "project_codes", "job_costings"}) {
            if (!info.has(list)) info.add(list, new JsonArray());
        }
        JsonObject result = ok();
        result.add("trip_info", info);
        return wrap(result);
    }

    private Object createTripLogger(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        JsonObject trip = fields(req);
        trip.addProperty("trip_id", server.data.newId());
        trip.addProperty("user_id", text(user, "user_id"));
        trip.addProperty("trip_status", "pending");
        if (text(trip, "trip_date").isEmpty()) trip.addProperty("trip_date", today());
        server.data.table(TRIPS).add(trip);
        JsonObject result = ok();
        result.addProperty("trip_id", text(trip, "trip_id"));
        result.addProperty("error_message", "The trip was saved.");
        return wrap(result);
    }

    private Object editTripLogger(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String tripId = req.param("trip_id", "");
        JsonObject trip = server.data.find(TRIPS, "trip_id", tripId);
        if (trip == null || !text(user, "user_id").equals(text(trip, "user_id"))) return error(2, "Trip " + tripId + " not found");
        if ("submitted".equals(text(trip, "trip_status"))) return error(3, "A submitted trip can't be edited");
        for (Map.Entry<String, JsonElement> e : fields(req).entrySet()) trip.add(e.getKey(), e.getValue());
        JsonObject result = ok();
        result.addProperty("error_message", "The trip was updated.");
        return wrap(result);
    }

    private Object checkTripLoggerDuplicate(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        boolean duplicate = false;
        for (JsonElement e : server.data.table(TRIPS)) {
            JsonObject trip = e.getAsJsonObject();
            duplicate |= text(user, "user_id").equals(text(trip, "user_id"))
                    && same(trip, req, "trip_date", "from_address", "from_zip", "to_address", "to_zip");
        }
        JsonObject result = ok();
        result.addProperty("duplicate", duplicate ? 1 : 0);
        return wrap(result);
    }

    private Object createVisit(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        JsonObject visit = fields(req);
        if (text(visit, "visit_type").isEmpty()) return error(2, "The visit type is required");
        String tripId = text(visit, "trip_id");
        if (!tripId.isEmpty() && server.data.find(TRIPS, "trip_id", tripId) == null) return error(2, "Trip " + tripId + " not found");
        visit.addProperty("visit_id", server.data.newId());
        visit.addProperty("user_id", text(user, "user_id"));
        server.data.table(VISITS).add(visit);
        JsonObject result = ok();
        result.addProperty("visit_id", text(visit, "visit_id"));
        return wrap(result);
    }

    private Object editVisit(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String visitId = req.param("visit_id", "");
        JsonObject visit = server.data.find(VISITS, "visit_id", visitId);
        if (visit == null || !text(user, "user_id").equals(text(visit, "user_id"))) return error(2, "Visit " + visitId + " not found");
        for (Map.Entry<String, JsonElement> e : fields(req).entrySet()) visit.add(e.getKey(), e.getValue());
        return wrap(ok());
    }

    private Object visitInfo(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        JsonObject trip = server.data.find(TRIPS, "trip_id", req.param("trip_id", ""));
        if (trip == null || !text(user, "user_id").equals(text(trip, "user_id"))) return new JsonObject();
        return tripOut(trip, true);
    }

    private Object visitList(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String userId = text(user, "user_id");
        if ("delete".equals(req.param("action", ""))) {
            List<String> ids = ids(req.param("visit_ids", ""));
            for (String id : ids) {
                JsonObject visit = server.data.find(VISITS, "visit_id", id);
                if (visit == null || !userId.equals(text(visit, "user_id"))) return error(2, "Visit " + id + " not found");
            }
            for (String id : ids) removeWhere(VISITS, "visit_id", id);
        }
        String tripId = req.param("trip_id", "");
        String date = req.param("date", "");
        List<JsonObject> visits = new ArrayList<>();
        for (JsonElement e : server.data.table(VISITS)) {
            JsonObject v = e.getAsJsonObject();
            if (userId.equals(text(v, "user_id")) && (tripId.isEmpty() || tripId.equals(text(v, "trip_id")))
                    && (date.isEmpty() || date.equals(text(v, "captured_start_date")))) visits.add(v);
        }
        int offset = Integer.parseInt(req.param("offset", "0"));
        int limit = Integer.parseInt(req.param("limit", "50"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < visits.size() && i < offset + limit; i++) page.add(visits.get(i).deepCopy());
        JsonObject result = ok();
        result.addProperty("limit", limit);
        result.addProperty("offset", offset);
        result.add("visits", page);
        return wrap(result);
    }

    private Object checkVisitDuplicate(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        boolean duplicate = false;
        for (JsonElement e : server.data.table(VISITS)) {
            JsonObject v = e.getAsJsonObject();
            duplicate |= text(user, "user_id").equals(text(v, "user_id"))
                    && text(v, "captured_start_date").equalsIgnoreCase(req.param("visit_date", ""))
                    && same(v, req, "captured_name", "captured_street", "captured_city", "captured_state", "captured_zip");
        }
        JsonObject result = ok();
        result.addProperty("duplicate", duplicate ? 1 : 0);
        return wrap(result);
    }

    /** The trip as the app reads it, with its visits when asked. */
    private JsonObject tripOut(JsonObject trip, boolean withVisits) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : trip.entrySet()) {
            // blank form fields are left out, as numbers can't be read from them
            if (!(e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty())) out.add(e.getKey(), e.getValue().deepCopy());
        }
        // the form posts the names as from_name / to_name; a trip is read with start_name / destination_name
        if (text(out, "start_name").isEmpty() && !text(trip, "from_name").isEmpty()) out.addProperty("start_name", text(trip, "from_name"));
        if (text(out, "destination_name").isEmpty() && !text(trip, "to_name").isEmpty()) out.addProperty("destination_name", text(trip, "to_name"));
        if (withVisits) {
            JsonArray visits = new JsonArray();
            for (JsonElement e : server.data.table(VISITS)) {
                if (text(trip, "trip_id").equals(text(e.getAsJsonObject(), "trip_id"))) visits.add(e.deepCopy());
            }
            out.add("visits", visits);
        }
        return out;
    }

    private JsonObject user(StubRequest req) {
        return server.data.userByToken(req.param("token", null));
    }

    /** The posted fields, less the envelope every call carries. */
    private static JsonObject fields(StubRequest req) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : req.fields.entrySet()) {
            if (!ENVELOPE.contains(e.getKey())) o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private boolean same(JsonObject row, StubRequest req, String... keys) {
        for (String key : keys) {
            if (!text(row, key).trim().equalsIgnoreCase(req.param(key, "").trim())) return false;
        }
        return true;
    }

    private void removeWhere(String table, String key, String value) {
        JsonArray rows = server.data.table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (value.equals(text(rows.get(i).getAsJsonObject(), key))) rows.remove(i);
        }
    }

    private double rate() {
        JsonElement rate = server.data.db.get("triplogger_mileage_rate");
        return rate == null ? 0 : rate.getAsDouble();
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String round(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("error_code", 0);
        r.addProperty("error_message", "");
        r.addProperty("logged", 1);
        return r;
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = ok();
        r.addProperty("error_code", code);
        r.addProperty("error_message", message);
        return wrap(r);
    }

    private static JsonObject loggedOut() {
        JsonObject r = ok();
        r.addProperty("error_code", 1);
        r.addProperty("error_message", "Your session has expired");
        r.addProperty("logged", 0);
        return wrap(r);
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }
}
