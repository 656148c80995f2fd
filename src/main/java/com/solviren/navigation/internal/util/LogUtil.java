/*
 * Builds log tags as "Nav." followed by the class's simple name.
 */
package com.solviren.navigation.internal.util;

/**
 * Log tags for the library's classes.
 */
public class LogUtil {
    private static final int MAX_TAG_LENGTH = 23;
    private static final String PREFIX = "Nav.";

    public static String generateLoggingTag(Class<?> type) {
        String tag = PREFIX + type.getSimpleName();
        // The tag is cut to 23 characters, so a 20-character class name keeps only its first 19.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
