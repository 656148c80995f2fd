package com.solviren.navigation.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.model.location.RadianCoordinate;
import com.solviren.navigation.internal.util.ArgumentValidator;

/**
 * Offers a collection containing a latitude and longitude value.
 */
public class Coordinate implements Parcelable {
    /**
     * The minimum latitude value.
     */
    static final double MINIMUM_LATITUDE = -90.0;
    /**
     * The maximum latitude value.
     */
    static final double MAXIMUM_LATITUDE = 90.0;
    /**
     * The minimum longitude value.
     */
    static final double MINIMUM_LONGITUDE = -180.0;
    /**
     * The maximum longitude value.
     */
    static final double MAXIMUM_LONGITUDE = 180.0;
    /**
     * The static creator for the Parcelable contract.
     */
    public static final Parcelable.Creator<Coordinate> CREATOR = new CoordinateCreator();
    /**
     * The latitude value.
     */
    private double mLatitude;
    /**
     * The longitude value.
     */
    private double mLongitude;

    /**
     * Creates a coordinate from a latitude-longitude pair.
     *
     * @param latitude latitude in degrees between -90 and 90, inclusive
     * @param longitude longitude in degrees between -180 and 180, inclusive
     * @throws java.lang.IllegalArgumentException latitude or longitude parameters are outside the
     * appropriate range.
     */
    public Coordinate(final double latitude, final double longitude) {
        // Both checks run before any field is set, so no Coordinate exists with an out-of-range
        // value. Bounds are inclusive, so 90.0 and -180.0 are accepted.
        ArgumentValidator.assertInRange(
                "Latitude must be between -90° and 90°, inclusive.",
                latitude,
                Coordinate.MINIMUM_LATITUDE,
                Coordinate.MAXIMUM_LATITUDE
        );
        ArgumentValidator.assertInRange(
                "Longitude must be between -180° and 180°, inclusive.",
                longitude,
                Coordinate.MINIMUM_LONGITUDE,
                Coordinate.MAXIMUM_LONGITUDE
        );
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    /**
     * Gets the latitude position.
     *
     * @return latitude in degrees between -90 and 90, inclusive.
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Gets the longitude position.
     *
     * @return longitude in degrees between -180 and 180, inclusive.
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Returns a string describing the coordinate pair in the style `[44.97452, -93.26441]`.
     *
     * @return a clear string from the coordinate.
     */
    public String toString() {
        return "[" + this.getLatitude() + ", " + this.getLongitude() + "]";
    }

    /**
     * Converts this coordinate to a radian coordinate.
     *
     * @return the resulting radian coordinate
     */
    public RadianCoordinate toRadianCoordinate() {
        // Degrees to radians, for example 90° becomes π/2 ≈ 1.5708 and -180° becomes -π.
        return new RadianCoordinate(Math.toRadians(mLatitude), Math.toRadians(mLongitude));
    }

    /**
     * The rules for writing this instance to a parcel object.
     *
     * @param dest the parcel to write to.
     * @param flags the Parcelable flags used.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        // Latitude then longitude. Destination and Location append their own fields after these
        // two doubles, and their creators read these two first.
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    /**
     * Gets this coordinate as an Android Location object.
     *
     * @return The coordinate as an Android Location object.
     */
    public android.location.Location getAsAndroidLocation() {
        // The provider string is only a label. Only latitude and longitude are set, so altitude,
        // speed and other fields keep the Android defaults.
        final android.location.Location toReturn = new android.location.Location("SingleLocation");
        toReturn.setLatitude(mLatitude);
        toReturn.setLongitude(mLongitude);
        return toReturn;
    }

    /**
     * Returns the distance in meters to another location.
     *
     * @param otherLocation a location to calculate distance to.
     * @return the distance in meters.
     */
    public float distanceTo(final Coordinate otherLocation) {
        // Uses Android's Location.distanceTo, which measures on the WGS84 ellipsoid rather than as
        // a straight line. Result is in meters.
        return otherLocation.getAsAndroidLocation().distanceTo(this.getAsAndroidLocation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static creator used by the Parcelable contract
     */
    private static class CoordinateCreator implements Parcelable.Creator<Coordinate> {
        @Override
        public Coordinate createFromParcel(final Parcel source) {
            final double latitude = source.readDouble();
            final double longitude = source.readDouble();
            // Goes back through the constructor, so parcelled values are range-checked again and
            // an out-of-range pair throws IllegalArgumentException.
            return new Coordinate(latitude, longitude);
        }

        @Override
        public Coordinate[] newArray(final int size) {
            return new Coordinate[size];
        }
    }
}
