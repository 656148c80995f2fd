/*
 * Stores a speed as float meters per second; the mph and km/h factories divide by a fixed factor
 * and the matching getters multiply by it, so a value read back in its original unit matches only
 * to float precision.
 */
package com.solviren.navigation.internal.unit;

public class Speed {

    private static final float MILES_PER_HOUR_PER_METER_PER_SECOND = 2.2369363f;
    private static final float KILOMETERS_PER_HOUR_PER_METER_PER_SECOND = 3.6f;
    private float mMetersPerSecond;

    private Speed(float metersPerSecond) {
        mMetersPerSecond = metersPerSecond;
    }

    public static Speed metersPerSecond(float metersPerSecond) {
        return new Speed(metersPerSecond);
    }

    public static Speed milesPerHour(float milesPerHour) {
        return new Speed(milesPerHour / MILES_PER_HOUR_PER_METER_PER_SECOND);
    }

    public static Speed kilometersPerHour(float kilometersPerHour) {
        // Example: kilometersPerHour(36) divides by 3.6 to store about 10 m/s, and
        // toKilometersPerHour multiplies back to about 36.
        return new Speed(kilometersPerHour / KILOMETERS_PER_HOUR_PER_METER_PER_SECOND);
    }

    public float toMetersPerSecond() {
        return mMetersPerSecond;
    }

    public float toMilesPerHour() {
        return mMetersPerSecond * MILES_PER_HOUR_PER_METER_PER_SECOND;
    }

    public float toKilometersPerHour() {
        return mMetersPerSecond * KILOMETERS_PER_HOUR_PER_METER_PER_SECOND;
    }
}
