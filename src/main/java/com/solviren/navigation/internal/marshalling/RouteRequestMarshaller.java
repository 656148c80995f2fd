/*
 * Builds the JSON request body for the route endpoint from the start coordinate, the destinations
 * and the routing options. Inputs are validated before any JSON is built. The start coordinate
 * goes first in "locations", followed by each destination as a GeoJSON Feature from
 * DestinationMarshaller. Route type, avoid or disallow features and display unit are then added as
 * top-level keys, and a JSONException is rethrown unchecked.
 */
package com.solviren.navigation.internal.marshalling;

import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.mapping.RouteFeatureToStringMapper;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.RouteFeature;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.SystemOfMeasurement;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marshaller that converts some request parameters into a JSON body for the route endpoint.
 */
public class RouteRequestMarshaller {

    private DestinationMarshaller mDestinationMarshaler;

    public RouteRequestMarshaller() {
        mDestinationMarshaler = new DestinationMarshaller();
    }

    public JSONObject marshal(Coordinate startCoordinate,
                              List<Destination> destinations,
                              int alternateRoutesLimit,
                              Set<RouteFeature> avoids,
                              Set<RouteFeature> disallows,
                              SystemOfMeasurement displayUnit,
                              String locale,
                              Boolean isRally,
                              RouteType routeType) {
        // Avoids and disallows must be disjoint. Each feature becomes its own key, so a feature
        // present in both sets would have its "avoid" value silently overwritten by the later
        // "disallow" pass.
        Set<RouteFeature> intersection = CollectionsUtil.intersection(avoids, disallows);
        ArgumentValidator.assertEmpty("A route feature can not be given as both an avoid and a disallow.", intersection);
        ArgumentValidator.assertNotNull("Display system of measurement may not null.", displayUnit);

        JSONObject requestBody = new JSONObject();
        try {
            JSONArray locationsArray = new JSONArray();
            MarshalableStartCoordinate marshalableCoordinate = new MarshalableStartCoordinate(startCoordinate);
            // The start coordinate is placed first, so the service sees it ahead of every
            // destination.
            locationsArray.put(marshalableCoordinate.marshalStartCoordinate());
            JSONArray marshaledDestinations = CollectionMarshalling.marshalList(destinations, mDestinationMarshaler);
            // Elements are copied one by one so that destinations sit flat in "locations" beside
            // the start, rather than as one nested array.
            for (int i = 0; i < marshaledDestinations.length(); i++) {
                locationsArray.put(marshaledDestinations.get(i));
            }
            requestBody.put("locations", locationsArray);

            requestBody.put("max_routes", alternateRoutesLimit);
            // isRally is unboxed here, so it must not be null. True adds "mode": "rally", and
            // false leaves the key out entirely.
            if (isRally) {
                requestBody.put("mode", "rally");
            }

            requestBody.put("route_type", marshaledStringForRouteType(routeType));

            addRouteFeatureOptions(requestBody, avoids, "avoid");
            addRouteFeatureOptions(requestBody, disallows, "disallow");

            requestBody.put("display_unit", systemOfMeasurementString(displayUnit));
            // The locale key is omitted when the locale is null or empty.
            if (locale != null && !locale.isEmpty()) {
                requestBody.put("locale", locale);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Failed to generate routes request body JSON.", e);
        }
        return requestBody;
    }

    /**
     * Each feature's mapped name becomes a top-level key whose value is the option string ("avoid"
     * or "disallow"). An empty set adds nothing.
     */
    private static void addRouteFeatureOptions(JSONObject jsonObject, Set<RouteFeature> avoidFeatures, String avoidString) throws JSONException {
        for (RouteFeature routeFeature : avoidFeatures) {
            String avoidFeatureName = RouteFeatureToStringMapper.INSTANCE.map(routeFeature);
            jsonObject.put(avoidFeatureName, avoidString);
        }
    }

    /**
     * PEDESTRIAN and SHORTEST have their own strings, and every other RouteType is sent as
     * "fastest".
     */
    public static String marshaledStringForRouteType(RouteType routeType) {
        switch (routeType) {
            case PEDESTRIAN:
                return "pedestrian";
            case SHORTEST:
                return "shortest";
            default:
                return "fastest";
        }
    }

    /**
     * Only UNITED_STATES_CUSTOMARY is sent as "imperial"; every other system is sent as "metric".
     * Null is rejected earlier by the assertNotNull in marshal.
     */
    private String systemOfMeasurementString(SystemOfMeasurement systemOfMeasurement) {
        switch (systemOfMeasurement) {
            case UNITED_STATES_CUSTOMARY:
                return "imperial";
            default:
                return "metric";
        }
    }
}
