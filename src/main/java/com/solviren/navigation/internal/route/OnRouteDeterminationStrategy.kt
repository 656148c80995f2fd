package com.solviren.navigation.internal.route

import com.solviren.navigation.internal.ShapeCalculator
import com.solviren.navigation.model.location.Location

/**
 * Decides whether a location is on the route, given the closest point of the route to it.
 */
internal interface OnRouteDeterminationStrategy {
    /**
     * The decision for the user's location, with the reasons that led to it.
     */
    fun isUserOnRoute(location: Location, closestPoint: ShapeCalculator.LineStringPoint): NavigationOnRouteDeterminationStrategy.OnRouteDetermination

    /**
     * Whether a single observation lies on the route, ignoring time allowances.
     */
    fun isObservationOnRoute(location: Location, closestPoint: ShapeCalculator.LineStringPoint): OnRouteCheck
}
