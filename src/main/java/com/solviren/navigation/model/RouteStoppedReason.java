package com.solviren.navigation.model;

/**
 * The reasons for why a route may have been stopped.
 */
    public enum RouteStoppedReason {
    /**
     * A reason that the route was stopped as a result of user action (e.g. the user hit stop.)
     */
    ROUTE_CANCELED,
    /**
     * The route was stopped due to having reached its destination.
     */
    ROUTE_COMPLETED
}
