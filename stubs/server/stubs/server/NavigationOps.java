/*
 * Stand-in server: the navigation library's route service (routes, route summary, traffic), answering
 * protobuf computed from the requested coordinates. A route runs straight from each stop to the next;
 * lengths are great-circle (haversine) metres and times follow from a speed per route type.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solviren.navigation.v3.service.model.Navigation;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;

class NavigationOps implements StubServer.Ops {

    private static final double EARTH_RADIUS_METERS = 6371008.8;
    /** Coordinates are sent as deltas scaled by 10^PRECISION. */
    private static final int PRECISION = 6;
    /** At most this many metres between two points of a leg's shape. */
    private static final double POINT_SPACING_METERS = 500;

    @Override
    public void register(StubServer server) {
        // the summary path lies under the routes path, so it is registered first
        server.path("/navigation/v1/routes/summary", req -> summary(server, req));
        server.path("/navigation/v1/routes", req -> req.path.endsWith("/traffic") ? traffic(server, req) : routes(server, req));
    }

    /** POST routes: one route whose legs run from each location to the next. */
    private Object routes(StubServer server, StubRequest req) {
        JsonObject body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
        List<double[]> stops = locations(body);
        if (stops.size() < 2) {
            return new MockResponse().setResponseCode(400).setBody("a start and at least one destination are required");
        }
        String routeType = body.has("route_type") ? body.get("route_type").getAsString() : "fastest";
        double speed = speed(routeType, "avoid".equals(string(body, "highways")) || "disallow".equals(string(body, "highways")));

        String routeId = server.data.newId();
        JsonArray storedLegs = new JsonArray();
        // The traffic overview is fixed at LIGHT in this stub and the arrival times add no traffic
        // delay, unlike a live traffic service, whose overview and arrival times follow current
        // conditions.
        Navigation.Route.Builder route = Navigation.Route.newBuilder()
                .setRouteId(routeId)
                .setName(("shortest".equals(routeType) ? "Shortest" : "pedestrian".equals(routeType) ? "Walking" : "Fastest") + " route")
                .setTrafficOverview(Navigation.Route.TrafficOverview.LIGHT);
        long arrival = System.currentTimeMillis();
        for (int i = 1; i < stops.size(); i++) {
            List<double[]> points = shape(stops.get(i - 1), stops.get(i));
            double length = length(points);
            arrival += (long) (length / speed * 1000);
            route.addLegs(leg(String.valueOf(i - 1), points, length, arrival));
            JsonObject stored = new JsonObject();
            stored.add("points", StubServer.GSON.toJsonTree(points));
            stored.addProperty("speed", speed);
            storedLegs.add(stored);
        }
        JsonObject storedRoute = new JsonObject();
        storedRoute.addProperty("route_id", routeId);
        storedRoute.add("legs", storedLegs);
        server.data.table("navigation_routes").add(storedRoute);

        Navigation.RouteRequest.Builder requestInfo = Navigation.RouteRequest.newBuilder()
                .setOptions(options(body, routeType))
                .setStart(location(body.getAsJsonArray("locations").get(0).getAsJsonObject()));
        JsonArray locations = body.getAsJsonArray("locations");
        for (int i = 1; i < locations.size(); i++) {
            requestInfo.addDestinations(location(locations.get(i).getAsJsonObject()));
        }
        return Navigation.RoutesResponse.newBuilder().addRoutes(route).setRequestInfo(requestInfo).build().toByteArray();
    }

    /** POST routes/summary: length, travel time and arrival from the start to the destination. */
    private Object summary(StubServer server, StubRequest req) {
        JsonObject body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
        List<double[]> stops = locations(body);
        if (stops.size() != 2) {
            return new MockResponse().setResponseCode(400).setBody("a start and a destination are required");
        }
        double length = length(shape(stops.get(0), stops.get(1)));
        double speed = speed(body.has("route_type") ? body.get("route_type").getAsString() : "fastest", false);
        int seconds = (int) Math.round(length / speed);
        return Navigation.RouteSummaryResponse.newBuilder()
                .setLength(length)
                .setRealTime(seconds)
                .setTrafficOverview(Navigation.Route.TrafficOverview.LIGHT)
                .setEstimatedTimeOfArrival(eta(System.currentTimeMillis() + seconds * 1000L))
                .build().toByteArray();
    }

    /**
     * GET routes/{routeId}/legs/{legIndex}/traffic?position=&speed=: the arrival at the end of this leg and of
     * each later one, from the metres travelled on this leg (position); 404 for a route this server did not make.
     */
    private Object traffic(StubServer server, StubRequest req) {
        String[] segments = req.path.split("/");
        // /navigation/v1/routes/{routeId}/legs/{legIndex}/traffic
        JsonObject route = server.data.find("navigation_routes", "route_id", segments[4]);
        int legIndex = Integer.parseInt(segments[6]);
        if (route == null || legIndex < 0 || legIndex >= route.getAsJsonArray("legs").size()) {
            return new MockResponse().setResponseCode(404).setBody("unknown route or leg");
        }
        double travelled = Double.parseDouble(req.param("position", "0"));
        Navigation.TrafficsResponse.Builder response = Navigation.TrafficsResponse.newBuilder();
        long arrival = System.currentTimeMillis();
        JsonArray legs = route.getAsJsonArray("legs");
        for (int i = legIndex; i < legs.size(); i++) {
            JsonObject leg = legs.get(i).getAsJsonObject();
            List<double[]> points = new ArrayList<>();
            for (JsonElement p : leg.getAsJsonArray("points")) {
                points.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
            }
            double remaining = length(points) - (i == legIndex ? travelled : 0);
            arrival += (long) (Math.max(0, remaining) / leg.get("speed").getAsDouble() * 1000);
            response.addLegs(Navigation.LegTraffic.newBuilder().setLegId(String.valueOf(i))
                    .setTraffic(Navigation.Traffic.newBuilder().setEstimatedTimeOfArrival(eta(arrival))));
        }
        return response.build().toByteArray();
    }

    private static Navigation.Leg leg(String legId, List<double[]> points, double length, long arrival) {
        Navigation.Leg.Builder leg = Navigation.Leg.newBuilder()
                .setLegId(legId)
                .setLength(length)
                .setCoordinatesPrecision(PRECISION)
                .setTraffic(Navigation.Traffic.newBuilder().setEstimatedTimeOfArrival(eta(arrival)))
                .setFeatures(Navigation.Feature.getDefaultInstance());
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e6);
            long lng = Math.round(p[1] * 1e6);
            leg.addCoordinates((int) (lat - lastLat)).addCoordinates((int) (lng - lastLng));
            lastLat = lat;
            lastLng = lng;
        }
        double end = points.size() - 1;
        // Each leg gets only a start and a destination maneuver here, with no turns between them,
        // unlike a road route from a real routing service, which lists a maneuver at each turn.
        leg.addManeuvers(Navigation.Maneuver.newBuilder().setPosition(0).setType(Navigation.ManeuverType.START)
                .setManeuverTypeText("Start").setDisplayText("Head to the destination"));
        leg.addManeuvers(Navigation.Maneuver.newBuilder().setPosition(end).setType(Navigation.ManeuverType.DESTINATION)
                .setManeuverTypeText("Destination").setDisplayText("Arrive at the destination"));
        leg.addListView(Navigation.ListView.newBuilder().setPosition(0).setManeuverType(Navigation.ManeuverType.START)
                .setText("Head to the destination").setLength((float) length));
        return leg.build();
    }

    /** The route options the request asked for, as the service echoes them. */
    private static Navigation.RouteOptions options(JsonObject body, String routeType) {
        return Navigation.RouteOptions.newBuilder()
                .setMaxRoutes(body.has("max_routes") ? body.get("max_routes").getAsInt() : 3)
                .setFerries(option(body, "ferries"))
                .setHighways(option(body, "highways"))
                .setInternationalBorders(option(body, "international_borders"))
                .setSeasonalClosures(option(body, "seasonal_closures"))
                .setTolls(option(body, "tolls"))
                .setUnpaved(option(body, "unpaved"))
                .setSystemOfMeasurementForDisplayText("metric".equals(string(body, "display_unit"))
                        ? Navigation.RouteOptions.SystemOfMeasurement.METRIC
                        : Navigation.RouteOptions.SystemOfMeasurement.UNITED_STATES_CUSTOMARY)
                .setLanguage(body.has("locale") ? body.get("locale").getAsString() : "en_US")
                .setRouteType(routeType)
                .build();
    }

    private static Navigation.RouteOptions.RouteOption option(JsonObject body, String feature) {
        String value = string(body, feature);
        return "avoid".equals(value) ? Navigation.RouteOptions.RouteOption.AVOID
                : "disallow".equals(value) ? Navigation.RouteOptions.RouteOption.DISALLOW
                : Navigation.RouteOptions.RouteOption.ALLOW;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    /** Metres per second for a route type. */
    private static double speed(String routeType, boolean avoidHighways) {
        if ("pedestrian".equals(routeType)) return 1.4;
        if ("shortest".equals(routeType)) return 18;
        return avoidHighways ? 18 : 25;
    }

    /** The [lat, lng] of each GeoJSON point feature of the request's locations. */
    private static List<double[]> locations(JsonObject body) {
        List<double[]> stops = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("locations")) {
            JsonArray c = e.getAsJsonObject().getAsJsonObject("geometry").getAsJsonArray("coordinates");
            stops.add(new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()});
        }
        return stops;
    }

    private static Navigation.Location location(JsonObject feature) {
        JsonArray c = feature.getAsJsonObject("geometry").getAsJsonArray("coordinates");
        Navigation.Location.Builder location = Navigation.Location.newBuilder().setCoordinate(
                Navigation.Coordinate.newBuilder().setLatitude(c.get(1).getAsDouble()).setLongitude(c.get(0).getAsDouble()));
        if (feature.has("mqID") && !feature.get("mqID").isJsonNull()) {
            location.setMqId(feature.get("mqID").getAsString());
        }
        return location.build();
    }

    /** Points from one stop to the next, at most POINT_SPACING_METERS apart (two at least). */
    private static List<double[]> shape(double[] from, double[] to) {
        int segments = Math.max(1, (int) Math.ceil(haversine(from, to) / POINT_SPACING_METERS));
        List<double[]> points = new ArrayList<>(segments + 1);
        for (int i = 0; i <= segments; i++) {
            double f = (double) i / segments;
            points.add(new double[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
        }
        return points;
    }

    /** Metres along the points. */
    private static double length(List<double[]> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += haversine(points.get(i - 1), points.get(i));
        }
        return total;
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(h));
    }

    private static Navigation.EstimatedTimeOfArrival eta(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Navigation.EstimatedTimeOfArrival.newBuilder().setEstimatedTimeOfArrival(format.format(new Date(time))).build();
    }
}
