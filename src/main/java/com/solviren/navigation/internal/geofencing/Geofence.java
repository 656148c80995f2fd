package com.solviren.navigation.internal.geofencing;

import com.solviren.navigation.model.location.Coordinate;

/**
 * An area on the map.
 */
public interface Geofence {
    boolean contains(Coordinate coordinate);
}
