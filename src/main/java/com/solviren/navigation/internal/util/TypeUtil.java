package com.solviren.navigation.internal.util;

/**
 * Type checks.
 */
public class TypeUtil {
    /**
     * @return whether the object is an instance of the type or of one of its subtypes (false for null).
     */
    public static boolean isAssignableTo(Object object, Class<?> type) {
        return object != null && type.isAssignableFrom(object.getClass());
    }
}
