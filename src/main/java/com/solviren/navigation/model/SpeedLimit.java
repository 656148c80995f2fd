package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The <code>SpeedLimit</code> class is a simple POJO that contains data about a speed limit.  It currently contains
 * the speed value, the {@link Type} of speed limit, and the current speed system of measurement.
 */
public class SpeedLimit implements Parcelable {

    public enum Type {
        MAXIMUM,
        RECOMMENDED,
        SCHOOL_ZONE
    }

    public static final Creator<SpeedLimit> CREATOR = new SpeedLimitCreator();

    private final float mSpeed;

    private final Type mType;

    private final SystemOfMeasurement mLocalSystemOfMeasurement;

    /**
     * Constructs a <code>SpeedLimit</code> with the given speed, given {@link Type}, and the
     * {@link SystemOfMeasurement}.  If the given <code>speed</code> is negative, this constructor will use <code>0</code>
     * as its value.

     * @param speed the speed this limit represents (can be 0 and negative).
     * @param type the {@link Type} of limit that this is.
     * @param systemOfMeasurement the {@link SystemOfMeasurement} that the <code>speed</code> is in (US customary or
     * metric).
     */
    public SpeedLimit(float speed, Type type, SystemOfMeasurement systemOfMeasurement) {
        // Negative speeds become 0; for example, -5f is stored as 0f and 60f stays 60f. NaN and
        // -0.0f both fail the < 0 test and are kept as given.
        mSpeed = speed < 0 ? 0 : speed;
        // The type and the system of measurement are not checked and may be null.
        // writeSerializable and readSerializable carry null through the parcel.
        mType = type;
        mLocalSystemOfMeasurement = systemOfMeasurement;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(mSpeed);
        out.writeSerializable(mType);
        out.writeSerializable(mLocalSystemOfMeasurement);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the current {@link SystemOfMeasurement}, in which the speed needs to be interpreted.
     * @return The {@code SpeedLimit}'s System of Measurement.
     */
    public SystemOfMeasurement getLocalSystemOfMeasurement() {
        return mLocalSystemOfMeasurement;
    }

    /**
     * Returns the speed value of this <code>Class</code>.
     * @return The {@code SpeedLimit}'s speed value.
     */
    public float getSpeed() {
        return mSpeed;
    }

    /**
     * Returns the speed {@link Type} of this <code>Class</code> (Recommended, Max, or School Zone).
     * @return The {@code SpeedLimit}'s {@link Type}.
     */
    public Type getType() {
        return mType;
    }

    /**
     * Factory implementation for creating a {@link SpeedLimit} from a {@link Parcel}.
     */
    private static class SpeedLimitCreator implements Creator<SpeedLimit> {

        /**
         * {@inheritDoc}
         */
        @Override
        public SpeedLimit createFromParcel(Parcel in) {
            // Building through the constructor applies the clamp again. This changes nothing,
            // because the written speed has already passed it.
            return new SpeedLimit(in.readFloat(), (Type) in.readSerializable(), (SystemOfMeasurement) in.readSerializable());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public SpeedLimit[] newArray(int size) {
            return new SpeedLimit[size];
        }
    }
}
