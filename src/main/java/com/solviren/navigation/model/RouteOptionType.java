package com.solviren.navigation.model;

/**
 * Whether a route may use a road feature (highways, tolls, ...).
 */
public enum RouteOptionType {
    ALLOW,
    AVOID,
    DISALLOW
}
