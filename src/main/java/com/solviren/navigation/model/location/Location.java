package com.solviren.navigation.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a position in space at a particular moment in time.
 */
public class Location
        extends Coordinate
        implements Parcelable {
    /**
     * The static creator for the Parcelable contract.
     */
    public static final Parcelable.Creator<Location> CREATOR = new LocationCreator();
    /**
     * The altitude.
     */
    private double mAltitude;
    /**
     * The bearing.
     */
    private float mBearing;
    /**
     * The speed in meters per second.
     */
    private float mSpeed;
    /**
     * The accuracy in meters.
     */
    private float mAccuracy;
    /**
     * The timestamp.
     */
    private long mTime;

    /**
     * Create a Location.
     *
     * @param latitude latitude in degrees between -90 and 90, inclusive.
     * @param longitude longitude in degrees between -180 and 180, inclusive.
     * @param altitude altitude in meters
     * @param bearing horizontal direction of travel in degrees, relative north at 0 degrees.
     * @param speed horizontal speed in meters per second
     * @param accuracy standard deviation of the horizontal error in meters
     * @param timestamp time of fix
     * @throws java.lang.IllegalArgumentException latitude or longitude parameters are outside the
     * appropriate range.
     */
    public Location(
            final double latitude,
            final double longitude,
            final double altitude,
            final float bearing,
            final float speed,
            final float accuracy,
            final long timestamp) {
        // Only latitude and longitude are range-checked. Altitude, bearing, speed, accuracy and
        // timestamp are stored as given, so negative or NaN values pass.
        super(latitude, longitude);
        this.mAltitude = altitude;
        this.mBearing = bearing;
        this.mSpeed = speed;
        this.mAccuracy = accuracy;
        this.mTime = timestamp;
    }

    /**
     * Returns an extensive description of the object in the style
     * `{[44.97452, -93.26441], altitude: 100.0, bearing: 90.0, speed: 15.0, accuracy: 2.0,
     * time: 14570190960100}`.
     *
     * @return a clear string from the Location.
     */
    public String toString() {
        // Example: {[44.97452, -93.26441], altitude: 100.0, bearing: 90.0, speed: 15.0, accuracy:
        // 2.0, time: 14570190960100}.
        return "{"
                + "["
                + this.getLatitude()
                + ", "
                + this.getLongitude()
                + "]"
                + ", altitude: "
                + this.getAltitude()
                + ", bearing: "
                + this.getBearing()
                + ", speed: "
                + this.getSpeed()
                + ", accuracy: "
                + this.getAccuracy()
                + ", time: "
                + this.getTime()
                + "}";
    }

    /**
     * The rules for writing this instance to a parcel object.
     *
     * @param dest the parcel to write to.
     * @param flags the Parcelable flags used.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order and types must match LocationCreator exactly: two doubles from Coordinate, a
        // double altitude, three floats (bearing, speed, accuracy), then a long time. Reading a
        // float where a double was written shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.mAltitude);
        dest.writeFloat(this.mBearing);
        dest.writeFloat(this.mSpeed);
        dest.writeFloat(this.mAccuracy);
        dest.writeLong(this.mTime);
    }

    /**
     * Gets horizontal accuracy.
     *
     * @return horizontal accuracy in meters.
     */
    public float getAccuracy() {
        return mAccuracy;
    }

    /**
     * Gets altitude.
     *
     * @return altitude in meters.
     */
    public double getAltitude() {
        return mAltitude;
    }

    /**
     * Gets bearing.
     *
     * @return bearing in degrees relative north at 0.
     */
    public float getBearing() {
        return mBearing;
    }

    /**
     * Gets speed.
     *
     * @return speed in meters per second.
     */
    public float getSpeed() {
        return mSpeed;
    }

    /**
     * Gets fix time.
     *
     * @return the time of fix.
     */
    public long getTime() {
        return mTime;
    }

    /**
     * The static creator used by the Parcelable contract
     */
    private static class LocationCreator implements Parcelable.Creator<Location> {
        /**
         * This CREATOR hides Coordinate.CREATOR. Parcel looks up the CREATOR on the concrete
         * class, so each subclass must declare its own or it unparcels as a Coordinate.
         */
        @Override
        public Location createFromParcel(final Parcel source) {
            final double latitude = source.readDouble();
            final double longitude = source.readDouble();
            final double altitude = source.readDouble();
            final float bearing = source.readFloat();
            final float speed = source.readFloat();
            final float accuracy = source.readFloat();
            final long time = source.readLong();
            return new Location(latitude, longitude, altitude, bearing, speed, accuracy, time);
        }

        @Override
        public Location[] newArray(final int size) {
            return new Location[size];
        }
    }
}
