package com.solviren.navigation.internal.location.listener;

import com.solviren.navigation.internal.geofencing.Geofence;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.location.LocationListener;
import com.solviren.navigation.model.location.Location;

/**
 * {@code GeofenceLocationListener} notifies the supplied listener when locations are observed
 * inside or outside of a geofence. This is useful in situations where two logical LocationListeners
 * are needed to take different actions during travel based on the appearance of a location within
 * bounds.
 */
public abstract class GeofenceLocationListener implements LocationListener {
    /**
     * Both callbacks do nothing by default, so a subclass overrides only the side it cares about.
     */
    public static abstract class ObservationListener {
        public void onLocationObservedInsideFence(Location location) {

        }

        public void onLocationObservedOutsideFence(Location location) {

        }
    }

    private ObservationListener mObservationListener;

    private Geofence mGeofence;

    public GeofenceLocationListener(ObservationListener listener) {
        this(listener, null);
    }

    /**
     * The geofence may be null. Locations are then ignored until setGeofence supplies one.
     */
    public GeofenceLocationListener(ObservationListener listener, Geofence ingressGeofence) {
        ArgumentValidator.assertNotNull("A listener is required.", listener);

        mObservationListener = listener;
        mGeofence = ingressGeofence;
    }

    /**
     * This is synchronized with setGeofence so each location is tested against a single fence. The
     * callback runs while the lock is held.
     */
    @Override
    public synchronized void onLocationChanged(Location location) {
        // With no fence, neither callback fires, not even the outside one.
        if (mGeofence != null) {
            if (mGeofence.contains(location)) {
                mObservationListener.onLocationObservedInsideFence(location);
            } else {
                mObservationListener.onLocationObservedOutsideFence(location);
            }
        }
    }

    public synchronized void setGeofence(Geofence geofence) {
        mGeofence = geofence;
    }
}
