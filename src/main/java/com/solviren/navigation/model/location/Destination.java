package com.solviren.navigation.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a destination with attributes mqId, latitude, and longitude.
 * Latitude and longitude define the physical coordinate on the map for the destination.
 */
public class Destination extends Coordinate implements Parcelable {

    /**
     * The static creator for the Parcelable contract.
     */
    public static final Parcelable.Creator<Destination> CREATOR = new LocationCreator();

    /**
     * A unique ID this class associates with an address.
     */
    private String mMqId;

    /**
     * The acceptance radius for arrival at the final destination.
     */
    private Double mArrivalAcceptanceRadius;

    /**
     * Create an instance of a destination from a location reference and mqId.
     *
     * @param location a Coordinate to create the Destination from.
     * @param mqId a unique ID this class associates with an address.
     */
    public Destination(final Coordinate location, final String mqId) {
        // The location's coordinates are copied and re-validated by Coordinate. A null location
        // throws NullPointerException. The radius stays null with this constructor.
        super(location.getLatitude(), location.getLongitude());
        this.mMqId = mqId;
    }

    /**
     * Create an instance of a destination from a location reference,
     * mqId, and arrivalAcceptanceRadius.
     *
     * @param location a Coordinate to create the Destination from.
     * @param mqId a unique ID this class associates with an address.
     * @param arrivalAcceptanceRadius the acceptance radius for arrival at the final destination.
     */
    public Destination(
            final Coordinate location,
            final String mqId,
            final Double arrivalAcceptanceRadius
    ) {
        super(location.getLatitude(), location.getLongitude());
        this.mMqId = mqId;
        this.mArrivalAcceptanceRadius = arrivalAcceptanceRadius;
    }

    /**
     * Gets the coordinate of this destination.
     *
     * @return a Coordinate that does not include the Destination's mqId
     */
    public Coordinate getCoordinate() {
        // Returns a new plain Coordinate on every call, dropping mqId and the arrival radius.
        return new Coordinate(super.getLatitude(), super.getLongitude());
    }

    /**
     * The rules for writing this instance to a parcel object.
     *
     * @param dest the parcel to write to.
     * @param flags the Parcelable flags used.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        // Layout is two Coordinate doubles, then mqId, then radius. LocationCreator reads the same
        // sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mMqId);
        // writeValue is used because the radius is a boxed Double that may be null. A null writes
        // a null marker and reads back as null.
        dest.writeValue(this.mArrivalAcceptanceRadius);
    }

    /**
     * Returns a string describing the coordinate pair in the style `(44.97452, -93.26441); mqId`.
     *
     * @return a clear string from the coordinate.
     */
    public String toString() {
        // Uses parentheses, unlike the square brackets in Coordinate.toString.
        StringBuilder result =
                new StringBuilder("(")
                .append(this.getCoordinate().getLatitude())
                .append(", ")
                .append(this.getCoordinate().getLongitude())
                .append("); ");

        // The mqId may be null.
        String mqId = this.mMqId != null ? this.mMqId : "<null>";
        result.append(mqId);

        return result.toString();
    }

    public Double getArrivalAcceptanceRadius() {
        return mArrivalAcceptanceRadius;
    }

    public String getMqId() {
        return mMqId;
    }

    /**
     * The static creator used by the Parcelable contract
     */
    private static class LocationCreator implements Parcelable.Creator<Destination> {
        @Override
        public Destination createFromParcel(final Parcel source) {
            // The Coordinate part is read inline. These two reads must match
            // Coordinate.writeToParcel in count, type and order.
            final double latitude = source.readDouble();
            final double longitude = source.readDouble();
            final Coordinate location = new Coordinate(latitude, longitude);
            final String mqId = source.readString();
            Double arrivalAcceptanceRadius = (Double) source.readValue(
                    Double.class.getClassLoader()
            );
            return new Destination(location, mqId, arrivalAcceptanceRadius);
        }

        @Override
        public Destination[] newArray(final int size) {
            return new Destination[size];
        }
    }
}
