/*
 * Stand-in server: the check-in, quick-capture and address operations and the places search.
 * Check-ins are trips of the "trips" table (status awaiting_submission, is_mobile_checkin 1), so
 * they show in the trip lists and counts; submitting one moves it on to awaiting_approval. Quick
 * captures are the "quick_check_in_locations" rows that CreateLocation adds. Addresses live in
 * "addresses" (seed.json); nearby searches, validation and the zip lookup use their coordinates
 * and the "gazetteer" and "places" tables. Distances are great-circle (haversine).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CheckinOps implements StubServer.Ops {

    private static final double EARTH_RADIUS_METERS = 6371008.8;
    private static final double METERS_PER_MILE = 1609.344;
    private static final String AWAITING_SUBMISSION = "awaiting_submission";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.operation("CreateTripCheckIn", req -> withUser(req, user -> saveCheckIn(req, user, null)));
        server.operation("EditTripCheckIn", req -> withUser(req, user -> saveCheckIn(req, user, req.param("trip_id", ""))));
        server.operation("CheckInList", req -> withUser(req, user -> checkInList(req, user)));
        server.operation("GetLastCheckIn", req -> withUser(req, this::lastCheckIn));
        server.operation("TripInfoCheckIn", req -> withUser(req, user -> tripInfoCheckIn(req, user)));
        server.operation("LocationList", req -> withUser(req, user -> locationList(req, user)));
        server.operation("DateList", req -> withUser(req, this::dateList));
        server.operation("AddressBook", req -> withUser(req, user -> addresses(req, user, true)));
        server.operation("AddressList", req -> withUser(req, user -> addresses(req, user, false)));
        server.operation("AddressInfo", req -> withUser(req, user -> addressInfo(req, user)));
        server.operation("CreateAddress", req -> withUser(req, user -> saveAddress(req, user, null)));
        server.operation("EditAddress", req -> withUser(req, user -> saveAddress(req, user, req.param("address_id", ""))));
        server.operation("GetInfoByZip", req -> withUser(req, user -> infoByZip(req)));
        server.operation("DivisionList", req -> withUser(req, user -> page(req, "divisions", null)));
        server.operation("DepartmentList", req -> withUser(req, user -> page(req, "departments", req.param("division_id", ""))));
        server.operation("ConfirmHomeAddress", req -> withUser(req, user -> userAddress(req, user, "home")));
        server.operation("ChangeHomeAddress", req -> withUser(req, user -> userAddress(req, user, "home")));
        server.operation("ConfirmWorkAddress", req -> withUser(req, user -> userAddress(req, user, "work")));
        server.operation("ChangeWorkAddress", req -> withUser(req, user -> userAddress(req, user, "work")));
        server.operation("GoogleValidate", req -> withUser(req, user -> googleValidate(req)));
        server.path("/search/v4/place", this::places);
    }

    // ---------------------------------------------------------------------------------------
    // Check-ins

    /** CreateTripCheckIn (tripId null) adds a check-in awaiting submission; EditTripCheckIn changes one. */
    private Object saveCheckIn(StubRequest req, JsonObject user, String tripId) {
        String userId = text(user, "user_id");
        JsonObject trip;
        if (tripId == null) {
            trip = new JsonObject();
            trip.addProperty("trip_id", server.data.newId());
            trip.addProperty("user_id", userId);
            trip.addProperty("status", AWAITING_SUBMISSION);
        } else {
            trip = server.data.find("trips", "trip_id", tripId);
            if (trip == null || !userId.equals(text(trip, "user_id"))) return error(2, "Check-in not found");
        }
        for (Map.Entry<String, String> field : req.fields.entrySet()) {
            String key = field.getKey();
            if (key.equals("token") || key.equals("domain") || key.equals("trip_id") || key.equals("user_id") || key.equals("status")) continue;
            trip.addProperty(key, field.getValue());
        }
        for (String side : new String[]{"from", "to"}) {
            fillFromAddressBook(trip, side, user);
        }
        if (isEmpty(text(trip, "from_address")) && isEmpty(text(trip, "from_zip"))
                && isEmpty(text(trip, "to_address")) && isEmpty(text(trip, "to_zip"))) {
            return error(2, "Enter where the trip began or where you are.");
        }
        double[] from = point(trip, "from"), to = point(trip, "to");
        if (from != null && to != null) {
            trip.addProperty("miles", String.valueOf(round(distanceMeters(from[0], from[1], to[0], to[1]) / METERS_PER_MILE)));
        }
        if (tripId == null) {
            server.data.table("trips").add(trip);
            for (String side : new String[]{"from", "to"}) {
                if ("1".equals(text(trip, "add_to_address_book_" + side))) addToAddressBook(trip, side, userId);
            }
        }
        return wrap(ok(tripId == null ? "Check-in saved" : "Check-in updated"));
    }

    /** A side picked from the address book (side_address_id) takes that address's fields. */
    private void fillFromAddressBook(JsonObject trip, String side, JsonObject user) {
        JsonObject address = server.data.find("addresses", "address_id", text(trip, side + "_address_id"));
        if (address == null || !isEmpty(text(trip, side + "_address"))) return;
        trip.addProperty(side + "_name", name(address));
        for (String part : new String[]{"address", "city", "state", "zip"}) {
            trip.addProperty(side + "_" + part, text(address, part));
        }
        trip.addProperty(side + "_latitude", text(address, "latitude"));
        trip.addProperty(side + "_longitude", text(address, "longitude"));
    }

    private void addToAddressBook(JsonObject trip, String side, String userId) {
        JsonObject address = new JsonObject();
        address.addProperty("address_id", server.data.newId());
        address.addProperty("user_id", userId);
        address.addProperty("address_type", "P");
        address.addProperty("address_status", "active");
        String name = text(trip, side + "_name");
        address.addProperty("address_name", isEmpty(name) ? text(trip, side + "_address") : name);
        for (String part : new String[]{"address", "city", "state", "zip", "latitude", "longitude"}) {
            address.addProperty(part, text(trip, side + "_" + part));
        }
        server.data.table("addresses").add(address);
    }

    private Object checkInList(StubRequest req, JsonObject user) {
        String userId = text(user, "user_id");
        String action = req.param("action", "");
        String message = "";
        if (!action.isEmpty()) {
            List<String> ids = Arrays.asList(req.param("trip_ids", "").split(","));
            int done = 0;
            JsonArray trips = server.data.table("trips");
            for (int i = trips.size() - 1; i >= 0; i--) {
                JsonObject trip = trips.get(i).getAsJsonObject();
                if (!ids.contains(text(trip, "trip_id")) || !userId.equals(text(trip, "user_id"))
                        || !AWAITING_SUBMISSION.equals(text(trip, "status"))) continue;
                if (action.equals("delete")) {
                    trips.remove(i);
                    done++;
                } else if (action.equals("submit")) {
                    if (!"1".equals(text(trip, "incomplete_data")) || (!isEmpty(text(trip, "from_address")) && !isEmpty(text(trip, "to_address")))) {
                        trip.addProperty("status", "awaiting_approval");
                        trip.addProperty("incomplete_data", "0");
                        done++;
                    }
                }
            }
            message = done + (done == 1 ? " check-in " : " check-ins ") + (action.equals("delete") ? "deleted" : "submitted");
        }
        int limit = intParam(req, "limit", 50), offset = intParam(req, "offset", 0);
        JsonArray page = new JsonArray();
        double totalMiles = 0;
        int index = 0;
        for (JsonElement e : server.data.table("trips")) {
            JsonObject trip = e.getAsJsonObject();
            if (!userId.equals(text(trip, "user_id")) || !AWAITING_SUBMISSION.equals(text(trip, "status"))) continue;
            totalMiles += number(trip, "miles", 0);
            if (index >= offset && index < offset + limit) page.add(listItem(trip));
            index++;
        }
        JsonObject result = ok(message);
        result.add("trips", page);
        result.addProperty("total_miles", round(totalMiles));
        result.addProperty("total_amount", round(totalMiles * number(user, "mileage_rate", 0.5)));
        return wrap(result);
    }

    private static JsonObject listItem(JsonObject trip) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"trip_id", "trip_date", "miles", "override_miles", "incomplete_data", "memo"}) {
            item.addProperty(key, text(trip, key));
        }
        item.addProperty("trip_from", place(trip, "from"));
        item.addProperty("trip_to", place(trip, "to"));
        return item;
    }

    private static String place(JsonObject trip, String side) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{"address", "city", "state", "zip"}) {
            String value = text(trip, side + "_" + part);
            if (isEmpty(value)) continue;
            if (sb.length() > 0) sb.append(part.equals("zip") ? " " : ", ");
            sb.append(value);
        }
        return sb.toString();
    }

    /** The latest check-in's destination is where the next trip begins; check-in id "0" when none. */
    private Object lastCheckIn(JsonObject user) {
        JsonObject last = null;
        for (JsonElement e : server.data.table("trips")) {
            JsonObject trip = e.getAsJsonObject();
            if (text(user, "user_id").equals(text(trip, "user_id")) && "1".equals(text(trip, "is_mobile_checkin"))) last = trip;
        }
        if (last == null) {
            JsonObject result = ok("No check-in yet");
            result.addProperty("error_code", 3);
            result.addProperty("checkin_id", "0");
            return wrap(result);
        }
        boolean newTrip = isEmpty(text(last, "to_address")) && isEmpty(text(last, "to_zip"));
        String side = newTrip ? "from" : "to";
        JsonObject result = ok("");
        result.addProperty("checkin_id", text(last, "trip_id"));
        result.addProperty("from_address_id", text(last, side + "_address_id"));
        result.addProperty("from_name", text(last, side + "_name"));
        for (String part : new String[]{"address", "city", "state", "zip"}) {
            result.addProperty("from_" + part, text(last, side + "_" + part));
        }
        result.addProperty("from_latitude", number(last, side + "_latitude", 0));
        result.addProperty("from_longitude", number(last, side + "_longitude", 0));
        result.addProperty("captured_latitude", number(last, "captured_" + side + "_latitude", 0));
        result.addProperty("captured_longitude", number(last, "captured_" + side + "_longitude", 0));
        result.addProperty("source", "TRIPS_CHECKIN");
        result.addProperty("checkin_memo", text(last, "memo"));
        String time = text(last, newTrip ? "trip_start_time" : "trip_end_time");
        String[] hms = (isEmpty(time) ? "00:00:00" : time).split(":");
        result.addProperty("checkin_start_hour", hms[0]);
        result.addProperty("checkin_start_minute", hms.length > 1 ? hms[1] : "00");
        result.addProperty("checkin_start_second", hms.length > 2 ? hms[2] : "00");
        result.addProperty("checkin_can_be_deleted", AWAITING_SUBMISSION.equals(text(last, "status")) ? "1" : "0");
        result.addProperty("is_checkin_from", newTrip ? "1" : "0");
        return wrap(result);
    }

    private Object tripInfoCheckIn(StubRequest req, JsonObject user) {
        JsonObject trip = server.data.find("trips", "trip_id", req.param("trip_id", ""));
        if (trip == null || !text(user, "user_id").equals(text(trip, "user_id"))) return error(2, "Check-in not found");
        JsonObject info = trip.deepCopy();
        info.addProperty("start_name", text(trip, "from_name"));
        info.addProperty("start_address", place(trip, "from"));
        info.addProperty("destination_name", text(trip, "to_name"));
        info.addProperty("destination_address", place(trip, "to"));
        String[][] lists = {{"with_custom_fields", "custom_fields", "trip_custom_fields"}, {"with_references", "references", "references"},
                {"with_project_codes", "project_codes", "project_codes"}, {"with_job_costings", "job_costings", "job_costings"},
                {"with_advanced_custom_fields", "advanced_custom_fields", "trip_advanced_custom_fields"}};
        for (String[] list : lists) {
            if ("1".equals(req.param(list[0], "0"))) info.add(list[1], server.data.table(list[2]));
        }
        JsonObject result = ok("");
        result.add("trip_info", info);
        return wrap(result);
    }

    // ---------------------------------------------------------------------------------------
    // Quick captures

    private List<JsonObject> locationsOf(String userId, String date) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data.table("quick_check_in_locations")) {
            JsonObject row = e.getAsJsonObject();
            if (userId.equals(text(row, "user_id")) && (isEmpty(date) || date.equals(text(row, "date")))) rows.add(row);
        }
        rows.sort(Comparator.comparing(r -> text(r, "date") + " " + text(r, "time")));
        return rows;
    }

    private Object locationList(StubRequest req, JsonObject user) {
        String userId = text(user, "user_id");
        String message = "";
        if (Arrays.asList("delete", "permanently_delete").contains(req.param("action", ""))) {
            List<String> ids = Arrays.asList(req.param("location_ids", "").split(","));
            JsonArray rows = server.data.table("quick_check_in_locations");
            int done = 0;
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (ids.contains(text(row, "location_id")) && userId.equals(text(row, "user_id"))) {
                    rows.remove(i);
                    done++;
                }
            }
            message = done + (done == 1 ? " location deleted" : " locations deleted");
        }
        JsonArray locations = new JsonArray();
        for (JsonObject row : locationsOf(userId, req.param("date", ""))) {
            JsonObject item = row.deepCopy();
            item.remove("user_id");
            if (!item.has("address_id")) item.addProperty("address_id", "0");
            item.addProperty("latitude", number(row, "latitude", 0));
            item.addProperty("longitude", number(row, "longitude", 0));
            locations.add(item);
        }
        JsonObject result = ok(message);
        result.add("locations", locations);
        return wrap(result);
    }

    private Object dateList(JsonObject user) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject row : locationsOf(text(user, "user_id"), null)) {
            counts.merge(text(row, "date"), 1, Integer::sum);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("captured_date", e.getKey());
            date.addProperty("captured_number", String.valueOf(e.getValue()));
            dates.add(date);
        }
        JsonObject result = ok("");
        result.add("dates", dates);
        return wrap(result);
    }

    // ---------------------------------------------------------------------------------------
    // Addresses

    /** The user's own addresses and the company's (user_id null). */
    private boolean visible(JsonObject address, String userId) {
        String owner = text(address, "user_id");
        return isEmpty(owner) || owner.equals(userId);
    }

    /**
     * AddressBook (pick mode) and AddressList (browse mode, with its delete action): the visible
     * addresses matching search_key, address_type, address_status, division and department; with
     * marker coordinates, only those within marker_distance miles, nearest first.
     */
    private Object addresses(StubRequest req, JsonObject user, boolean book) {
        String userId = text(user, "user_id");
        String message = "";
        if (!book && "delete".equals(req.param("action", ""))) {
            List<String> ids = Arrays.asList(req.param("address_ids", "").split(","));
            JsonArray rows = server.data.table("addresses");
            int done = 0;
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (ids.contains(text(row, "address_id")) && userId.equals(text(row, "user_id"))) {
                    rows.remove(i);
                    done++;
                }
            }
            if (done == 0) return error(2, "Only your own addresses can be deleted.");
            message = done == 1 ? "Address deleted" : done + " addresses deleted";
        }
        String search = req.param("search_key", "").trim().toLowerCase(Locale.ROOT);
        String type = req.param("address_type", "");
        String status = req.param("address_status", "");
        String division = req.param("division_id", ""), department = req.param("department_id", "");
        double lat = number(req.param("marker_latitude", ""), Double.NaN), lon = number(req.param("marker_longitude", ""), Double.NaN);
        double radiusMeters = number(req.param("marker_distance", ""), 0) * METERS_PER_MILE;
        boolean near = !Double.isNaN(lat) && !Double.isNaN(lon);
        List<JsonObject> matches = new ArrayList<>();
        Map<JsonObject, Double> distances = new LinkedHashMap<>();
        for (JsonElement e : server.data.table("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!visible(a, userId)) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase(type(a))) continue;
            if (!status.isEmpty() && !status.equalsIgnoreCase(isEmpty(text(a, "address_status")) ? "active" : text(a, "address_status"))) continue;
            if (!division.isEmpty() && !division.equals(text(a, "division_id"))) continue;
            if (!department.isEmpty() && !department.equals(text(a, "department_id"))) continue;
            if (!search.isEmpty() && !(name(a) + " " + text(a, "address") + " " + text(a, "city") + " "
                    + text(a, "state") + " " + text(a, "zip")).toLowerCase(Locale.ROOT).contains(search)) continue;
            if (near) {
                double d = distanceMeters(lat, lon, number(a, "latitude", 0), number(a, "longitude", 0));
                if (radiusMeters > 0 && d > radiusMeters) continue;
                distances.put(a, d);
            }
            matches.add(a);
        }
        if (near) matches.sort(Comparator.comparing(distances::get));
        int limit = intParam(req, "limit", 50), offset = intParam(req, "offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < matches.size() && i < offset + limit; i++) page.add(listAddress(matches.get(i)));
        JsonObject result = ok(message);
        result.add("addresses", page);
        result.addProperty("total_entries", String.valueOf(matches.size()));
        return wrap(result);
    }

    private static JsonObject listAddress(JsonObject a) {
        JsonObject item = a.deepCopy();
        item.addProperty("address_name", name(a));
        item.addProperty("address_type", type(a));
        item.addProperty("latitude", number(a, "latitude", 0));
        item.addProperty("longitude", number(a, "longitude", 0));
        item.addProperty("display_name", name(a) + ": " + text(a, "address") + ", " + text(a, "city") + ", "
                + text(a, "state") + " " + text(a, "zip"));
        if (isEmpty(text(a, "accuracy"))) item.addProperty("accuracy", "8");
        return item;
    }

    private Object addressInfo(StubRequest req, JsonObject user) {
        JsonObject address = server.data.find("addresses", "address_id", req.param("address_id", ""));
        if (address == null || !visible(address, text(user, "user_id"))) return error(2, "Address not found");
        JsonObject info = listAddress(address);
        info.addProperty("display_google_button", 1);
        if ("1".equals(req.param("with_divisions", "0"))) {
            info.add("divisions", server.data.table("divisions"));
            info.add("departments", server.data.table("departments"));
        }
        if ("1".equals(req.param("with_project_codes", "0"))) info.add("project_codes", server.data.table("project_codes"));
        JsonObject result = ok("");
        result.add("address_info", info);
        return wrap(result);
    }

    /** CreateAddress (addressId null) adds one of the user's addresses; EditAddress changes one. */
    private Object saveAddress(StubRequest req, JsonObject user, String addressId) {
        String userId = text(user, "user_id");
        if (isEmpty(req.field("address_name"))) return error(2, "The address name is required.");
        if (isEmpty(req.field("address")) && isEmpty(req.field("zip"))) return error(2, "The address is required.");
        JsonObject address;
        if (addressId == null) {
            address = new JsonObject();
            address.addProperty("address_id", server.data.newId());
            address.addProperty("user_id", userId);
            address.addProperty("address_status", "active");
            server.data.table("addresses").add(address);
        } else {
            address = server.data.find("addresses", "address_id", addressId);
            if (address == null || !userId.equals(text(address, "user_id"))) return error(2, "Only your own addresses can be changed.");
        }
        for (Map.Entry<String, String> field : req.fields.entrySet()) {
            String key = field.getKey();
            if (key.equals("token") || key.equals("domain") || key.equals("address_id") || key.equals("user_id")
                    || key.equals("native_app") || key.equals("mobile_version")) continue;
            address.addProperty(key, field.getValue());
        }
        if (isEmpty(text(address, "latitude")) || "0".equals(text(address, "latitude"))) {
            JsonObject found = geocode(text(address, "address"), text(address, "city"), text(address, "zip"));
            if (found != null) {
                address.addProperty("latitude", number(found, "lat", 0));
                address.addProperty("longitude", number(found, "lng", 0));
            }
        }
        return wrap(ok(addressId == null ? "Address created" : "Address updated"));
    }

    /** City and state of a zip code, from the gazetteer and the address book. */
    private Object infoByZip(StubRequest req) {
        String zip = req.param("zip_code", "").trim();
        if (!zip.matches("\\d{5}(-\\d{4})?")) return error(2, "Enter a valid zip code.");
        String zip5 = zip.substring(0, 5);
        for (String table : new String[]{"gazetteer", "addresses"}) {
            for (JsonElement e : server.data.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (zip5.equals(text(row, "zip")) && !isEmpty(text(row, "city"))) {
                    JsonObject result = ok("");
                    result.addProperty("city", text(row, "city"));
                    result.addProperty("state", text(row, "state"));
                    return wrap(result);
                }
            }
        }
        return error(2, "Zip code " + zip + " was not found.");
    }

    /** The place matching street (start), city and zip in the gazetteer or the address book; lat/lng. */
    private JsonObject geocode(String street, String city, String zip) {
        String wanted = street == null ? "" : street.trim().toLowerCase(Locale.ROOT);
        if (wanted.isEmpty()) return null;
        for (JsonElement e : server.data.table("gazetteer")) {
            JsonObject p = e.getAsJsonObject();
            if (wanted.startsWith(text(p, "street").toLowerCase(Locale.ROOT)) && sameOrEmpty(city, text(p, "city")) && sameOrEmpty(zip, text(p, "zip"))) {
                JsonObject found = p.deepCopy();
                found.addProperty("address", text(p, "street"));
                return found;
            }
        }
        for (JsonElement e : server.data.table("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (wanted.equals(text(a, "address").toLowerCase(Locale.ROOT)) && sameOrEmpty(city, text(a, "city")) && sameOrEmpty(zip, text(a, "zip"))
                    && number(a, "latitude", 0) != 0) {
                JsonObject found = a.deepCopy();
                found.addProperty("lat", number(a, "latitude", 0));
                found.addProperty("lng", number(a, "longitude", 0));
                return found;
            }
        }
        return null;
    }

    /** Address validation: accuracy 8 with coordinates for a known address, else an error. */
    private Object googleValidate(StubRequest req) {
        if (isEmpty(req.field("address")) || isEmpty(req.field("city")) && isEmpty(req.field("zip"))) {
            return error(2, "Enter the street and a city or zip code.");
        }
        JsonObject found = geocode(req.field("address"), req.field("city"), req.field("zip"));
        if (found == null) return error(2, "The address could not be validated.");
        JsonObject result = ok("");
        result.addProperty("address", text(found, "address"));
        result.addProperty("city", text(found, "city"));
        result.addProperty("state", text(found, "state"));
        result.addProperty("zip", text(found, "zip"));
        result.addProperty("accuracy", "8");
        result.addProperty("latitude", number(found, "lat", 0));
        result.addProperty("longitude", number(found, "lng", 0));
        return wrap(result);
    }

    /** Confirm/Change Home/Work Address: the user's settings row, which Login and GetSettings answer, takes the address. */
    private Object userAddress(StubRequest req, JsonObject user, String kind) {
        if (isEmpty(req.field("address")) || isEmpty(req.field("zip"))) return error(2, "The address and zip code are required.");
        JsonObject settings = server.data.find("user_settings", "user_id", text(user, "user_id"));
        for (String part : new String[]{"address", "city", "state", "zip", "accuracy", "user_modified"}) {
            settings.addProperty(kind + "_" + part, req.param(part, ""));
        }
        settings.addProperty(kind + "_lat", req.param("latitude", ""));
        settings.addProperty(kind + "_long", req.param("longitude", ""));
        settings.addProperty("need_confirm_" + kind + "_address", "0");
        return wrap(ok(kind.equals("home") ? "Home address saved" : "Work address saved"));
    }

    /** A page of a table; departments filtered by division. */
    private Object page(StubRequest req, String table, String division) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.data.table(table)) {
            if (isEmpty(division) || division.equals(text(e.getAsJsonObject(), "division_id"))) rows.add(e);
        }
        int limit = intParam(req, "limit", 50), offset = intParam(req, "offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + limit; i++) page.add(rows.get(i));
        JsonObject result = ok("");
        result.add(table, page);
        return wrap(result);
    }

    // ---------------------------------------------------------------------------------------
    // Places search (the map service's search/v4/place path)

    /** The "places" within the circle (lng,lat,radius metres) whose name or category holds q, nearest first. */
    private Object places(StubRequest req) {
        String[] circle = req.param("circle", "").split(",");
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        JsonObject pagination = new JsonObject();
        if (circle.length == 3) {
            double lon = Double.parseDouble(circle[0].trim()), lat = Double.parseDouble(circle[1].trim());
            double radius = Double.parseDouble(circle[2].trim());
            String q = req.param("q", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            Map<JsonObject, Double> distances = new LinkedHashMap<>();
            for (JsonElement e : server.data.table("places")) {
                JsonObject p = e.getAsJsonObject();
                double d = distanceMeters(lat, lon, number(p, "lat", 0), number(p, "lng", 0));
                if (d > radius || !(text(p, "name") + " " + text(p, "category")).toLowerCase(Locale.ROOT).contains(q)) continue;
                distances.put(p, d);
                found.add(p);
            }
            found.sort(Comparator.comparing(distances::get));
            int limit = intParam(req, "limit", 10), page = Math.max(1, intParam(req, "page", 1));
            for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) results.add(place(found.get(i)));
            if (page * limit < found.size()) {
                pagination.addProperty("nextUrl", req.url.newBuilder().setQueryParameter("page", String.valueOf(page + 1)).build().toString());
            }
        }
        answer.add("results", results);
        answer.add("pagination", pagination);
        return answer;
    }

    private static JsonObject place(JsonObject p) {
        JsonArray coordinates = new JsonArray();
        coordinates.add(number(p, "lng", 0));
        coordinates.add(number(p, "lat", 0));
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.add("coordinates", coordinates);
        JsonObject properties = new JsonObject();
        properties.addProperty("street", text(p, "street"));
        properties.addProperty("city", text(p, "city"));
        properties.addProperty("stateCode", text(p, "state"));
        properties.addProperty("postalCode", text(p, "zip"));
        JsonObject place = new JsonObject();
        place.add("geometry", geometry);
        place.add("properties", properties);
        JsonObject result = new JsonObject();
        result.addProperty("id", text(p, "id"));
        result.addProperty("name", text(p, "name"));
        result.add("place", place);
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    private Object withUser(StubRequest req, UserHandler handler) throws Exception {
        JsonObject user = server.data.userByToken(req.param("token", null));
        if (user == null) {
            JsonObject r = error(1, "Your session has expired. Please log in again.");
            r.getAsJsonObject("result").addProperty("logged", 0);
            return r;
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
        return wrap(r);
    }

    private static JsonObject wrap(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** An address's name and type; the seed's rows name them "name" and "type". */
    private static String name(JsonObject a) {
        return a.has("address_name") ? text(a, "address_name") : text(a, "name");
    }

    private static String type(JsonObject a) {
        return a.has("address_type") ? text(a, "address_type") : text(a, "type");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static boolean sameOrEmpty(String wanted, String value) {
        return isEmpty(wanted) || wanted.trim().equalsIgnoreCase(value);
    }

    private static double number(JsonObject o, String key, double def) {
        return number(text(o, key), def);
    }

    private static double number(String s, double def) {
        try {
            return isEmpty(s) ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int intParam(StubRequest req, String name, int def) {
        return (int) number(req.param(name, ""), def);
    }

    /** The side's coordinates, or null when it has none. */
    private static double[] point(JsonObject trip, String side) {
        double lat = number(trip, side + "_latitude", 0), lon = number(trip, side + "_longitude", 0);
        return lat == 0 && lon == 0 ? null : new double[]{lat, lon};
    }

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
