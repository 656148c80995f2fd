package com.solviren.navigation.internal.util;

/**
 * Wraps periodic values (angles) into a range.
 */
public class Normalization {
    /**
     * Wraps the value into [min, max] by whole periods of (max - min); values already in range are returned as
     * they are.
     */
    public static double normalize(double value, double min, double max) {
        if (value >= min && value <= max) {
            return value;
        }
        double period = max - min;
        double wrapped = (value - min) % period;
        if (wrapped < 0) {
            wrapped += period;
        }
        return min + wrapped;
    }
}
