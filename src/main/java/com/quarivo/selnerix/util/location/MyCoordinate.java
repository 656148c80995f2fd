/*
 * Holds a latitude and longitude pair in degrees that can be sent through a Parcel and compared
 * with another coordinate for distance by converting both to android.location.Location. CREATOR
 * rebuilds instances from the two doubles that writeToParcel writes.
 */
package com.quarivo.selnerix.util.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class MyCoordinate implements Parcelable {

    static final double MAXIMUM_LATITUDE = 90.0;
    static final double MINIMUM_LATITUDE = -90.0;
    static final double MAXIMUM_LONGITUDE = 180.0;
    static final double MINIMUM_LONGITUDE = -180.0;
    /**
     * The CREATOR object handles all de-serializing of coordinates from parcels.
     */
    public static final Creator<MyCoordinate> CREATOR = new CoordinateCreator();
    private double mLatitude;
    private double mLongitude;

    public MyCoordinate(final double Latitude, final double Longitude) {
        this.mLatitude = Latitude;
        this.mLongitude = Longitude;
    }
    @Override
    public String toString() {
        StringBuilder stringify = new StringBuilder();
        stringify.append("[");
        stringify.append(this.getLatitude());
        stringify.append(", ");
        stringify.append(this.getLongitude());
        stringify.append("]");
        return stringify.toString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
    }
    public Location getAsAndroidLocation() {
        // The provider string is only a label; apart from latitude and longitude, the Location
        // keeps its defaults.
        Location internalLocation = new Location("SingleLocation");
        internalLocation.setLatitude(this.mLatitude);
        internalLocation.setLongitude(this.mLongitude);
        return internalLocation;
    }
    /**
     * Returns the distance in metres computed by Location.distanceTo between the two converted
     * points.
     */
    public float distanceTo(MyCoordinate otherCoordinate) {
        Location targetLocation = otherCoordinate.getAsAndroidLocation();
        Location ourLocation = getAsAndroidLocation();
        return targetLocation.distanceTo(ourLocation);
    }
    public double getLatitude() {
        return this.mLatitude;
    }
    public double getLongitude() {
        return this.mLongitude;
    }
    private static class CoordinateCreator implements Parcelable.Creator<MyCoordinate> {
        @Override
        public MyCoordinate createFromParcel(Parcel source) {
            // Java evaluates arguments from left to right, so the first readDouble becomes the
            // latitude, matching the order used in writeToParcel.
            return new MyCoordinate(source.readDouble(), source.readDouble());
        }
        @Override
        public MyCoordinate[] newArray(int size) {
            return new MyCoordinate[size];
        }
    }
}
