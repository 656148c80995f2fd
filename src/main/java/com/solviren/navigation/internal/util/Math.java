package com.solviren.navigation.internal.util;

/**
 * Rounding of positions along a shape (fractional point indices).
 */
public class Math {
    public static boolean isWholeNumber(double value) {
        return value == java.lang.Math.floor(value) && !Double.isInfinite(value);
    }

    /**
     * @return the smallest integer strictly greater than the value (3.0 for 2.0 and for 2.5).
     */
    public static double nextHighestInteger(double value) {
        return java.lang.Math.floor(value) + 1;
    }

    /**
     * @return the largest integer strictly less than the value (2.0 for 3.0 and 3.0 for 3.5).
     */
    public static double nextLowestInteger(double value) {
        return java.lang.Math.ceil(value) - 1;
    }
}
