/*
 * Groups debug event types as nested classes. The outer class can never be created, because the
 * init block of its private constructor always throws. The two geofence events share a coordinate
 * and a radius through CircleGeofenceEvent, while the exit event carries only a coordinate.
 */
package com.solviren.navigation.internal.debug

import com.solviren.navigation.internal.route.OffRouteDetails
import com.solviren.navigation.model.location.Coordinate

/**
 * Container for the debug event types.
 */
class DebugEvent @SuppressWarnings("RemoveEmptyPrimaryConstructor") private constructor() {

    init {
        throw IllegalStateException("The DebugEvent class should not be initialized. It is only meant to contain other debug event classes.")
    }

    abstract class CircleGeofenceEvent(val coordinate: Coordinate, val radiusInMeters: Double)

    class AdvanceLegRerouteGeofenceEvent(coordinate: Coordinate, radiusInMeters: Double) :
        CircleGeofenceEvent(coordinate, radiusInMeters)

    /**
     * As a data class it compares by value, unlike the geofence events, which compare by identity.
     */
    data class ExitAdvanceLegRerouteGeofenceEvent(val coordinate: Coordinate)

    class AwaitingOnRouteGeofenceEvent(coordinate: Coordinate, radiusInMeters: Double) :
        CircleGeofenceEvent(coordinate, radiusInMeters)

    internal data class OffRouteDetailsEvent(val offRouteDetails: OffRouteDetails)
}
