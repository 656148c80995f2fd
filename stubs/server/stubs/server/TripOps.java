/*
 * Stand-in server: the trip operations (counts, lists and their bulk actions, one trip's info and
 * the create form's template, create, edit, the duplicate check, the reference / project code /
 * job costing lists) and the geocoding and directions answers of the map. Trips live in the
 * "trips" table; geocoding looks addresses up in the "gazetteer" table of seed.json and directions
 * measure the great-circle distance between the requested points.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TripOps implements StubServer.Ops {

    /** List operation (index.php?method=...) to the trip status it lists. */
    private static final String[][] LISTS = {
            {"TripsAwaitingSubmission", "awaiting_submission"},
            {"TripsAwaitingApproval", "awaiting_approval"},
            {"TripsAwaitingPayment", "awaiting_payment"},
            {"TripsRejected", "rejected"},
    };
    private static final double EARTH_RADIUS_MILES = 3958.8;
    private static final double MILES_PER_KM = 0.621371;
    private static final double AVERAGE_MPH = 40;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.operation("TripCountInfo", this::tripCountInfo);
        for (String[] list : LISTS) {
            server.operation(list[0], req -> tripList(req, list[1]));
        }
        server.operation("TripInfo", this::tripInfo);
        server.operation("CreateTrip", req -> saveTrip(req, null));
        server.operation("EditTrip", req -> saveTrip(req, req.field("trip_id")));
        server.operation("CheckTripDuplicate", this::checkTripDuplicate);
        server.operation("TripCustomFields", req -> {
            JsonObject result = ok("");
            result.add("custom_fields", server.data.table("trip_custom_fields"));
            return wrap(result);
        });
        server.operation("ReferenceList", req -> pickList(req, "references"));
        server.operation("ProjectCodeList", req -> pickList(req, "project_codes"));
        server.operation("JobCostingList", req -> pickList(req, "job_costings"));
        server.path("/geocoding/v1/address", this::geocode);
        server.path("/geocoding/v1/reverse", this::reverseGeocode);
        server.path("/directions/v2/route", this::directions);
    }

    // ---------------------------------------------------------------------------------------
    // REST operations

    private JsonObject user(StubRequest req) {
        return server.data.userByToken(req.field("token"));
    }

    private static JsonObject ok(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", 0);
        result.addProperty("error_message", message);
        result.addProperty("logged", 1);
        return result;
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /** The answer to a request whose token names no user: the app logs the user out. */
    private static JsonObject loggedOut() {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", 1);
        result.addProperty("error_message", "Your session has expired. Please log in again.");
        result.addProperty("logged", 0);
        return wrap(result);
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", 2);
        result.addProperty("error_message", message);
        result.addProperty("logged", 1);
        return wrap(result);
    }

    private List<JsonObject> tripsOf(String userId, String status) {
        List<JsonObject> trips = new ArrayList<>();
        for (JsonElement e : server.data.table("trips")) {
            JsonObject trip = e.getAsJsonObject();
            if (userId.equals(text(trip, "user_id")) && (status == null || status.equals(text(trip, "status")))) {
                trips.add(trip);
            }
        }
        return trips;
    }

    private Object tripCountInfo(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String userId = text(user, "user_id");
        JsonObject result = ok("");
        for (String[] list : LISTS) {
            result.addProperty("trips_" + list[1], String.valueOf(tripsOf(userId, list[1]).size()));
        }
        int captures = 0;
        for (JsonElement e : server.data.table("quick_check_in_locations")) {
            if (userId.equals(text(e.getAsJsonObject(), "user_id"))) captures++;
        }
        result.addProperty("quick_capture_submission", String.valueOf(captures));
        return wrap(result);
    }

    /** One page of a list, after the bulk action (delete, approve, repost) the request names. */
    private Object tripList(StubRequest req, String status) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String userId = text(user, "user_id");
        String action = req.param("action", "");
        String message = "";
        if (!action.isEmpty()) {
            List<String> ids = Arrays.asList(req.param("trip_ids", "").split(","));
            String[] memos = req.param("response_list", "").split("\\|");
            int done = 0;
            JsonArray trips = server.data.table("trips");
            for (int i = trips.size() - 1; i >= 0; i--) {
                JsonObject trip = trips.get(i).getAsJsonObject();
                int index = ids.indexOf(text(trip, "trip_id"));
                if (index < 0 || !userId.equals(text(trip, "user_id")) || !status.equals(text(trip, "status"))) continue;
                done++;
                if (action.equals("delete")) {
                    trips.remove(i);
                } else if (action.equals("approve")) {
                    trip.addProperty("status", status.equals("awaiting_submission") ? "awaiting_approval" : "awaiting_payment");
                } else if (action.equals("repost")) {
                    trip.addProperty("status", "awaiting_approval");
                    trip.addProperty("repost_memo", index < memos.length ? memos[index] : "");
                }
            }
            message = done + (done == 1 ? " trip " : " trips ") + (action.equals("delete") ? "deleted" : action.equals("approve") ? "submitted" : "reposted");
        }
        List<JsonObject> trips = tripsOf(userId, status);
        int limit = Integer.parseInt(req.param("limit", "50"));
        int offset = Integer.parseInt(req.param("offset", "0"));
        JsonArray page = new JsonArray();
        double totalMiles = 0, totalAmount = 0;
        double rate = number(user, "mileage_rate", 0.5);
        for (int i = 0; i < trips.size(); i++) {
            JsonObject trip = trips.get(i);
            double miles = tripMiles(trip);
            totalMiles += miles;
            totalAmount += miles * rate;
            if (i >= offset && i < offset + limit) page.add(listItem(trip));
        }
        JsonObject result = ok(message);
        result.add("trips", page);
        result.addProperty("total_miles", round(totalMiles));
        result.addProperty("total_amount", round(totalAmount));
        return wrap(result);
    }

    private static JsonObject listItem(JsonObject trip) {
        JsonObject item = new JsonObject();
        item.addProperty("trip_id", text(trip, "trip_id"));
        item.addProperty("trip_date", text(trip, "trip_date"));
        item.addProperty("trip_from", place(trip, "from"));
        item.addProperty("trip_to", place(trip, "to"));
        item.addProperty("miles", text(trip, "miles"));
        item.addProperty("override_miles", text(trip, "override_miles"));
        item.addProperty("incomplete_data", text(trip, "incomplete_data"));
        item.addProperty("memo", text(trip, "memo"));
        return item;
    }

    private static String place(JsonObject trip, String side) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{"address", "city", "state", "zip"}) {
            String value = text(trip, side + "_" + part);
            if (value == null || value.isEmpty()) continue;
            if (sb.length() > 0) sb.append(part.equals("zip") ? " " : ", ");
            sb.append(value);
        }
        return sb.toString();
    }

    /** Miles the trip is paid for: the override when one was entered, else the computed miles. */
    private static double tripMiles(JsonObject trip) {
        String override = text(trip, "override_miles");
        String miles = override != null && !override.trim().isEmpty() ? override : text(trip, "miles");
        try {
            return miles == null ? 0 : Double.parseDouble(miles.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A trip's details, or with an empty trip_id the template of the create form. */
    private Object tripInfo(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        String tripId = req.param("trip_id", "");
        JsonObject info = new JsonObject();
        if (!tripId.isEmpty()) {
            JsonObject trip = server.data.find("trips", "trip_id", tripId);
            if (trip == null || !text(user, "user_id").equals(text(trip, "user_id"))) {
                return error("Trip not found");
            }
            info = trip.deepCopy();
            JsonObject customValues = new JsonObject();
            for (Map.Entry<String, JsonElement> e : trip.entrySet()) {
                if (e.getKey().startsWith("custom_fields_values[")) {
                    customValues.add(e.getKey().substring(21, e.getKey().length() - 1), e.getValue());
                    info.remove(e.getKey());
                }
            }
            info.add("custom_fields_values", customValues);
            // The route options are stored as the switches send them (Y/N) and answered as 1/0.
            for (String option : new String[]{"avoid_highways", "avoid_tolls"}) {
                String v = text(trip, option);
                info.addProperty(option, v.equalsIgnoreCase("Y") || v.equals("1") ? "1" : "0");
            }
            // The display fields: names and one-line addresses of both ends.
            if (text(trip, "start_name").isEmpty()) info.addProperty("start_name", text(trip, "from_name"));
            if (text(trip, "destination_name").isEmpty()) info.addProperty("destination_name", text(trip, "to_name"));
            info.addProperty("start_address", place(trip, "from"));
            info.addProperty("destination_address", place(trip, "to"));
            for (String flag : new String[]{"manual_override", "round_trip"}) {
                if (text(trip, flag).isEmpty()) info.addProperty(flag, "N");
            }
        }
        if ("1".equals(req.param("with_custom_fields", "0"))) {
            info.add("custom_fields", server.data.table("trip_custom_fields"));
        }
        if ("1".equals(req.param("with_references", "0"))) {
            info.add("references", server.data.table("references"));
        }
        if ("1".equals(req.param("with_project_codes", "0"))) {
            info.add("project_codes", server.data.table("project_codes"));
        }
        if ("1".equals(req.param("with_job_costings", "0"))) {
            info.add("job_costings", server.data.table("job_costings"));
        }
        JsonObject result = ok("");
        result.add("trip_info", info);
        return wrap(result);
    }

    /** CreateTrip (tripId null) adds a trip awaiting approval; EditTrip changes the named one. */
    private Object saveTrip(StubRequest req, String tripId) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        JsonObject trip;
        if (tripId == null) {
            String date = req.field("trip_date");
            if (date == null || date.trim().isEmpty()) return error("The trip date is required.");
            if (isEmpty(req.field("from_address")) && isEmpty(req.field("from_zip"))) return error("The start address is required.");
            trip = new JsonObject();
            trip.addProperty("trip_id", server.data.newId());
            trip.addProperty("user_id", text(user, "user_id"));
            trip.addProperty("status", "awaiting_approval");
            server.data.table("trips").add(trip);
        } else {
            trip = server.data.find("trips", "trip_id", tripId);
            // the trip's owner, or the owner's manager from the approvals screens
            JsonObject owner = trip == null ? null : server.data.find("users", "user_id", text(trip, "user_id"));
            if (owner == null || !text(user, "user_id").equals(text(owner, "user_id")) && !text(user, "user_id").equals(text(owner, "manager_id"))) return error("Trip not found");
            if ("awaiting_payment".equals(text(trip, "status"))) return error("A trip awaiting payment can't be changed.");
        }
        for (Map.Entry<String, String> field : req.fields.entrySet()) {
            String key = field.getKey();
            if (key.equals("token") || key.equals("domain") || key.equals("trip_id") || key.equals("user_id") || key.equals("status")) continue;
            trip.addProperty(key, field.getValue());
        }
        return wrap(ok(tripId == null ? "Trip created" : "Trip updated"));
    }

    /** A trip of the same user, on the same date, between the same two addresses, is a duplicate. */
    private Object checkTripDuplicate(StubRequest req) {
        JsonObject user = user(req);
        if (user == null) return loggedOut();
        int duplicates = 0;
        for (JsonObject trip : tripsOf(text(user, "user_id"), null)) {
            if (same(trip, req, "trip_date") && same(trip, req, "from_address") && same(trip, req, "from_city")
                    && same(trip, req, "from_zip") && same(trip, req, "to_address") && same(trip, req, "to_city")
                    && same(trip, req, "to_zip")) {
                duplicates++;
            }
        }
        JsonObject result = ok(duplicates > 0 ? "A trip with these addresses already exists on this date." : "");
        result.addProperty("duplicate", duplicates > 0 ? 1 : 0);
        return wrap(result);
    }

    private static boolean same(JsonObject trip, StubRequest req, String key) {
        String a = text(trip, key), b = req.field(key);
        return (a == null ? "" : a.trim()).equalsIgnoreCase(b == null ? "" : b.trim());
    }

    /** A page of one pick list, its names filtered by search_key. */
    private Object pickList(StubRequest req, String table) {
        if (user(req) == null) return loggedOut();
        String search = req.param("search_key", "").toLowerCase(Locale.ROOT);
        int limit = Integer.parseInt(req.param("limit", "50"));
        int offset = Integer.parseInt(req.param("offset", "0"));
        JsonArray matches = new JsonArray();
        for (JsonElement e : server.data.table(table)) {
            if (e.toString().toLowerCase(Locale.ROOT).contains(search)) matches.add(e);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < matches.size() && i < offset + limit; i++) page.add(matches.get(i));
        JsonObject result = ok("");
        result.add(table, page);
        result.addProperty("total_entries", String.valueOf(matches.size()));
        return wrap(result);
    }

    // ---------------------------------------------------------------------------------------
    // Geocoding and directions (the map service's URL paths)

    /** Forward geocoding: the json (or location) parameter's address looked up in the gazetteer. */
    private Object geocode(StubRequest req) {
        String street = "", city = "", state = "", zip = "";
        String json = req.query("json");
        if (json != null) {
            JsonObject location = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("location");
            street = text(location, "street");
            city = text(location, "city");
            state = text(location, "state");
            zip = text(location, "postalCode");
        } else {
            street = req.param("location", "");
        }
        JsonArray locations = new JsonArray();
        for (JsonElement e : server.data.table("gazetteer")) {
            JsonObject place = e.getAsJsonObject();
            if (matches(place, street, city, state, zip)) {
                JsonObject location = location(place);
                // Without a street only the zip or city is known: a coarse match.
                if (isEmpty(street)) location.addProperty("geocodeQualityCode", "Z1XAA");
                locations.add(location);
            }
        }
        return geocodeAnswer(locations);
    }

    private static boolean matches(JsonObject place, String street, String city, String state, String zip) {
        String placeStreet = text(place, "street").toLowerCase(Locale.ROOT);
        String wanted = street == null ? "" : street.trim().toLowerCase(Locale.ROOT);
        if (wanted.isEmpty() && isEmpty(zip) && isEmpty(city)) return false;
        // A one-line search ("location") may carry the whole address; it matches on the street part.
        boolean streetMatches = wanted.isEmpty() || wanted.equals(placeStreet) || wanted.startsWith(placeStreet + ",");
        boolean cityMatches = isEmpty(city) || city.trim().equalsIgnoreCase(text(place, "city"));
        boolean stateMatches = isEmpty(state) || state.trim().equalsIgnoreCase(text(place, "state"));
        boolean zipMatches = isEmpty(zip) || zip.trim().equals(text(place, "zip"));
        return streetMatches && cityMatches && stateMatches && zipMatches;
    }

    /** Reverse geocoding: the gazetteer's nearest place to the location parameter. */
    private Object reverseGeocode(StubRequest req) {
        String[] point = req.param("location", "").split(",");
        JsonArray locations = new JsonArray();
        if (point.length == 2) {
            double lat = Double.parseDouble(point[0].trim()), lng = Double.parseDouble(point[1].trim());
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : server.data.table("gazetteer")) {
                JsonObject place = e.getAsJsonObject();
                // The nearest gazetteer place wins however far away it is, so any well-formed
                // point gets an address whenever the gazetteer has a place.
                double d = haversineMiles(lat, lng, number(place, "lat", 0), number(place, "lng", 0));
                if (d < best) {
                    best = d;
                    nearest = place;
                }
            }
            if (nearest != null) locations.add(location(nearest));
        }
        return geocodeAnswer(locations);
    }

    private static JsonObject location(JsonObject place) {
        JsonObject latLng = new JsonObject();
        latLng.addProperty("lat", number(place, "lat", 0));
        latLng.addProperty("lng", number(place, "lng", 0));
        JsonObject location = new JsonObject();
        location.addProperty("street", text(place, "street"));
        location.addProperty("adminArea5", text(place, "city"));
        location.addProperty("adminArea5Type", "City");
        location.addProperty("adminArea3", text(place, "state"));
        location.addProperty("adminArea3Type", "State");
        location.addProperty("adminArea1", "US");
        location.addProperty("adminArea1Type", "Country");
        location.addProperty("postalCode", text(place, "zip"));
        // Every match is reported at point quality, whether or not a street matched; only geocode
        // lowers the code, and only for searches with no street.
        location.addProperty("geocodeQuality", "POINT");
        location.addProperty("geocodeQualityCode", "P1AAA");
        location.add("latLng", latLng);
        location.add("displayLatLng", latLng.deepCopy());
        return location;
    }

    private static Object geocodeAnswer(JsonArray locations) {
        JsonObject info = new JsonObject();
        info.addProperty("statuscode", 0);
        info.add("messages", new JsonArray());
        JsonObject result = new JsonObject();
        result.add("locations", locations);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("results", results);
        return answer;
    }

    /** A one-leg route between from and to (lat,lng), its length the great-circle distance. */
    private Object directions(StubRequest req) {
        JsonObject answer = new JsonObject();
        JsonObject info = new JsonObject();
        JsonArray messages = new JsonArray();
        double[] from = point(req.param("from", "")), to = point(req.param("to", ""));
        if (from == null || to == null) {
            info.addProperty("statuscode", 402);
            messages.add("Unable to calculate route.");
        } else {
            boolean km = "k".equalsIgnoreCase(req.param("unit", "m"));
            // The length is the straight great-circle distance between the two points, with no
            // road network behind it, unlike a real routing service, which follows roads. The time
            // assumes a steady AVERAGE_MPH: for example, 20 miles gives 20 / 40 * 3600 = 1800
            // seconds.
            double miles = haversineMiles(from[0], from[1], to[0], to[1]);
            double distance = round(km ? miles / MILES_PER_KM : miles);
            int time = (int) Math.round(miles / AVERAGE_MPH * 3600);
            info.addProperty("statuscode", 0);
            JsonObject route = new JsonObject();
            route.addProperty("distance", distance);
            route.addProperty("time", time);
            JsonObject options = new JsonObject();
            options.addProperty("unit", km ? "K" : "M");
            options.addProperty("locale", req.param("locale", "en_US"));
            route.add("options", options);
            JsonObject shape = new JsonObject();
            // The shape holds only the two end points, not a line along the roads, so a route
            // drawn from it is one straight segment.
            JsonArray points = new JsonArray();
            points.add(from[0]);
            points.add(from[1]);
            points.add(to[0]);
            points.add(to[1]);
            shape.add("shapePoints", points);
            route.add("shape", shape);
            JsonObject box = new JsonObject();
            box.add("ul", latLng(Math.max(from[0], to[0]), Math.min(from[1], to[1])));
            box.add("lr", latLng(Math.min(from[0], to[0]), Math.max(from[1], to[1])));
            route.add("boundingBox", box);
            // Every route gets just these two maneuvers with fixed wording and empty street lists,
            // with no turns in between.
            JsonArray maneuvers = new JsonArray();
            maneuvers.add(maneuver(0, "Start out toward your destination.", distance, time));
            maneuvers.add(maneuver(1, "You have arrived at your destination.", 0, 0));
            JsonObject leg = new JsonObject();
            leg.addProperty("index", 0);
            leg.addProperty("distance", distance);
            leg.addProperty("time", time);
            leg.add("maneuvers", maneuvers);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            route.add("legs", legs);
            answer.add("route", route);
        }
        info.add("messages", messages);
        answer.add("info", info);
        String callback = req.query("callback");
        return callback == null ? answer.toString() : callback + "(" + answer + ");";
    }

    private static JsonObject maneuver(int index, String narrative, double distance, int time) {
        JsonObject maneuver = new JsonObject();
        maneuver.addProperty("index", index);
        maneuver.addProperty("narrative", narrative);
        maneuver.addProperty("distance", distance);
        maneuver.addProperty("time", time);
        maneuver.add("streets", new JsonArray());
        return maneuver;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double haversineMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }
}
