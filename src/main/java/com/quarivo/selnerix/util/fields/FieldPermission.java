/*
 * Maps settings keys to visibility flags held in Session and builds the list of main-menu keys
 * from them. isFieldVisible first picks the settings group, then the field within it, and returns
 * false for any pair it does not know. getMainMenus calls isFieldVisible for each menu candidate.
 * When the logged-in user has the trip logger available, it reads the stored trip-logger method
 * through PersistentUtil. It replaces that method if company settings no longer allow it, then
 * uses it to pick the check-in, quick capture and trip logger entries. getFieldName supplies
 * display labels for three of the keys.
 */
package com.quarivo.selnerix.util.fields;

import android.content.Context;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.PersistentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * TRUE will be returned if permission is granted to this field
 * ignoring permission settings WILL HAVE SECURITY CONSEQUENCES
 * */
public class FieldPermission {

    public static final String COMPANYSETTINGS_FEATURETRIPS     = "feature_trips";            //Trips module
    public static final String COMPANYSETTINGS_FEATUREEXPENSES  = "feature_expenses";       //Expense Module
    public static final String COMPANYSETTINGS_SHOW_CHECK_IN    = "show_checkin";           //Is CheckIn service in menu
    public static final String COMPANYSETTINGS_SHOW_QUICK_CAPTURE = "show_quick_check";     //Is QuickCapture service in menu
    public static final String COMPANYSETTINGS_SHOW_TRIP_LOGGER = "show_trip_logger";     //Is TripLogger service in menu
    public static final String COMPANYSETTINGS_SHOW_CHECK_IN_AND_QUICK_CAPTURE = "show_checkin_quick_check";
    public static final String ADDRESS_SHOW                     = "show_addresses";
    public static final String ADDRESS_SETTINGS                 = "address_settings";
    public static final String EXPENSE_SETTINGS                 = "expense_settings";
    public static final String MILEAGE_SETTINGS                 = "mileage_settings";
    public static final String USERSETTINGS_CHANGEPASSWROD      = "allow_change_password";

    public static final String COMPANY_SETTINGS                 = "company_settings";
    public static final String USER_SETTINGS                    = "user_settings";

    public static final String YES                              = "yes";
    public static final String TRUE                             = "1";




    /**
     * Only the expenses, trips and addresses keys have a label, and every other key gets an empty
     * string. A null key throws NullPointerException, because a switch on a String calls hashCode.
     */
    public static final String getFieldName(String key) {
        switch (key) {
            case COMPANYSETTINGS_FEATUREEXPENSES: return "Expenses";
            case COMPANYSETTINGS_FEATURETRIPS: return "Trips";
            case ADDRESS_SHOW: return "Addresses";
        }
        return "";
    }


