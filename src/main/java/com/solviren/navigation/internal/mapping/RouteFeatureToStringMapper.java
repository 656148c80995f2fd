/*
 * Supplies a fixed table from each RouteFeature to the string key used for it in route requests.
 * One shared instance holds the table.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.RouteFeature;

import java.util.EnumMap;
import java.util.Map;

/**
 * The key of each road feature in a route request.
 */
public class RouteFeatureToStringMapper extends EnumMapper<RouteFeature, String> {
    public static final RouteFeatureToStringMapper INSTANCE = new RouteFeatureToStringMapper();

    @Override
    protected Map<RouteFeature, String> buildMapping() {
        // All six RouteFeature constants are listed.
        Map<RouteFeature, String> mapping = new EnumMap<>(RouteFeature.class);
        mapping.put(RouteFeature.FERRIES, "ferries");
        mapping.put(RouteFeature.HIGHWAYS, "highways");
        mapping.put(RouteFeature.TOLLS, "tolls");
        // This is the one key that is not simply the lowercased constant name: UNPAVED_ROADS gives
        // "unpaved", not "unpaved_roads".
        mapping.put(RouteFeature.UNPAVED_ROADS, "unpaved");
        mapping.put(RouteFeature.INTERNATIONAL_BORDERS, "international_borders");
        mapping.put(RouteFeature.SEASONAL_CLOSURES, "seasonal_closures");
        return mapping;
    }
}
