package com.solviren.navigation.internal.location;

import com.solviren.navigation.model.location.Coordinate;

/**
 * Distances, bearings and interpolation between coordinates on the earth.
 */
public interface CoordinateCalculator {
    /** @return the distance between the coordinates in metres. */
    double calculateArcLength(Coordinate from, Coordinate to);

    /** @return the angle between the coordinates at the earth's centre, in radians. */
    double calculateAngularDistance(Coordinate from, Coordinate to);

    /** @return the initial bearing from one coordinate to the other, in radians. */
    double calculateAzimuth(Coordinate from, Coordinate to);

    /** @return the coordinate the given fraction of the way from one coordinate to the other. */
    Coordinate interpolate(Coordinate from, Coordinate to, double fraction);

    /** @return the arc length in metres of an angular distance in radians. */
    double angularDistanceArcLength(double angularDistance);
}
