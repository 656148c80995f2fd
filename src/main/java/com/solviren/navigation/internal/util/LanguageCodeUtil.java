package com.solviren.navigation.internal.util;

import java.util.regex.Pattern;

/**
 * Checks the language codes sent with route requests.
 */
public class LanguageCodeUtil {
    /**
     * A two- or three-letter language, optionally followed by "_" or "-" and a two-letter country, e.g. "en_US".
     */
    private static final Pattern LANGUAGE_CODE = Pattern.compile("[a-z]{2,3}([_-][A-Z]{2})?");

    public static boolean isValidLanguageCode(String code) {
        return code != null && LANGUAGE_CODE.matcher(code).matches();
    }
}
