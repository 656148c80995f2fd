package com.solviren.navigation.internal.util;

/**
 * Provides validation methods for common object checks such as null checks.
 * <p>
 * These methods throw {@link java.lang.NullPointerException} if an argument/object requirement
 * isn't met.
 */
public final class ObjectValidator {

    /**
     * Unlike ArgumentValidator, failures here are NullPointerException.
     */
    private static final String DEFAULT_NULL_ERROR_MESSAGE = "Object may not be null.";

    private ObjectValidator() {
    }

    /**
     * Requires the object isn't null.
     * <p>
     * Throws {@link NullPointerException} if the object is null.
     *
     * @param message The message string to be used when throwing the {@link NullPointerException}
     * @param object  The object to make sure isn't null
     */
    public static void requireNotNull(String message, Object object) {
        // Any call with a String and one other argument resolves here, so the String is the
        // message and is not itself checked.
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Requires the array and its contained objects aren't null.
     * <p>
     * Throws {@link NullPointerException} if the array is null or if any object is null.
     *
     * @param message The message string to be used when throwing the {@link NullPointerException}
     * @param objects The objects to make sure are not null
     */
    public static void requireNotNull(String message, Object... objects) {
        // A null array throws from the loop without the message; an empty array passes.
        for (Object object : objects) {
            requireNotNull(message, object);
        }
    }

    /**
     * Validate the object isn't null.
     * <p>
     * Similar to {@link #requireNotNull(String, Object)} except that it uses a default error message.
     *
     * @param object The object to make sure isn't null.
     */
    public static void requireNotNull(Object object) {
        requireNotNull(DEFAULT_NULL_ERROR_MESSAGE, object);
    }

    /**
     * Validate the array and its contained objects aren't null.
     * <p>
     * Similar to {@link #requireNotNull(String, Object...)} except that it uses a default error message.
     *
     * @param objects The objects to make sure are not null
     */
    public static void requireNotNull(Object... objects) {
        // Passes the array as the varargs array, so each element is checked rather than the array
        // as one object.
        requireNotNull(DEFAULT_NULL_ERROR_MESSAGE, objects);
    }

}
