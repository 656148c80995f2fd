package com.solviren.navigation.internal.util;

import java.util.Collection;

/**
 * Provides validation methods for common argument checks such as null checks.
 * <p>
 * These methods throw {@link java.lang.IllegalArgumentException} if an argument requirement
 * isn't met. Please see {@link ObjectValidator} for more specific use.
 */
public final class ArgumentValidator {

    /**
     * Checks here report failures, null arguments included, as IllegalArgumentException;
     * ObjectValidator uses NullPointerException instead.
     */
    private static final String DEFAULT_NULL_ERROR_MESSAGE = "Argument may not be null.";

    private ArgumentValidator() {
    }

    /**
     * Asserts the argument object isn't null.
     * <p>
     * Throws {@link IllegalArgumentException} if the object is null.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param object  The object to make sure isn't null
     */
    public static void assertNotNull(String message, Object object) {
        // Java picks this overload for any call with a String and one other argument, so in
        // assertNotNull(name, value) the String name is the message and is not itself checked.
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts none of the objects in the arguments array are null.
     * <p>
     * Throws {@link IllegalArgumentException} if any object is null.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param objects The objects to make sure are not null
     */
    public static void assertNotNull(String message, Object... objects) {
        // A null array, as in assertNotNull("m", (Object[]) null), throws NullPointerException
        // from the loop, not IllegalArgumentException. An empty array passes.
        for (Object object : objects) {
            assertNotNull(message, object);
        }
    }

    /**
     * Asserts the argument object isn't null.
     * <p>
     * Similar to {@link #assertNotNull(String, Object)} except that it uses a default error message.
     *
     * @param object The object to make sure isn't null.
     */
    public static void assertNotNull(Object object) {
        assertNotNull(DEFAULT_NULL_ERROR_MESSAGE, object);
    }

    /**
     * Asserts none of the objects in the arguments array are null.
     * <p>
     * Similar to {@link #assertNotNull(String, Object...)} except that it uses a default error message.
     *
     * @param objects The objects to make sure are not null
     */
    public static void assertNotNull(Object... objects) {
        // Resolves to the (String, Object...) overload with the array passed as the array, so each
        // element is checked.
        assertNotNull(DEFAULT_NULL_ERROR_MESSAGE, objects);
    }

    /**
     * Asserts the argument string isn't null/empty/whitespace.
     * <p>
     * Throws {@link IllegalArgumentException} if the string is null, 0 size, or all whitespaces.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param str     The string to make sure isn't null (or empty/whitespace)
     */
    public static void assertNotBlank(String message, String str) {
        if (StringUtil.isBlank(str)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertEmpty(String message, Collection<?> collection) {
        // A null collection fails too; only a non-null empty collection passes.
        if (collection == null || !collection.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertNotEmpty(String message, Collection<?> collection) {
        // Null fails as well as empty.
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertInRange(String message, long value, long lowerBound, long upperBound) {
        // Both bounds are inclusive; with lowerBound above upperBound every value fails.
        if (value < lowerBound || value > upperBound) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertInRange(String message, double value, double lowerBound, double upperBound) {
        // Inclusive like the long version; a NaN value compares false both ways and passes.
        if (value < lowerBound || value > upperBound) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts the argument is equal to or above the given minimum value (inclusive).
     * <p>
     * Throws {@link IllegalArgumentException} if the value is below the minimum.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param value   The value to make sure is within the range
     * @param minimum The minimum allowable value
     */
    public static void assertMinimum(String message, long value, long minimum) {
        if (value < minimum) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts the collection's size is equal to or above the given minimum value (inclusive).
     * <p>
     * Throws {@link IllegalArgumentException} if the collection is null or its size is below the minimum.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param value   The collection whose size is checked
     * @param minimum The minimum allowable size of the collection
     */
    public static void assertMinimumSize(String message, Collection<?> value, int minimum) {
        // Null fails even when minimum is 0.
        if (value == null || value.size() < minimum) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts the argument is equal to or above the given minimum value (inclusive).
     * <p>
     * Throws {@link IllegalArgumentException} if the value is below the minimum.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param value   The value to make sure is within the range
     * @param minimum The minimum allowable value
     */
    public static void assertMinimum(String message, double value, double minimum) {
        if (value < minimum) {
            // NaN passes, since value < minimum is false.
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts the argument is above the given minimum value (non-inclusive).
     * <p>
     * Throws {@link IllegalArgumentException} if the value is below/equal to the minimum.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param value   The value to make sure is within the range
     * @param minimum The minimum allowable value
     */
    public static void assertNonInclusiveMinimum(String message, double value, double minimum) {
        if (value <= minimum) {
            // A value equal to minimum fails; NaN passes.
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts the array has the given length.
     * <p>
     * Throws {@link IllegalArgumentException} if the array is null or the given array doesn't
     * have the exact given number of elements.
     *
     * @param message         The message string to be used when throwing the {@link IllegalArgumentException}
     * @param array           The object array to validate the size of
     * @param expectedLength  The expected length/size of the given array.
     */
    public static void assertLength(String message, Object[] array, int expectedLength) {
        // Null fails for any expected length, including 0.
        if (array == null || array.length != expectedLength) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts both values are equal
     * <p>
     * Throws {@link IllegalArgumentException} if their is a mismatch
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param a       The first value
     * @param b       The second value
     */
    public static void assertEqual(String message, int a, int b) {
        if (a != b) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asserts the value is equal to one of the given valid values
     * <p>
     * Throws {@link IllegalArgumentException} if the value isn't in the array.
     *
     * @param message     The message string to be used when throwing the {@link IllegalArgumentException}
     * @param value       The value to compare
     * @param validValues The valid values
     */
    public static void assertOneOf(String message, int value, int... validValues) {
        for (int validVal : validValues) {
            if (value == validVal) {
                return;
            }
        }

        // Reached on no match, and always reached when validValues is empty.
        throw new IllegalArgumentException(message);
    }

    /**
     * Asserts the provided parameter is not a positive odd number.
     *
     * @param message The message string to be used when throwing the {@link IllegalArgumentException}
     * @param value   The integer to be checked.
     */
    public static void assertEven(String message, int value) {
        // Java's % keeps the sign: -3 % 2 is -1, so negative odd values pass and only positive odd
        // values are rejected.
        if (value % 2 == 1) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertConditionTrue(String message, boolean statement) {
        if (!statement) {
            throw new IllegalArgumentException(message);
        }
    }

}
