package com.solviren.navigation.internal.util;

/**
 * String checks.
 */
public class StringUtil {
    /**
     * @return true for null, empty or whitespace-only strings.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }
}
