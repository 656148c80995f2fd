/*
 * Decides whether a trip counts as a home/office special case by comparing its start and end
 * coordinates with the home and work coordinates in the logged-in user's settings, which are read
 * from Session on every comparison. isSpecialCase first requires the mileage setting getSho to be
 * on, then accepts a trip from home to home, home to work or work to home. isHomeOfficeSpecialCase
 * accepts only the two commuting directions and does not consult that setting. Every coordinate is
 * matched with exact equals, so a point a tiny distance from the stored home or work position does
 * not match, and work to work never counts.
 */
package com.quarivo.selnerix.util;

import com.quarivo.selnerix.login.Session;

import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class DistanceUtil {

    /**
     * True only when the setting is on and the trip matches one of the three combinations. For
     * example, a trip whose start and end both equal the stored home latitude and longitude passes
     * here, but isHomeOfficeSpecialCase rejects that same trip.
     */
    public static boolean isSpecialCase(TripInfo tripInfo) {
        // The && short-circuits, so with the setting off no coordinates or user settings are read
        // at all.
        return (Session.MileageSettings.getSho()) && specialCaseCombinationsOfHomeOffice(tripInfo);
    }

    public static boolean isHomeOfficeSpecialCase(TripInfo tripInfo) {

        // Each trip coordinate is null-checked before its comparison and the chain stops at the
        // first false, so a trip missing any of its four coordinates is never a commute. All four
        // must match: a trip from home to some third place fails on the destination pair.
        boolean isFromHomeToOffice = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLong().equals(tripInfo.getToLongitude());

        boolean isFromOfficeToHome = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude());

        return isFromHomeToOffice || isFromOfficeToHome;
    }

    /**
     * Runs the same commute tests as isHomeOfficeSpecialCase plus a round trip that starts and
     * ends at home. It is only reached through isSpecialCase, after the setting check.
     */
    private static boolean specialCaseCombinationsOfHomeOffice(TripInfo tripInfo) {
        boolean isFromHomeToHome = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude());

        boolean isFromHomeToOffice = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLong().equals(tripInfo.getToLongitude());

        boolean isFromOfficeToHome = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getWorkLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude());

        return isFromHomeToHome || isFromHomeToOffice || isFromOfficeToHome;
    }

    /**
     * Matches the office side by place name instead of work coordinates: home coordinates to a
     * destination named office, or a start named office to home coordinates, compared ignoring
     * case. It also accepts the home-to-home round trip.
     */
    private static boolean specialCaseCombinationsOfHomeOfficeNew(TripInfo tripInfo) {
        boolean isHomeToHome = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude());

        boolean isHomeOfficeName = tripInfo.getFromLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude()) &&
                tripInfo.getFromLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()) &&
                tripInfo.getDestinationName().equalsIgnoreCase("office");

        boolean isNameOfficeHome = tripInfo.getStartName().equalsIgnoreCase("office") &&
                tripInfo.getToLatitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude()) &&
                tripInfo.getToLongitude() != null && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude());

        return isHomeToHome || isHomeOfficeName || isNameOfficeHome;
    }
}
