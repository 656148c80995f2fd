package com.quarivo.selnerix.triplogger.todaytrip.geofence;

/**
 * Class defining constants related to Geofencing.
 */
final public class GeofenceConstants {

    /**
     * Radius of Geofence, in meters (about one mile), used by Location Services.
     */
    public static float GEOFENCE_RADIUS_IN_METERS = 1609.0f;

    /**
     * Expiration of Geofence (12 hours)
     */
    private static final long GEOFENCE_EXPIRATION_IN_HOURS = 12L;

    /**
     * Long arithmetic: 12 * 60 * 60 * 1000 = 43,200,000 ms.
     */
    public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS =
            GEOFENCE_EXPIRATION_IN_HOURS * 60 * 60 * 1000;

    /**
     * Private constructor to prevent instantiation.
     */
    private GeofenceConstants() {
    }
}
