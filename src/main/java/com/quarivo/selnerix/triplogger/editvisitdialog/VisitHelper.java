/*
 * Resolves a Visit's location and address fields by preferring the captured value and falling back
 * to the address value. Coordinates fall back only when the captured Double is null, and the
 * address coordinate, stored as a string, is then parsed with Double.valueOf. Text fields fall
 * back when the captured string is null or empty according to TextUtils.isEmpty. The edit activity
 * uses these getters to build the Address it shows for editing.
 */
package com.quarivo.selnerix.triplogger.editvisitdialog;

import android.text.TextUtils;

import selnerix.quarivo.com.sdk.model.trip.Visit;

public class VisitHelper {
    public static Double getVisitLatitude(Visit visit){
        if ( visit.getCapturedLatitude() != null ){
            return visit.getCapturedLatitude();
        }
        if ( visit.getAddressLatitude() != null ) {
            // An address latitude of "48.1" becomes 48.1, and a non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            return Double.valueOf(visit.getAddressLatitude());
        }
        // Null only when neither the captured nor the address coordinate is set.
        return null;
    }

    public static Double getVisitLongitude(Visit visit){
        if ( visit.getCapturedLongitude() != null ){
            return visit.getCapturedLongitude();
        }
        if ( visit.getAddressLongitude() != null ) {
            return Double.valueOf(visit.getAddressLongitude());
        }
        return null;
    }

    public static String getVisitAddressName(Visit visit){
        // An empty captured name counts as missing, so "" falls back to the address name, which
        // may itself be null or empty.
        if ( !TextUtils.isEmpty( visit.getCapturedName() )){
            return visit.getCapturedName();
        } else {
            return visit.getAddressName();
        }
    }

    public static String getVisitAddressStreet(Visit visit){
        if ( !TextUtils.isEmpty( visit.getCapturedStreet() ) ){
            return visit.getCapturedStreet();
        } else {
            return visit.getAddressStreet();
        }
    }

    public static String getVisitAddressZip(Visit visit){
        if ( !TextUtils.isEmpty( visit.getCapturedZip() )){
            return visit.getCapturedZip();
        } else  {
            return visit.getAddressZip();
        }
    }

    public static String getVisitAddressCity(Visit visit){
        if ( !TextUtils.isEmpty( visit.getCapturedCity() )) {
            return visit.getCapturedCity();
        } else {
            return visit.getAddressCity();
        }
    }

    public static String getVisitAddressState(Visit visit){
        if ( !TextUtils.isEmpty( visit.getCapturedState() ) ) {
            return visit.getCapturedState();
        } else {
            return visit.getAddressState();
        }
    }

    /**
     * Uses the same captured-then-address name rule as getVisitAddressName.
     */
    public static String getVisitAddressDisplay(Visit visit){
        if ( !TextUtils.isEmpty( visit.getCapturedName() ) ) {
            return visit.getCapturedName();
        } else {
            return visit.getAddressName();
        }
    }
}
