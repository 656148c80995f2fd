package com.solviren.navigation.location;

import com.solviren.navigation.model.location.Location;

/**
 * Receives each new position from a LocationProviderAdapter, which fans every update out to all of
 * its registered listeners.
 */
public interface LocationListener {

    /**
     * PLEASE NOTE: This listener interface acts exactly like the android.location.LocationListener,
     * parameters of type {@code Location} are expected to be different api-level specific instances
     * of a location object for the particular api-level location provider the end developer
     * chooses.
     */

    void onLocationChanged(Location location);
}
