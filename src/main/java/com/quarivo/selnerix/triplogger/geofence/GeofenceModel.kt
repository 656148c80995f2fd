package com.quarivo.selnerix.triplogger.geofence

/**
 * The active visit or route geofence as PersistentUtil stores it: its centre, radius in meters
 * and id.
 */
data class GeofenceModel(
    val latitude: Double?,
    val longitude: Double?,
    val radius: Float?,
    val id: String?
)
