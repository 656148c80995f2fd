package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link PositionSpan} which provides information on speed limits.
 */
public class SpeedLimitSpan extends PositionSpan implements Parcelable {
    /**
     * The creator for SpeedLimitSpan objects
     */
    public static final Parcelable.Creator<SpeedLimitSpan> CREATOR = new SpeedLimitSpanCreator();

    /**
     * The speed limit.
     */
    private final SpeedLimit mSpeedLimit;

    /**
     * Constructor.
     *
     * @param start the start position of this span
     * @param end the end position of this span
     * @param limit the speed limit
     */
    public SpeedLimitSpan(final double start,
                          final double end,
                          final float limit,
                          final SpeedLimit.Type type,
                          final SystemOfMeasurement systemOfMeasurement) {
        // The creator reads exactly two doubles, start then end, before the SpeedLimit.
        // Whatever the superclass writes must match that count and order.
        super(start, end);
        // The span builds its own SpeedLimit, so mSpeedLimit is never null and the parcel always
        // carries a non-null SpeedLimit.
        mSpeedLimit = new SpeedLimit(limit, type, systemOfMeasurement);
    }

    /**
     * The creator for SpeedLimitSpan objects.
     */
    private static class SpeedLimitSpanCreator implements Parcelable.Creator<SpeedLimitSpan> {
        /**
         * {@inheritDoc}.
         */
        @Override
        public SpeedLimitSpan createFromParcel(final Parcel source) {
            double start = source.readDouble();
            double end = source.readDouble();
            SpeedLimit speedLimit = source.readParcelable(SpeedLimit.class.getClassLoader());

            // Rebuilds a new SpeedLimit from the read one's speed, type and system of measurement
            // rather than keeping the read instance.
            return new SpeedLimitSpan(start, end, speedLimit.getSpeed(),
                    speedLimit.getType(), speedLimit.getLocalSystemOfMeasurement());
        }

        /**
         * {@inheritDoc}.
         */
        @Override
        public SpeedLimitSpan[] newArray(final int size) {
            return new SpeedLimitSpan[size];
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Superclass fields come first so the creator can read them before the SpeedLimit.
        // Reordering these two writes breaks unparceling.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mSpeedLimit, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns this span's {@link SpeedLimit}
     *
     * @return the {@link SpeedLimit}
     */
    public SpeedLimit getSpeedLimit() {
        return mSpeedLimit;
    }
}
