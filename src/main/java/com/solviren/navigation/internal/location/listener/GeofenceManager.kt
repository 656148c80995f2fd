/*
 * Tracks geofences against location fixes from a LocationProviderAdapter and tells a listener, for
 * each fix, whether the position is inside or outside the fence. Each added geofence is wrapped in
 * a private LocationListener. That wrapper is kept in a local list and registered with the
 * adapter. Removal looks up the wrapper by geofence and unregisters it from both.
 */
package com.solviren.navigation.internal.location.listener

import com.solviren.navigation.internal.geofencing.Geofence
import com.solviren.navigation.location.LocationListener
import com.solviren.navigation.location.LocationProviderAdapter
import com.solviren.navigation.model.location.Coordinate
import com.solviren.navigation.model.location.Location

class GeofenceManager(val locationProviderAdapter: LocationProviderAdapter) {

    private val geofenceLocationListeners = mutableListOf<GeofenceLocationListener>()

    /**
     * Adds a geofence that removes itself once a location outside of it is observed.
     */
    @JvmOverloads
    fun addAutoRemoveableGeofence(geofence: Geofence,
                                  observationListener: ObservationListener = object : ObservationListener {}) {
        // Forwards every inside and outside event to the caller's listener first. Only an outside
        // event then also removes the fence.
        val autoRemoveListener = object : ObservationListener {
            override fun onLocationObservedInsideFence(coordinate: Coordinate) {
                observationListener.onLocationObservedInsideFence(coordinate)
            }

            override fun onLocationObservedOutsideFence(coordinate: Coordinate) {
                observationListener.onLocationObservedOutsideFence(coordinate)
                removeGeofence(geofence)
            }
        }
        val listener = GeofenceLocationListener(geofence, autoRemoveListener)
        geofenceLocationListeners.add(listener)

        locationProviderAdapter.addLocationListener(listener)
    }


    fun removeGeofence(geofence: Geofence) {
        // find returns the first wrapper whose geofence is equal, so if the same fence was added
        // twice, one call removes only the earliest registration.
        val listener = geofenceLocationListeners.find { it.geofence == geofence }
        geofenceLocationListeners.remove(listener)
        locationProviderAdapter.removeLocationListener(listener)
    }

    private class GeofenceLocationListener(val geofence: Geofence,
                                           val observationListener: ObservationListener) : LocationListener {
        override fun onLocationChanged(location: Location?) {
            // Null fixes are ignored. Otherwise exactly one of the two callbacks fires, with a
            // Coordinate built from the fix's latitude and longitude.
            location?.let {
                if (geofence.contains(it)) {
                    observationListener.onLocationObservedInsideFence(Coordinate(it.latitude, it.longitude))
                } else {
                    observationListener.onLocationObservedOutsideFence(Coordinate(it.latitude, it.longitude))
                }
            }
        }
    }

    /**
     * Both methods have empty default bodies, so implementers override only the events they need,
     * as the default argument of addAutoRemoveableGeofence does.
     */
    interface ObservationListener {
        fun onLocationObservedInsideFence(coordinate: Coordinate) {}

        fun onLocationObservedOutsideFence(coordinate: Coordinate) {}
    }
}
