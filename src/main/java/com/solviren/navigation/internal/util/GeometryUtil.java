package com.solviren.navigation.internal.util;

/**
 * Angle arithmetic.
 */
public class GeometryUtil {
    /**
     * The smallest unsigned difference between two angles in radians, in [0, π].
     */
    public static double calculateUnsignedTheta(double angle1Radians, double angle2Radians) {
        double difference = java.lang.Math.abs(angle1Radians - angle2Radians) % (2 * java.lang.Math.PI);
        return difference > java.lang.Math.PI ? 2 * java.lang.Math.PI - difference : difference;
    }
}
