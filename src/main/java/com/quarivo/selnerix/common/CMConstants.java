/*
 * Holds shared constants: numeric codes for user roles, list kinds and location states, plus
 * English labels for address sources. getTranslationForLabel turns such a label into a string
 * resource name and returns that resource's text for the given context, falling back to the label
 * itself.
 */
package com.quarivo.selnerix.common;

import android.content.Context;

import java.util.Locale;

public class CMConstants {
    /**
     * User's role
     */
    public interface USER_TYPE {
        int COMPANY_ADMIN = 1;
        int DIVISION_ADMIN = 2;
        int SUPERVISOR = 3;
        int USER = 4;
    }

    public interface LIST_TYPE {
        int LIST_TYPE_REFERENCES = 1;
        int LIST_TYPE_PROJECT_CODES = 2;
        int LIST_TYPE_JOB_COSTINGS = 3;
        int LIST_TYPE_DIVISIONS = 4;
        int LIST_TYPE_DEPARTMENTS = 5;
        int LIST_TYPE_FLAGS = 6;
        int LIST_TYPE_OVERRIDE_STATUS = 7;
        int LIST_TYPE_ENTRY_METHOD = 8;
        int LIST_TYPE_PAYMENT_METHODS = 9;
        int LIST_TYPE_EXPENSE_TYPES = 10;
        int LIST_TYPE_APPROVAL_GROUPS = 11;
        int LIST_TYPE_EMPLOYEES = 12;
    }

    public interface LOCATION_STATUS {
        int NO_LOCATION = 1;
        int USER_MODIFIED = 2;
        int LOCATED = 3;
        int PREMISE_LEVEL_ACCURACY = 4;
    }

    public static String CAPTURE_START_ADDRESS = "Capture Start Address";
    public static final String CAPTURE_LOCATION = "Captured Location";
    public static String CAPTURE_ADDRESS = "Capture Address";
    public static final String SEARCH_ADDRESS_BOOK = "Search Address Book";
    public static final String LAST_CHECK_IN_LOCATION = "Last Check-In Location";
    public static final String HOME = "Home";
    public static final String WORK = "Work";
    public static String MANUALLY_ENTER_ADDRESS = "Manually Enter Address";
    public static String CAPTURE_DEST_LOCATION = "Captured Destination Position";
    public static String NEARBY_ADDRESSES = "Nearby Addresses";
    public static String PERSISTED_ADDRESSES = "Original Route Start Address";
    public static final String PERSISTED_START_ADDRESSES = "Original Start Address";
    public static final String PERSISTED_DEST_ADDRESSES = "Original Destination Address";
    public static final String LAST_ADDRESS = "Last Check-In Address";
    public static final String FIND_PLACES = "Find Places";
    public static final String ROUTE_DEST_ADDRESS = "Route Destination Address";

    public static final String STARTING_NEW_TRIP = "Starting New Trip";
    public static final String NO_NEARBY_ADDRESS_AVAILABLE = "No Nearby Address Available";

    /**
     * Builds the resource name by turning spaces into underscores, dropping hyphens and
     * lowercasing with the root locale, so the name does not depend on the device language. For
     * example, "Last Check-In Location" becomes last_checkin_location. key must be non-null.
     */
    public static String getTranslationForLabel(Context context, String key) {
        String localeKey = key.replaceAll(" ", "_").replaceAll("-", "").toLowerCase(Locale.ROOT);
        int id = context.getResources().getIdentifier(localeKey, "string", context.getPackageName());
        // getIdentifier returns 0 when the app package has no string of that name, so a label
        // without a resource is returned unchanged.
        if (id == 0)
            return key;
        else
            return context.getString(id);
    }
}