    /**
     * The list order is addresses, trips, expenses, then the check-in group. A null context skips
     * the trip-logger branch and falls back to the plain company-settings checks.
     */
    public static List<String> getMainMenus(Context $context){
        List<String> menus = new ArrayList<>();
        if (isFieldVisible(ADDRESS_SETTINGS,ADDRESS_SHOW))
            menus.add(ADDRESS_SHOW);

        if (isFieldVisible(COMPANY_SETTINGS,COMPANYSETTINGS_FEATURETRIPS))
            menus.add(COMPANYSETTINGS_FEATURETRIPS);

        if (isFieldVisible(COMPANY_SETTINGS,COMPANYSETTINGS_FEATUREEXPENSES))
            menus.add(COMPANYSETTINGS_FEATUREEXPENSES);

        // Each getter result is checked for null before the next call, so a missing user or login
        // result also leads to the else branch.
        if ($context != null &&
                Session.getUser() != null &&
                Session.getUser().getLoginResult() != null &&
                Session.getUser().getLoginResult().isTripLoggerAvailable()){


            String tripLoggerMethod = PersistentUtil.getTripLoggerMethod($context);
            // A stored method that company settings reject is replaced by the first allowed one,
            // in the order check-in, quick capture, trip logger, and the new value is persisted.
            // For example, if the stored value is "show_trip_logger", showTripLogger is false and
            // showCheckIn is true, then both the stored and the local value become "show_checkin".
            // If none of the three is allowed, the stored value is kept. A null stored value skips
            // this step, and then none of the three entries is added.
            if (tripLoggerMethod != null && !isFieldVisible(COMPANY_SETTINGS, tripLoggerMethod)) {
                if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_CHECK_IN)) {
                    PersistentUtil.setTripLoggerMethod($context, tripLoggerMethod = COMPANYSETTINGS_SHOW_CHECK_IN);
                } else if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_QUICK_CAPTURE)){
                    PersistentUtil.setTripLoggerMethod($context, tripLoggerMethod = COMPANYSETTINGS_SHOW_QUICK_CAPTURE);
                } else if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_TRIP_LOGGER)) {
                    PersistentUtil.setTripLoggerMethod($context, tripLoggerMethod = COMPANYSETTINGS_SHOW_TRIP_LOGGER);
                }
            }

            // The combined method adds both check-in and quick capture, but only while company
            // settings allow both.
            if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_CHECK_IN) &&
                    isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_QUICK_CAPTURE) &&
                        tripLoggerMethod != null && tripLoggerMethod.equals(COMPANYSETTINGS_SHOW_CHECK_IN_AND_QUICK_CAPTURE))  {
                menus.add(COMPANYSETTINGS_SHOW_CHECK_IN);
                menus.add(COMPANYSETTINGS_SHOW_QUICK_CAPTURE);
            } else {
                // Otherwise at most one of the two is added: the one whose key equals the stored
                // method exactly.
                if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_CHECK_IN) &&
                        tripLoggerMethod != null && tripLoggerMethod.equals(COMPANYSETTINGS_SHOW_CHECK_IN)) {
                    menus.add(COMPANYSETTINGS_SHOW_CHECK_IN);
                }

                if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_QUICK_CAPTURE) &&
                       tripLoggerMethod != null && tripLoggerMethod.equals(COMPANYSETTINGS_SHOW_QUICK_CAPTURE))  {
                    menus.add(COMPANYSETTINGS_SHOW_QUICK_CAPTURE);
                }
            }

            // tripLoggerMethod holds a single value, so the trip logger entry is only added when
            // neither check-in nor quick capture came from the stored method.
            if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_TRIP_LOGGER) &&
                   tripLoggerMethod != null && tripLoggerMethod.equals(COMPANYSETTINGS_SHOW_TRIP_LOGGER)) {
                menus.add(COMPANYSETTINGS_SHOW_TRIP_LOGGER);
            }
        } else {
            // Without trip-logger availability, the stored method is ignored, both entries depend
            // on company settings alone, and the trip logger is never listed.
            if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_CHECK_IN))
                menus.add(COMPANYSETTINGS_SHOW_CHECK_IN);

            if (isFieldVisible(COMPANY_SETTINGS, COMPANYSETTINGS_SHOW_QUICK_CAPTURE))
                menus.add(COMPANYSETTINGS_SHOW_QUICK_CAPTURE);
        }


        return menus;
    }


    /**
     * A known group with an unknown field breaks out to the final false. A null fieldIn or
     * fieldName throws NullPointerException from the String switch.
     */
    public static boolean isFieldVisible(String fieldIn, String fieldName) {
        switch (fieldIn) {
            case FieldPermission.COMPANY_SETTINGS:
                switch (fieldName) {

                    case COMPANYSETTINGS_FEATUREEXPENSES:
                        return Session.CompanySettings.featureExpenses();
                    case COMPANYSETTINGS_FEATURETRIPS:
                        return Session.CompanySettings.featureTrips();

                    case COMPANYSETTINGS_SHOW_QUICK_CAPTURE:
                        return  Session.CompanySettings.showQuickCapture();

                    case COMPANYSETTINGS_SHOW_CHECK_IN:
                        return Session.CompanySettings.showCheckIn();
                    case COMPANYSETTINGS_SHOW_CHECK_IN_AND_QUICK_CAPTURE:
                        // The combined key counts as visible only when quick capture and check-in
                        // are both enabled.
                        return Session.CompanySettings.showQuickCapture() && Session.CompanySettings.showCheckIn();
                    case COMPANYSETTINGS_SHOW_TRIP_LOGGER:
                        return Session.CompanySettings.showTripLogger();

                }
                break;

            case FieldPermission.USER_SETTINGS:
                switch (fieldName) {
                    case USERSETTINGS_CHANGEPASSWROD:
                        return Session.UserSettings.allowChangePassword();
                }
                break;


            case FieldPermission.ADDRESS_SETTINGS:
                switch (fieldName) {
                    case ADDRESS_SHOW:
                        return Session.AddressSettings.showAddresses();
                }
                break;
        }
        return false;
    }
}
