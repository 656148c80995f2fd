/*
 * Pairs an off-route location with the reasons behind that determination.
 */
package com.solviren.navigation.internal.route

import com.solviren.navigation.model.location.Location

internal data class OffRouteDetails(val offRouteLocation: Location, val determinationReasons: Map<DeterminationReason, String>)
