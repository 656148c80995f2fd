package com.solviren.navigation.model;

/**
 * The route type used when calculating the routes.
 */
public enum  RouteType {
    /**
     * Fastest routes.
     */
    FASTEST,
    /**
     * Shortest routes.
     */
    SHORTEST,
    /**
     * Pedestrian routes.
     */
    PEDESTRIAN
}
