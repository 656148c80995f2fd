package com.solviren.navigation.model;

/**
 * Road features a route request can avoid or disallow.
 */
public enum RouteFeature {
    FERRIES,
    HIGHWAYS,
    TOLLS,
    UNPAVED_ROADS,
    INTERNATIONAL_BORDERS,
    SEASONAL_CLOSURES
}
