package com.solviren.navigation.internal.location;

import com.solviren.navigation.internal.model.location.RadianCoordinate;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.location.Coordinate;

/**
 * The great circle coordinate calculator treats the source data as representing a smooth spherical
 * surface. The shortest path between two points on a sphere lies on a great circle, so the
 * calculations in this class are quite simple when the proper definitions are used.
 *
 * The equations used in this class are a combination of the law of haversines and the spherical
 * law of cosines. They deal with distances in terms of angular distance to capture the magnitude
 * of a distance relative to the earth.
 *
 * @see <a href="http://en.wikipedia.org/wiki/Great-circle_distance">Wikipedia article for great
 * circle distance</a>
 */
public class GreatCircleCoordinateCalculator implements CoordinateCalculator {
    /**
     * The radius of the earth in meters, which is used for conversion between arc length and 
     * angular distance.
     */
    public static final double EARTH_RADIUS_METERS = 6378137;

    /**
     * Stateless instance that can be used for all great circle calculations.
     */
    public static final GreatCircleCoordinateCalculator INSTANCE = new GreatCircleCoordinateCalculator();

    @Override
    public double calculateArcLength(Coordinate start, Coordinate end) {
        // Arc length is angular distance times the earth radius, so 0.001 radians comes out as
        // 6378.137 meters.
        return angularDistanceArcLength(calculateAngularDistance(start, end));
    }

    @Override
    public double calculateAngularDistance(Coordinate start, Coordinate end) {
        // Verify parameters
        ArgumentValidator.assertNotNull("Starting point is required.", start);
        ArgumentValidator.assertNotNull("End point is required.", end);

        // Math trigonometric functions take radians, so both points are converted before any
        // differences are taken.
        RadianCoordinate radianStart = start.toRadianCoordinate();
        RadianCoordinate radianEnd = end.toRadianCoordinate();
        double deltaLatitude = radianEnd.getLatitude() - radianStart.getLatitude();
        double deltaLongitude = radianEnd.getLongitude() - radianStart.getLongitude();

        // Haversine formula for the central angle between the two points
        double haversine = haversine(deltaLatitude)
                + Math.cos(radianStart.getLatitude()) * Math.cos(radianEnd.getLatitude()) * haversine(deltaLongitude);

        // The central angle is 2·asin(√h): identical points give h = 0 and an angle of 0, and
        // antipodal points give h = 1 and an angle of π.
        return 2 * Math.asin(Math.sqrt(haversine));
    }

    /**
     * Calculates the haversine of an angle.
     *
     * @param radians the angle to convert
     *
     * @return the haversine of {@code radians}
     */
    private static double haversine(double radians) {
        // hav(θ) = sin²(θ/2), so hav(0) = 0 and hav(π) = 1.
        return Math.pow(Math.sin(radians / 2), 2);
    }

    @Override
    public Coordinate interpolate(Coordinate start, Coordinate end, double coefficient) {
        // Verify parameters
        ArgumentValidator.assertNotNull("Start coordinate is required.", start);
        ArgumentValidator.assertNotNull("End coordinate is required.", end);
        // A coefficient of 0 returns the start coordinate itself through the zero-distance branch,
        // and 1 lands on the end point.
        ArgumentValidator.assertInRange("Coefficient must be between 0 and 1, inclusive.", coefficient, 0, 1);

        // The azimuth is the initial bearing taken at the start, and the point is found by
        // travelling the scaled angular distance from there.
        return determineCoordinate(
                start,
                calculateAzimuth(start, end),
                calculateAngularDistance(start, end) * coefficient
        );
    }

    @Override
    public double calculateAzimuth(Coordinate start, Coordinate end) {
        RadianCoordinate radianStart = start.toRadianCoordinate();
        RadianCoordinate radianEnd = end.toRadianCoordinate();
        double Δlon = radianEnd.getLongitude() - radianStart.getLongitude();

        // atan2 always returns a value in [-π, π], which is the range determineCoordinate accepts.
        // 0 points north and π/2 points east.
        return Math.atan2(
                Math.cos(radianEnd.getLatitude()) * Math.sin(Δlon),
                Math.cos(radianStart.getLatitude()) * Math.sin(radianEnd.getLatitude())
                        - Math.sin(radianStart.getLatitude()) * Math.cos(radianEnd.getLatitude()) * Math.cos(Δlon)
        );
    }

    /**
     * Calculates a derived coordinate with the given origin coordinate and azimuth, which is
     * {@code distance} radians along a great circle from the origin.
     *
     * @param origin the origin coordinate
     * @param azimuth the azimuth to derive a coordinate using
     * @param distance the distance from the origin in radians to the derived coordinate
     *
     * @throws IllegalArgumentException if {@code origin} is null, if azimuth is not in the range
     * [-π, π], or distance is less than 0
     */
    private Coordinate determineCoordinate(Coordinate origin, double azimuth, double distance) {
        // Verify parameters
        ArgumentValidator.assertNotNull("Origin coordinate is required.", origin);
        ArgumentValidator.assertInRange("Azimuth must be in range [-π, π]. Was " + azimuth, azimuth, -Math.PI, Math.PI);
        ArgumentValidator.assertMinimum("Distance must be 0 or greater.", distance, 0);

        // Zero distance returns the same origin instance rather than a recomputed coordinate.
        if (distance == 0) {
            return origin;
        }

        RadianCoordinate radianOrigin = origin.toRadianCoordinate();
        // Destination latitude for a given start point, bearing and angular distance on a sphere.
        double latitude = Math.asin(
                        Math.sin(radianOrigin.getLatitude()) * Math.cos(distance)
                        + Math.cos(radianOrigin.getLatitude()) * Math.sin(distance) * Math.cos(azimuth)
        );
        // Adding the offset to the origin longitude can leave [-π, π], which is why the coordinate
        // is built with the unnormalized factory.
        double longitude = radianOrigin.getLongitude()
                + Math.atan2(
                        Math.sin(distance) * Math.sin(azimuth),
                        Math.cos(radianOrigin.getLatitude()) * Math.cos(distance)
                            - Math.sin(radianOrigin.getLatitude()) * Math.sin(distance) * Math.cos(azimuth)
        );

        return RadianCoordinate.fromUnnormalizedRadians(latitude, longitude).toDegreeCoordinate();
    }
    
    @Override
    public double angularDistanceArcLength(double angularDistance) {
        // This is the inverse of dividing by the same radius used for angular distances: 0.5
        // radians is 3189068.5 meters.
        return angularDistance * EARTH_RADIUS_METERS;
    }
}
