/*
 * Holds a latitude and longitude in radians that the constructor checks against inclusive bounds
 * of ±0.5π and ±π, and converts them to a degree-based Coordinate. The static factory passes each
 * raw value through Normalization.normalize with those same bounds before calling the constructor,
 * which rejects any out-of-range value through ArgumentValidator.
 */
package com.solviren.navigation.internal.model.location;

import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.Normalization;
import com.solviren.navigation.model.location.Coordinate;

public class RadianCoordinate {

    /**
     * Latitude bound of -0.5π, which is -90 degrees; the maximum is derived by negation so the
     * range stays symmetric.
     */
    private final static double MINIMUM_LATITUDE = -0.5 * Math.PI;

    private final static double MAXIMUM_LATITUDE = -MINIMUM_LATITUDE;

    /**
     * Longitude bound of -π, which is -180 degrees.
     */
    private final static double MINIMUM_LONGITUDE = -Math.PI;

    private final static double MAXIMUM_LONGITUDE = -MINIMUM_LONGITUDE;

    /**
     * Use this instead of the constructor when the inputs may fall outside the ranges, since the
     * constructor does not adjust values.
     */
    public static RadianCoordinate fromUnnormalizedRadians(double latitudeInRadians, double longitudeInRadians) {
        double normalizedLatitude = normalizeLatitude(latitudeInRadians);
        double normalizedLongitude = normalizeLongitude(longitudeInRadians);
        return new RadianCoordinate(normalizedLatitude, normalizedLongitude);
    }

    private static double normalizeLongitude(double longitudeInRadians) {
        return Normalization.normalize(longitudeInRadians, MINIMUM_LONGITUDE, MAXIMUM_LONGITUDE);
    }

    private static double normalizeLatitude(double latitudeInRadians) {
        return Normalization.normalize(latitudeInRadians, MINIMUM_LATITUDE, MAXIMUM_LATITUDE);
    }

    private final double mLatitude;
    private final double mLongitude;

    public RadianCoordinate(double latitudeInRadians, double longitudeInRadians) {
        ArgumentValidator.assertInRange("Latitude must be between -0.5π and 0.5π, inclusive.", latitudeInRadians, MINIMUM_LATITUDE, MAXIMUM_LATITUDE);
        ArgumentValidator.assertInRange("Longitude must be between -π and π, inclusive.", longitudeInRadians, MINIMUM_LONGITUDE, MAXIMUM_LONGITUDE);

        mLatitude = latitudeInRadians;
        mLongitude = longitudeInRadians;
    }

    /**
     * Math.toDegrees converts each radian field, so a latitude of 0.5π becomes 90 and a longitude
     * of -π becomes -180.
     */
    public Coordinate toDegreeCoordinate() {
        return new Coordinate(Math.toDegrees(mLatitude), Math.toDegrees(mLongitude));
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

}
