package com.solviren.navigation.internal.route

/**
 * Why a location was found on or off the route.
 */
enum class DeterminationReason {
    ACCURACY_OVER_LIMIT,
    LOCATION_ON_ROUTE,
    LOCATION_OFF_ROUTE,
    SPEED_BELOW_BEARING_CHECK_THRESHOLD,
    BEARING_WITHIN_RANGE,
    BEARING_OUTSIDE_RANGE,
    TIME_OFF_ROUTE_UNDER_THRESHOLD,
    OFF_ROUTE_TIME_OVER_THRESHOLD
}
