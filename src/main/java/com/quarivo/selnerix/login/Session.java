/*
 * Holds the signed-in user, its domain, its host type and a list of trip entry methods in static
 * fields, and answers settings questions by reading the user's login result. Callers store the
 * user with setUser after sign-in. Until then, and after clearSession, the getters return false,
 * empty strings, null, zero or fixed defaults wherever they check for a missing user or login
 * result. The nested classes split the lookups by settings group: visit, user, mileage, expense,
 * company and address. Each getter walks user, login result and group before reading one field,
 * and many flags become booleans by comparison with a fixed value such as "1", "YES" or 1.
 */
package com.quarivo.selnerix.login;

import android.content.Context;
import android.text.TextUtils;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.approvals.EntryMethod;
import selnerix.quarivo.com.sdk.model.login.settings.CaptionLanguage;
import selnerix.quarivo.com.sdk.model.user.User;

/**
 * All members are static, so every part of the app that calls these methods sees the same user
 * until setUser or clearSession changes it.
 */
public class Session {

    /**
     * Root of every settings lookup below; it is null before setUser and after clearSession, and
     * that null is what makes the guarded getters return their fallbacks.
     */
    private static User user;
    /**
     * Stored and returned as given by setDomain and getDomain; nothing else in this class reads
     * it, and clearSession resets it to null.
     */
    private static String domain;
    /**
     * Like domain, only stored and returned here; clearSession resets it to null.
     */
    private static String hostType;
    /**
     * Starts as an empty list so that getEntryMethodByValue can fill it lazily;
     * setTripEntryMethods swaps in another list, and clearSession leaves it alone, so its entries
     * survive a sign-out.
     */
    private static List<EntryMethod> entryMethods = new ArrayList<>();

    /**
     * Returns null, not an empty string, when no user or login result is stored, unlike getID and
     * getUNAME, which return "" in that case.
     */
    public static String getToken() {
        if (user != null && user.getLoginResult() != null) {
            return user.getLoginResult().getToken();
        } else {
            return null;
        }
    }

    /**
     * Looks up an entry method by id, ignoring case, after first filling the shared list from the
     * default_trip_entry_methods string array if the list is empty. The first lookup therefore
     * needs a usable Context to read resources; later lookups need it only if the list has been
     * emptied or replaced by an empty one.
     */
    public static EntryMethod getEntryMethodByValue(Context context, String entryMethodId) {
        if (entryMethods.isEmpty()) {
            // The resource array is read only while the list is empty, so a non-empty list set
            // through setTripEntryMethods takes priority over the resources.
            String[] tripEntryMethods = context.getResources().getStringArray(R.array.default_trip_entry_methods);

            for (int i = 0; i < tripEntryMethods.length - 1; i++) {
                // Each built entry gets its array position as a string id, so the first resource
                // string gets id "0", the second "1", and so on; callers must look entries up by
                // these position ids.
                entryMethods.add(new EntryMethod(i + "", tripEntryMethods[i]));
            }
        }

        // Also reached when the fill above added nothing, for example from an empty array. A null
        // entryMethodId never matches, because equalsIgnoreCase(null) is false, so it ends in the
        // null return.
        if (!entryMethods.isEmpty()) {
            for (EntryMethod entryMethod : entryMethods) {
                if (entryMethod.getId().equalsIgnoreCase(entryMethodId))
                    return entryMethod;
            }
        }

        // Null means no entry has the given id, and callers must handle that case themselves.
        return null;
    }

    /**
     * Walks user, login result and user settings and returns "" rather than null at the first
     * missing link, or when the id itself is null, so callers can use the result in string
     * operations without a null check.
     */
    public static String getID() {
        if (user != null && user.getLoginResult() != null &&
                user.getLoginResult().getUserSettings() != null &&
                user.getLoginResult().getUserSettings().getID() != null) {
            return user.getLoginResult().getUserSettings().getID();
        } else {
            return "";
        }
    }

    /**
     * Same fallback rule as getID: an empty string whenever any link in the chain or the value
     * itself is missing.
     */
    public static String getUNAME() {
        if (user != null && user.getLoginResult() != null &&
                user.getLoginResult().getUserSettings() != null &&
                user.getLoginResult().getUserSettings().getUNAME() != null) {
            return user.getLoginResult().getUserSettings().getUNAME();
        } else {
            return "";
        }
    }

    /**
     * The unit choice comes only from the company AllowKm switch, so it is false whenever no user
     * is signed in.
     */
    public static boolean isKm() {
        return Session.CompanySettings.allowKm();
    }

    /**
     * Resets user, domain and host type, after which every guarded getter returns its fallback;
     * the entry method list is left as it is.
     */
    public static void clearSession() {
        user = null;
        domain = null;
        hostType = null;
    }

    public static String getDomain() {
        return domain;
    }

    /**
     * Hands out the live list, not a copy, so additions or removals by a caller change what
     * getEntryMethodByValue finds.
     */
    public static List<EntryMethod> getEntryMethods() {
        return entryMethods;
    }

    public static String getHostType() {
        return hostType;
    }

    public static User getUser() {
        return user;
    }

    public static void setDomain(String domain) {
        Session.domain = domain;
    }

    public static void setHostType(String hostType) {
        Session.hostType = hostType;
    }

    /**
     * Replaces the shared list reference. getEntryMethodByValue rebuilds from resources only when
     * the list it finds is empty, so a non-empty list set here is used as is.
     */
    public static void setTripEntryMethods(List<EntryMethod> entryMethods) {
        Session.entryMethods = entryMethods;
    }

    /**
     * Call this after sign-in and before reading settings. Every nested settings class reads this
     * field on each call and caches nothing, so a new user takes effect immediately.
     */
    public static void setUser(User user) {
        Session.user = user;
    }

    /**
     * Visit settings lookups; the radius getter consults the beyond-radius flag before the
     * configured radius.
     */
    public static class VisitSettings {

        // Effectively unlimited when selection beyond the geofence radius is allowed
        public static Float getVisitGeofenceRadius() {
            // This check comes first so that the unlimited radius wins over any configured radius,
            // even one that is present.
            if (allowAddressSelectionBeyondGeofenceRadius()) {
                // Integer.MAX_VALUE converted to a float, about 2.147E9; getMarkerDistance uses
                // the same value as its default.
                return new Integer(Integer.MAX_VALUE).floatValue();
            } else if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getVisitSettings() != null
                    && user.getLoginResult().getVisitSettings().getVisitGeofenceRadius() != null) {
                // The stored radius is scaled by 0.305, so a configured 100 becomes 30.5 and 0
                // stays 0.
                return user.getLoginResult().getVisitSettings().getVisitGeofenceRadius() * 0.305f;
            } else {
                // Zero when no user, login result, visit settings or radius value is present.
                return 0f;
            }
        }

        /**
         * True only when the Integer flag unboxes to exactly 1; 0, 2 or a missing flag all give
         * false.
         */
        public static boolean allowAddVisitAddress() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getVisitSettings() != null
                    && user.getLoginResult().getVisitSettings().getVisitAllowAddAddress() != null) {
                if (user.getLoginResult().getVisitSettings().getVisitAllowAddAddress() == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Also consulted by getVisitGeofenceRadius, so turning this flag on changes the radius
         * that method reports to the unlimited value.
         */
        public static boolean allowAddressSelectionBeyondGeofenceRadius() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getVisitSettings() != null
                    && user.getLoginResult().getVisitSettings().getVisitAllowAddressSelectionBeyondGeofenceRadius() != null) {
                return user.getLoginResult().getVisitSettings().getVisitAllowAddressSelectionBeyondGeofenceRadius() == 1;
            } else {
                return false;
            }
        }
    }

    /**
     * Lookups in the user's own settings group; string flags here are compared case-insensitively
     * with fixed values such as "1", "Y" or "8".
     */
    public static class UserSettings {

        /**
         * True only for the string "1"; "0", "true" or a missing value all give false.
         */
        public static boolean allowChangePassword() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getAllowChangePassword() != null &&
                    user.getLoginResult().getUserSettings().getAllowChangePassword().equalsIgnoreCase("1")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Same rule as allowChangePassword, applied to the change-email flag.
         */
        public static boolean allowChangeEmail() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getAllowChangeEmail() != null &&
                    user.getLoginResult().getUserSettings().getAllowChangeEmail().equalsIgnoreCase("1")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * True when the flag reads "1"; use hasAllowTripEntryScreens to tell an absent flag apart
         * from one set to another value.
         */
        public static boolean allowTripEntryScreens() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getAllowTripEntryScreens() != null) {
                return user.getLoginResult().getUserSettings().getAllowTripEntryScreens().equalsIgnoreCase("1");
            } else {
                return false;
            }
        }

        /**
         * Reports only whether the flag is present, whatever its value, so a value of "0" gives
         * true here but false from allowTripEntryScreens.
         */
        public static boolean hasAllowTripEntryScreens() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getAllowTripEntryScreens() != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * True only when the expense entry screens flag equals "1"; there is no presence-only
         * counterpart for this flag.
         */
        public static boolean allowExpenseEntryScreens() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getAllowExpenseEntryScreens() != null) {
                return user.getLoginResult().getUserSettings().getAllowExpenseEntryScreens().equalsIgnoreCase("1");
            } else {
                return false;
            }
        }

        /**
         * Prefers the newer logout time setting: when it holds text, logout applies if offline
         * mode is off and the trimmed value is not "0". When it is null or empty, the decision
         * falls back to hasMobileInactivityLogoutOld. Example: "15" while online gives true, " 0 "
         * gives false, and "" uses the old flag.
         */
        public static boolean hasMobileInactivityLogout(Context context) {
            if (user != null && user.getLoginResult() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getLogoutTimeMobile())) {
                // A value made only of spaces is not empty to TextUtils, trims to "", which is not
                // "0", and so counts as enabled while online.
                return !PersistentUtil.isOfflineModeEnabled(context) && user != null &&
                        user.getLoginResult() != null &&
                        user.getLoginResult().getUserSettings().getLogoutTimeMobile() != null &&
                        !user.getLoginResult().getUserSettings().getLogoutTimeMobile().trim().equalsIgnoreCase("0");
            } else {
                return hasMobileInactivityLogoutOld(context);
            }
        }

        /**
         * Returns -1 when no user, login result or logout time value exists; otherwise the raw
         * string goes to Util.convertStringToLong, so the result for text that is not a number
         * depends on that helper.
         */
        public static long getLogoutTimeValue() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getLogoutTimeMobile() != null ?
                    Util.convertStringToLong(user.getLoginResult().getUserSettings().getLogoutTimeMobile()) : -1L;
        }

        /**
         * Older rule: logout applies only when offline mode is off and the MobileInactivityLogout
         * value is "1"; it is also the fallback used by hasMobileInactivityLogout.
         */
        public static boolean hasMobileInactivityLogoutOld(Context context) {
            return !PersistentUtil.isOfflineModeEnabled(context) && user != null &&
                    user.getLoginResult() != null &&
                    user.getLoginResult().getUserSettings().getMobileInactivityLogout() != null &&
                    user.getLoginResult().getUserSettings().getMobileInactivityLogout().equalsIgnoreCase("1");
        }

        /**
         * Returns the stored text unchanged, or "" when any link or the value is missing, so the
         * result is never null.
         */
        public static String passwordLastChange() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getUserSettings() != null &&
                    user.getLoginResult().getUserSettings().getPasswordLastChange() != null) {
                return user.getLoginResult().getUserSettings().getPasswordLastChange();
            } else {
                return "";
            }
        }

        /**
         * Home counts as valid when address, state, city and zip are all non-empty and either the
         * accuracy value is "8" or the user-modified flag is "1". Example: all four parts set with
         * accuracy "5" and modified "1" gives true; the same with modified "0" gives false; an
         * empty zip gives false whatever the other two say.
         */
        public static boolean isHomeValid() {
            boolean address, accuracy, userModified;
            address = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getHomeAddress() != null
                    && user.getLoginResult().getUserSettings().getHomeState() != null
                    && user.getLoginResult().getUserSettings().getHomeCity() != null
                    && user.getLoginResult().getUserSettings().getHomeZip() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getHomeAddress())
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getHomeState())
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getHomeCity())
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getHomeZip());
            // Compares the stored accuracy text with "8" as a string, not as a number, so "08"
            // does not match.
            accuracy = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getHomeAccuracy() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getHomeAccuracy())
                    && user.getLoginResult().getUserSettings().getHomeAccuracy().equalsIgnoreCase("8");
            // Lets a user-confirmed address count as valid even without the matching accuracy
            // value.
            userModified = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getHomeUserModified() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getHomeUserModified())
                    && user.getLoginResult().getUserSettings().getHomeUserModified().equalsIgnoreCase("1");

            // Address completeness is required in every case, while accuracy and user modification
            // are alternatives to each other.
            return address && (accuracy || userModified);
        }

        /**
         * Mirrors isHomeValid for the work fields: address, state, city and zip all non-empty,
         * plus either accuracy "8" or user-modified "1". Example: a complete work address with
         * accuracy "8" and modified "0" gives true.
         */
        public static boolean isWorkValid() {
            boolean address, accuracy, userModified;
            address = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getWorkAddress() != null
                    && user.getLoginResult().getUserSettings().getWorkState() != null
                    && user.getLoginResult().getUserSettings().getWorkCity() != null
                    && user.getLoginResult().getUserSettings().getWorkZip() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getWorkAddress())
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getWorkState())
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getWorkCity())
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getWorkZip());
            accuracy = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getWorkAccuracy() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getWorkAccuracy())
                    && user.getLoginResult().getUserSettings().getWorkAccuracy().equalsIgnoreCase("8");
            userModified = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getWorkUserModified() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getWorkUserModified())
                    && user.getLoginResult().getUserSettings().getWorkUserModified().equalsIgnoreCase("1");

            return address && (accuracy || userModified);
        }

        /**
         * Terms count as accepted only when the TC value is "Y" in either case, such as "y"; "YES"
         * or "1" give false.
         */
        public static boolean acceptedTermsAndConditions() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getTC() != null &&
                    user.getLoginResult().getUserSettings().getTC().equalsIgnoreCase("Y");
        }

        /**
         * True only for "1"; a missing value reports that no confirmation is needed.
         */
        public static boolean getNeedConfirmEmailPassword() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getNeedConfirmEmailPassword() != null
                    && user.getLoginResult().getUserSettings().getNeedConfirmEmailPassword().equalsIgnoreCase("1");
        }

        /**
         * Same "1" rule, read from the change-password-after-reset value.
         */
        public static boolean getNeedChangePasswordAfterReset() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getChangePasswordAfterReset() != null
                    && user.getLoginResult().getUserSettings().getChangePasswordAfterReset().equalsIgnoreCase("1");
        }

        /**
         * Same "1" rule, read from the home address confirmation value.
         */
        public static boolean getNeedConfirmHomeAddress() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getNeedConfirmHomeAddress() != null
                    && user.getLoginResult().getUserSettings().getNeedConfirmHomeAddress().equalsIgnoreCase("1");
        }

        /**
         * Same "1" rule, read from the work address confirmation value.
         */
        public static boolean getNeedConfirmWorkAddress() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getNeedConfirmWorkAddress() != null
                    && user.getLoginResult().getUserSettings().getNeedConfirmWorkAddress().equalsIgnoreCase("1");
        }

        /**
         * Returns null when no user or login result is stored; otherwise whatever the settings
         * hold, which may itself be null.
         */
        public static String getDivisionId() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getDivisionId() : null;
        }

        /**
         * Same fallback as getDivisionId: null without a user or login result, else the stored
         * value.
         */
        public static String getDepartmentId() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getDepartmentId() : null;
        }

        /**
         * Same fallback as getDivisionId, applied to the division name.
         */
        public static String getDivisionName() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getDivisionName() : null;
        }

        /**
         * Same fallback as getDivisionId, applied to the department name.
         */
        public static String getDepartmentName() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getDepartmentName() : null;
        }

        /**
         * True only for "1"; unlike several neighbouring getters, this one also checks the user
         * settings object before reading from it.
         */
        public static boolean getClosedCaptionDefault() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getClosedCaptionDefault() != null
                    && user.getLoginResult().getUserSettings().getClosedCaptionDefault().equalsIgnoreCase("1");
        }

        /**
         * Null when no user or login result is stored; getPreferredLanguageOrDefault is the
         * variant with a fallback value.
         */
        public static String getPreferredLanguage() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getPreferredLanguage() : null;
        }

        /**
         * Gives a new empty list when no user or login result is stored, so callers can iterate in
         * that case without a null check.
         */
        public static List<CaptionLanguage> getCaptionLanguages() {
            return user != null && user.getLoginResult() != null
                    ? user.getLoginResult().getUserSettings().getCaptionLanguages()
                    : new ArrayList<>();
        }

        /**
         * Scans the caption languages in order and returns the index of the first key equal to the
         * given one, ignoring case. A key that is not found also returns 0, the same result as a
         * match on the first entry. Example: keys "eng" and "spa" with key "SPA" give 1; key "fra"
         * gives 0.
         */
        public static int getCaptionLanguagePositionByKey(String key) {
            List<CaptionLanguage> languages = Session.UserSettings.getCaptionLanguages();
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).getKey().equalsIgnoreCase(key))
                    return i;
            }

            return 0;
        }

        /**
         * The "eng" default applies only when no user or login result is stored; a signed-in user
         * with no preferred language still gets null.
         */
        public static String getPreferredLanguageOrDefault() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getPreferredLanguage() : "eng";
        }

        /**
         * Null without a user or login result; otherwise the stored value as is.
         */
        public static String getCellphone() {
            return user != null && user.getLoginResult() != null ?
                    user.getLoginResult().getUserSettings().getCellphone() : null;
        }

        /**
         * True only when the Bkp value equals "1"; any other value or a missing one gives false.
         */
        public static boolean isBKP() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings().getBkp() != null
                    && user.getLoginResult().getUserSettings().getBkp().equalsIgnoreCase("1");
        }

        /**
         * Returns only the first character of the preferred language, for example "e" for "eng".
         * The TextUtils check ensures at least one character is present, and any exception in the
         * substring step still yields null instead of propagating.
         */
        public static String getPreferredLanguageSimple() {
            if (user != null && user.getLoginResult() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getPreferredLanguage())) {
                try {
                    return user.getLoginResult().getUserSettings().getPreferredLanguage().substring(0, 1);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Builds the display name from first and last name with a single space between them.
         * Example: "Ann" and "Lee" give "Ann Lee"; only a last name gives " Lee" with a leading
         * space; neither name gives "".
         */
        public static String getName() {
            String value = "";
            if (user != null && user.getLoginResult() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getFirstName())) {
                value += user.getLoginResult().getUserSettings().getFirstName();
            }
            if (user != null && user.getLoginResult() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getUserSettings().getLastName())) {
                value += " " + user.getLoginResult().getUserSettings().getLastName();
            }

            return value;
        }

        /**
         * True only for "1"; the company-level rule is read separately by
         * CompanySettings.isCompany2faMandatory.
         */
        public static boolean isUser2faMandatory() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getUserSettings() != null &&
                    user.getLoginResult().getUserSettings().getUser2fa() != null &&
                    user.getLoginResult().getUserSettings().getUser2fa().equalsIgnoreCase("1");
        }

        /**
         * Maps the stored type to 0 only when it equals "0"; every other value, and a missing
         * user, settings object or value, maps to 1. Example: null gives 1 and "2" gives 1.
         */
        public static int getType2fa() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getUserSettings() != null &&
                    user.getLoginResult().getUserSettings().getType2fa() != null &&
                    user.getLoginResult().getUserSettings().getType2fa().equalsIgnoreCase("0") ? 0 : 1;
        }
    }

    /**
     * Mileage and trip entry settings read from the login result's mileage group, plus address
     * book permissions read from the user settings group.
     */
    public static class MileageSettings {

        /**
         * Integer flag: true only when it unboxes to 1; a missing value gives false.
         */
        public static boolean isFewestMilesOn() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getFewestMilesOn() != null) {
                return user.getLoginResult().getMileageSettings().getFewestMilesOn() == 1;
            } else {
                return false;
            }
        }

        /**
         * True only when the string flag equals "1".
         */
        public static boolean allowAvoidHighways() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowAvoidHighways() != null &&
                    user.getLoginResult().getMileageSettings().getAllowAvoidHighways().equalsIgnoreCase("1");
        }

        /**
         * Same "1" rule as allowAvoidHighways, applied to the tolls flag.
         */
        public static boolean allowAvoidTolls() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowAvoidTolls() != null &&
                    user.getLoginResult().getMileageSettings().getAllowAvoidTolls().equalsIgnoreCase("1");
        }

        /**
         * True only for "1"; the matching label text comes from allowOverrideHomeDeductionLabel.
         */
        public static boolean allowOverrideHomeDeduction() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowOverrideHomeDeduction() != null &&
                    user.getLoginResult().getMileageSettings().getAllowOverrideHomeDeduction().equalsIgnoreCase("1");
        }

        /**
         * Returns the label as stored, including an empty string; null only when a link or the
         * value is missing.
         */
        public static String allowOverrideHomeDeductionLabel() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowOverrideHomeDeductionLabel() != null) {
                return user.getLoginResult().getMileageSettings().getAllowOverrideHomeDeductionLabel();
            } else {
                return null;
            }
        }

        /**
         * True only for "1"; read independently of the home deduction override.
         */
        public static boolean allowOverrideHomeCommute() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowOverrideHomeCommute() != null &&
                    user.getLoginResult().getMileageSettings().getAllowOverrideHomeCommute().equalsIgnoreCase("1");
        }

        /**
         * Narrows allowAddAddress() for a single lookup: the lookup type must be exactly "0",
         * case-sensitive, and the address name must not be home, office or work in any case.
         * Example: ("0", "Client A") follows allowAddAddress(); ("0", "HOME") and ("1", "Client
         * A") give false. The arguments are read only when allowAddAddress() is true, because &&
         * stops at the first false.
         */
        public static boolean allowAddAddress(String lookupType, String address) {
            return allowAddAddress()
                    && lookupType.equals("0")
                    && !address.equalsIgnoreCase("home")
                    && !address.equalsIgnoreCase("office")
                    && !address.equalsIgnoreCase("work");
        }

        /**
         * Adding an address needs the mileage AllowAddAddress flag set to "1" plus at least one of
         * three permissions from the user settings group. Example: flag "1", company book "0",
         * deny personal "1" and user level 2 gives false; changing the user level to 1 gives true.
         */
        public static boolean allowAddAddress() {
            boolean allowAddAddress = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowAddAddress() != null
                    && user.getLoginResult().getMileageSettings().getAllowAddAddress().equalsIgnoreCase("1");
            boolean addToCompanyAddressBook = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getALLOWADDTOCOMPANYADDRESSBOOK() != null
                    && user.getLoginResult().getUserSettings().getALLOWADDTOCOMPANYADDRESSBOOK().equalsIgnoreCase("1");
            // The DENY flag works inverted here: a value of "0" is what grants the permission,
            // while "1" or a missing value does not.
            boolean denyAddToPersonalAddressBook = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getDENYADDTOPERSONALADDRESSBOOK() != null
                    && user.getLoginResult().getUserSettings().getDENYADDTOPERSONALADDRESSBOOK().equalsIgnoreCase("0");
            // A user level of exactly 1 grants the permission regardless of the two address book
            // flags.
            boolean isAdmin = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getUserLevel() != null
                    && user.getLoginResult().getUserSettings().getUserLevel().intValue() == 1;

            if (allowAddAddress
                    && (addToCompanyAddressBook || denyAddToPersonalAddressBook || isAdmin)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Reads only the mileage AllowAddAddress flag, without the permission checks that
         * allowAddAddress() also requires, so it can be true where allowAddAddress() is false.
         */
        public static boolean allowUserToAddressesToTripEntryScreens() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowAddAddress() != null
                    && user.getLoginResult().getMileageSettings().getAllowAddAddress().equalsIgnoreCase("1");
        }

        /**
         * Uses the same three permissions as allowAddAddress() but not the mileage flag, so this
         * can be true even when allowAddAddress() is false.
         */
        public static boolean showAddToAddressBookMenu() {
            boolean addToCompanyAddressBook = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getALLOWADDTOCOMPANYADDRESSBOOK() != null
                    && user.getLoginResult().getUserSettings().getALLOWADDTOCOMPANYADDRESSBOOK().equalsIgnoreCase("1");
            boolean denyAddToPersonalAddressBook = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getDENYADDTOPERSONALADDRESSBOOK() != null
                    && user.getLoginResult().getUserSettings().getDENYADDTOPERSONALADDRESSBOOK().equalsIgnoreCase("0");
            boolean isAdmin = user != null && user.getLoginResult() != null
                    && user.getLoginResult().getUserSettings() != null
                    && user.getLoginResult().getUserSettings().getUserLevel() != null
                    && user.getLoginResult().getUserSettings().getUserLevel().intValue() == 1;

            return addToCompanyAddressBook || denyAddToPersonalAddressBook || isAdmin;
        }

        /**
         * True only for "1"; visibility, mandatory status and list limitation of the reference are
         * separate flags read by this and the next two getters.
         */
        public static boolean displayReference() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDisplayReference() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayReference().equalsIgnoreCase("1");
        }

        /**
         * This class does not tie it to displayReference; each flag is read on its own.
         */
        public static boolean isReferenceMandatory() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getReferenceMandatory() != null &&
                    user.getLoginResult().getMileageSettings().getReferenceMandatory().equalsIgnoreCase("1");
        }

        /**
         * True only for "1", read independently of displayReference.
         */
        public static boolean displayReferenceLimitToList() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDisplayReferenceLimitToList() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayReferenceLimitToList().equalsIgnoreCase("1");
        }

        /**
         * Project code and job costing each have display, limit-to-list and mandatory flags, all
         * true only for "1" and all read independently of one another.
         */
        public static boolean displayProjectCode() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDisplayProjectCode() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayProjectCode().equalsIgnoreCase("1");
        }

        public static boolean displayProjectCodeLimitToList() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDisplayProjectCodeLimitToList() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayProjectCodeLimitToList().equalsIgnoreCase("1");
        }

        public static boolean displayJobCosting() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDisplayJobCosting() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayJobCosting().equalsIgnoreCase("1");
        }

        public static boolean displayJobCostingLimitToList() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDisplayJobCostingLimitToList() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayJobCostingLimitToList().equalsIgnoreCase("1");
        }

        public static boolean isProjectCodeMandatory() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getProjectCodeMandatory() != null &&
                    user.getLoginResult().getMileageSettings().getProjectCodeMandatory().equalsIgnoreCase("1");
        }

        public static boolean isJobCostingMandatory() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getJobCostingMandatory() != null &&
                    user.getLoginResult().getMileageSettings().getJobCostingMandatory().equalsIgnoreCase("1");
        }

        /**
         * Matches the value "3" exactly; any other value, including "1", gives false.
         */
        public static boolean isPaymentScreenReviewedOnly() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getPaymentScreenReviewedOnly() != null &&
                    user.getLoginResult().getMileageSettings().getPaymentScreenReviewedOnly().equalsIgnoreCase("3");
        }

        /**
         * True only for "1".
         */
        public static boolean isOverrideMilesOff() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getOverrideMilesOff() != null &&
                    user.getLoginResult().getMileageSettings().getOverrideMilesOff().equalsIgnoreCase("1");
        }

        /**
         * True only for "1"; read independently of isOverrideMilesOff.
         */
        public static boolean getOverrideRequiresMemo() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getOverrideRequiresMemo() != null &&
                    user.getLoginResult().getMileageSettings().getOverrideRequiresMemo().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean isRoundTripsOff() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getRoundTripsOff() != null &&
                    user.getLoginResult().getMileageSettings().getRoundTripsOff().equalsIgnoreCase("1");
        }

        /**
         * True only for "1"; a missing value gives false.
         */
        public static boolean isRequiredMemoOff() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getRequiredMemoOff() != null &&
                    user.getLoginResult().getMileageSettings().getRequiredMemoOff().equalsIgnoreCase("1");
        }

        /**
         * True only for "1"; separate from the Integer returned by getAllowUsersToEnterTimes.
         */
        public static boolean isEnterTimesRequired() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getEnterTimesRequired() != null &&
                    user.getLoginResult().getMileageSettings().getEnterTimesRequired().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean showNewTripScreen() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getShowNewTripScreen() != null &&
                    user.getLoginResult().getMileageSettings().getShowNewTripScreen().equalsIgnoreCase("1");
        }

        /**
         * Trip and visit duplicate warnings are separate flags, each true only for "1".
         */
        public static boolean duplicateTripsWarning() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDuplicateTripsWarning() != null &&
                    user.getLoginResult().getMileageSettings().getDuplicateTripsWarning().equalsIgnoreCase("1");
        }

        public static boolean duplicateVisitWarning() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getDuplicateVisitWarning() != null &&
                    user.getLoginResult().getMileageSettings().getDuplicateVisitWarning().equalsIgnoreCase("1");
        }

        /**
         * Parses the stored text with FormatUtil.parseInteger; null when a link or the text is
         * missing, and any other outcome is whatever that helper returns.
         */
        public static Integer getMaxMemoField() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getMaxMemoField() != null) {
                return FormatUtil.parseInteger(user.getLoginResult().getMileageSettings().getMaxMemoField());
            } else {
                return null;
            }
        }

        /**
         * The source value is a string parsed the same way as in getMaxMemoField; null when
         * missing.
         */
        public static Integer getAllowUsersToEnterTimes() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null
                    && user.getLoginResult().getMileageSettings().getAllowUsersToEnterTimes() != null) {
                return FormatUtil.parseInteger(user.getLoginResult().getMileageSettings().getAllowUsersToEnterTimes());
            } else {
                return null;
            }
        }

        /**
         * Integer flag: true only when it unboxes to 1; a missing value gives false.
         */
        public static boolean adjustTripOptionNegative() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getAdjustTripOptionNegative() != null) {
                return user.getLoginResult().getMileageSettings().getAdjustTripOptionNegative() == 1;
            } else {
                return false;
            }
        }

        /**
         * Integer flag: true only when it unboxes to 1.
         */
        public static boolean hasHomeOfficeAdjustment() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getHomeOfficeAdjustment() != null) {
                return user.getLoginResult().getMileageSettings().getHomeOfficeAdjustment() == 1;
            } else {
                return false;
            }
        }

        /**
         * Returns the stored float, or 0 when missing, so a missing value and a configured zero
         * look the same to callers.
         */
        public static Float getAdjustHomeTrip() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getAdjustHomeTrip() != null) {
                return user.getLoginResult().getMileageSettings().getAdjustHomeTrip();
            } else {
                return 0f;
            }
        }

        /**
         * True only when the Integer value unboxes to 1; a missing value gives false.
         */
        public static boolean getSho() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getSho() != null) {
                return user.getLoginResult().getMileageSettings().getSho() == 1;
            } else {
                return false;
            }
        }

        /**
         * Presence check only: any non-empty value gives true, for example "0" gives true here and
         * false from getAdvancedCustomFieldsPlacementTrips.
         */
        public static boolean hasAdvancedCustomFieldsPlacementTrips() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getAdvancedCustomFieldsPlacementTrips() != null &&
                    !user.getLoginResult().getMileageSettings().getAdvancedCustomFieldsPlacementTrips().isEmpty()) {
                return true;
            }

            return false;
        }

        /**
         * True only when the placement value equals "1"; an empty string gives false.
         */
        public static boolean getAdvancedCustomFieldsPlacementTrips() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getAdvancedCustomFieldsPlacementTrips() != null) {
                return user.getLoginResult().getMileageSettings().getAdvancedCustomFieldsPlacementTrips().equalsIgnoreCase("1");
            }

            return false;
        }

        /**
         * True only for "1".
         */
        public static boolean getDisplayDeductionAmountForHomeTrips() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getMileageSettings() != null &&
                    user.getLoginResult().getMileageSettings().getDisplayDeductionAmountForHomeTrips() != null) {
                return user.getLoginResult().getMileageSettings().getDisplayDeductionAmountForHomeTrips().equalsIgnoreCase("1");
            }

            return false;
        }
    }

    /**
     * Expense settings, each read from the login result's expense group with the same null checks
     * as the mileage group.
     */
    public static class ExpenseSettings {

        /**
         * True only for "1".
         */
        public static boolean duplicateExpenseWarning() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDuplicateExpenseWarning() != null &&
                    user.getLoginResult().getExpenseSettings().getDuplicateExpenseWarning().equalsIgnoreCase("1");
        }

        /**
         * Reference visibility, mandatory status and list limitation for expenses are separate "1"
         * flags, each read on its own.
         */
        public static boolean displayExpenseReference() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseReference() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseReference().equalsIgnoreCase("1");
        }

        public static boolean isExpenseReferenceMandatory() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getExpenseReferenceMandatory() != null &&
                    user.getLoginResult().getExpenseSettings().getExpenseReferenceMandatory().equalsIgnoreCase("1");
        }

        public static boolean displayExpenseReferenceLimitToList() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseReferenceLimitToList() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseReferenceLimitToList().equalsIgnoreCase("1");
        }

        /**
         * Project code and job costing expense flags follow the same pattern of display,
         * limit-to-list and mandatory, each true only for "1".
         */
        public static boolean displayExpenseProjectCode() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseProjectCode() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseProjectCode().equalsIgnoreCase("1");
        }

        public static boolean displayExpenseProjectCodeLimitToList() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseProjectCodeLimitToList() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseProjectCodeLimitToList().equalsIgnoreCase("1");
        }

        public static boolean displayExpenseJobCosting() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseJobCosting() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseJobCosting().equalsIgnoreCase("1");
        }

        public static boolean displayExpenseJobCostingLimitToList() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseJobCostingLimitToList() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseJobCostingLimitToList().equalsIgnoreCase("1");
        }

        public static boolean isExpenseProjectCodeMandatory() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getExpenseProjectCodeMandatory() != null &&
                    user.getLoginResult().getExpenseSettings().getExpenseProjectCodeMandatory().equalsIgnoreCase("1");
        }

        public static boolean isExpenseJobCostingMandatory() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getExpenseJobCostingMandatory() != null &&
                    user.getLoginResult().getExpenseSettings().getExpenseJobCostingMandatory().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean displayExpenseVendor() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDisplayExpenseVendor() != null &&
                    user.getLoginResult().getExpenseSettings().getDisplayExpenseVendor().equalsIgnoreCase("1");
        }

        /**
         * Online and manually attached receipts are independent flags, so both can be true at
         * once.
         */
        public static boolean allowOnlineReceipts() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getAllowOnlineReceipts() != null &&
                    user.getLoginResult().getExpenseSettings().getAllowOnlineReceipts().equalsIgnoreCase("1");
        }

        /**
         * True only for "1", read independently of allowOnlineReceipts.
         */
        public static boolean allowManuallyAttachedReceipts() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getAllowManuallyAttachedReceipts() != null &&
                    user.getLoginResult().getExpenseSettings().getAllowManuallyAttachedReceipts().equalsIgnoreCase("1");
        }

        /**
         * Reads the AllowExpenseWithoutReceiptButReason value; true only for "1".
         */
        public static boolean allowExpenseNoReceipt() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getAllowExpenseWithoutReceiptButReason() != null &&
                    user.getLoginResult().getExpenseSettings().getAllowExpenseWithoutReceiptButReason().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean isExpenseMemoRequired() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getRequireMemoExpense() != null &&
                    user.getLoginResult().getExpenseSettings().getRequireMemoExpense().equalsIgnoreCase("1");
        }

        /**
         * Parsed with FormatUtil.parseInteger like the mileage memo limit; null when missing.
         */
        public static Integer getMaxMemoFieldExpense() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getMaxMemoFieldExpense() != null) {
                return FormatUtil.parseInteger(user.getLoginResult().getExpenseSettings().getMaxMemoFieldExpense());
            } else {
                return null;
            }
        }

        /**
         * Returns the stored folder text unchanged, or null when any link or the value is missing.
         */
        public static String getDownloadFolder() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getDownloadFolder() != null) {
                return user.getLoginResult().getExpenseSettings().getDownloadFolder();
            }

            return null;
        }

        /**
         * Falls back to "Reference" when the label is missing or only whitespace, checked on a
         * trimmed copy; a usable label is returned untrimmed. Example: "  " gives "Reference" and
         * " Trip " gives " Trip ".
         */
        public static String getExpenseLabel() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getExpenseSettings() != null
                    && user.getLoginResult().getExpenseSettings().getExpenseReferenceLabel() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getExpenseSettings().getExpenseReferenceLabel().trim())) {
                return user.getLoginResult().getExpenseSettings().getExpenseReferenceLabel();
            }

            return "Reference";
        }

        /**
         * Presence check only: any non-empty value, "0" included, gives true.
         */
        public static boolean hasAdvancedCustomFieldsPlacementExpenses() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getExpenseSettings() != null &&
                    user.getLoginResult().getExpenseSettings().getAdvancedCustomFieldsPlacementExpenses() != null &&
                    !user.getLoginResult().getExpenseSettings().getAdvancedCustomFieldsPlacementExpenses().isEmpty()) {
                return true;
            }

            return false;
        }

        /**
         * True only when the value equals "1".
         */
        public static boolean getAdvancedCustomFieldsPlacementExpenses() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getExpenseSettings() != null &&
                    user.getLoginResult().getExpenseSettings().getAdvancedCustomFieldsPlacementExpenses() != null) {
                return user.getLoginResult().getExpenseSettings().getAdvancedCustomFieldsPlacementExpenses().equalsIgnoreCase("1");
            }

            return false;
        }

        /**
         * Auto submit is signalled by an ExpenseSubmissions value of "0"; any other value, or a
         * missing one, gives false.
         */
        public static boolean isExpenseAutoSubmit() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getExpenseSettings() != null &&
                    user.getLoginResult().getExpenseSettings().getExpenseSubmissions() != null &&
                    user.getLoginResult().getExpenseSettings().getExpenseSubmissions().equalsIgnoreCase("0");
        }
    }

    /**
     * Company-wide settings read from the login result's company group; string features use "YES"
     * or "1", and many switches are Integers compared with 1.
     */
    public static class CompanySettings {

        /**
         * Returns "" for a null or empty company name, so the result is never null.
         */
        public static String getCOMPNAME() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getCompanySettings() != null
                    && !TextUtils.isEmpty(user.getLoginResult().getCompanySettings().getCOMPNAME())) {
                return user.getLoginResult().getCompanySettings().getCOMPNAME();
            } else {
                return "";
            }
        }

        /**
         * True for "YES" in any case, such as "yes"; "1" or "Y" give false.
         */
        public static boolean featureTrips() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getFeatureTrips() != null &&
                    user.getLoginResult().getCompanySettings().getFeatureTrips().equalsIgnoreCase("YES");
        }

        /**
         * Same "YES" rule, applied to the expenses feature.
         */
        public static boolean featureExpenses() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getFeatureExpenses() != null &&
                    user.getLoginResult().getCompanySettings().getFeatureExpenses().equalsIgnoreCase("YES");
        }

        /**
         * Integer switch: true only when it unboxes to 1; also one of the inputs of
         * hasTripEntryMethod.
         */
        public static boolean showCheckIn() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getShowCheckin() != null) {
                return user.getLoginResult().getCompanySettings().getShowCheckin() == 1;
            } else {
                return false;
            }
        }

        /**
         * Same Integer rule; also one of the inputs of hasTripEntryMethod.
         */
        public static boolean showTripLogger() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getShowTripLogger() != null) {
                return user.getLoginResult().getCompanySettings().getShowTripLogger() == 1;
            } else {
                return false;
            }
        }

        /**
         * Integer switch, true only for 1; not part of hasTripEntryMethod.
         */
        public static boolean showVisitTracking() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getShowVisitTracking() != null) {
                return user.getLoginResult().getCompanySettings().getShowVisitTracking() == 1;
            } else {
                return false;
            }
        }

        /**
         * Uses the "YES" string rule rather than an Integer switch.
         */
        public static boolean visitTrackerIntegration() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getVisitTrackerIntegration() != null &&
                    user.getLoginResult().getCompanySettings().getVisitTrackerIntegration().equalsIgnoreCase("YES");
        }

        /**
         * Integer switch, true only for 1.
         */
        public static boolean showTurnByTurnDirections() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getShowTurnByTurnDirections() != null) {
                return user.getLoginResult().getCompanySettings().getShowTurnByTurnDirections() == 1;
            } else {
                return false;
            }
        }

        /**
         * Integer switch, true only for 1; the third input of hasTripEntryMethod.
         */
        public static boolean showQuickCapture() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getShowQuickCapture() != null) {
                return user.getLoginResult().getCompanySettings().getShowQuickCapture() == 1;
            } else {
                return false;
            }
        }

        /**
         * True when any of check-in, quick capture or trip logger is on; visit tracking and
         * turn-by-turn directions do not count. With no user signed in, all three are false, so
         * this is false.
         */
        public static boolean hasTripEntryMethod() {
            return Session.CompanySettings.showCheckIn() ||
                    Session.CompanySettings.showQuickCapture() ||
                    Session.CompanySettings.showTripLogger();
        }

        /**
         * Integer switch, true only for 1.
         */
        public static boolean allowRadiusChange() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getAllowRadiusChange() != null) {
                return user.getLoginResult().getCompanySettings().getAllowRadiusChange() == 1;
            } else {
                return false;
            }
        }

        /**
         * Integer switch, true only for 1.
         */
        public static boolean allowSearchPlaces() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getAllowSearchPlaces() != null) {
                return user.getLoginResult().getCompanySettings().getAllowSearchPlaces() == 1;
            } else {
                return false;
            }
        }

        /**
         * Reports only whether expiry is switched on; the day count comes from passwordExpireDays.
         */
        public static boolean isPasswordExpire() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getPasswordExpire() != null) {
                return user.getLoginResult().getCompanySettings().getPasswordExpire() == 1;
            } else {
                return false;
            }
        }

        /**
         * Returns 0 when missing, which cannot be told apart from a configured 0.
         */
        public static Integer passwordExpireDays() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getPasswordExpireDays() != null) {
                return user.getLoginResult().getCompanySettings().getPasswordExpireDays();
            } else {
                return 0;
            }
        }

        /**
         * Integer switch, true only for 1.
         */
        public static boolean logStatistics() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getLogStatistics() != null) {
                return user.getLoginResult().getCompanySettings().getLogStatistics() == 1;
            } else {
                return false;
            }
        }

        /**
         * Backs Session.isKm; false when no user is stored.
         */
        public static boolean allowKm() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getAllowKm() != null) {
                return user.getLoginResult().getCompanySettings().getAllowKm() == 1;
            } else {
                return false;
            }
        }

        /**
         * Null for a missing or empty label, so an empty label is never returned.
         */
        public static String getProjectCodeLabel() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    !TextUtils.isEmpty(user.getLoginResult().getCompanySettings().getProjectCodeLabel())) {
                return user.getLoginResult().getCompanySettings().getProjectCodeLabel();
            }

            return null;
        }

        /**
         * Same rule as getProjectCodeLabel: null for a missing or empty label.
         */
        public static String getJobCostingLabel() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    !TextUtils.isEmpty(user.getLoginResult().getCompanySettings().getJobCostingLabel())) {
                return user.getLoginResult().getCompanySettings().getJobCostingLabel();
            }

            return null;
        }

        /**
         * Defaults to Integer.MAX_VALUE as a float, about 2.147E9, when no distance is configured;
         * this is the same large value getVisitGeofenceRadius uses.
         */
        public static Float getMarkerDistance() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getCompanySettings() != null
                    && user.getLoginResult().getCompanySettings().getMarkerDistance() != null) {
                return user.getLoginResult().getCompanySettings().getMarkerDistance();
            } else {
                return new Integer(Integer.MAX_VALUE).floatValue();
            }
        }

        /**
         * Returns 0 when no minimum length is stored.
         */
        public static Integer getMinPasswordLength() {
            if (user != null && user.getLoginResult() != null
                    && user.getLoginResult().getCompanySettings() != null
                    && user.getLoginResult().getCompanySettings().getMinPasswordLength() != null) {
                return user.getLoginResult().getCompanySettings().getMinPasswordLength();
            } else {
                return 0;
            }
        }

        /**
         * Company-level counterpart of UserSettings.isUser2faMandatory, true only for "1".
         */
        public static boolean isCompany2faMandatory() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getCompany2fa() != null &&
                    user.getLoginResult().getCompanySettings().getCompany2fa().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean getTrackVideoTrainingCompletition() {
            return user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getCompanySettings() != null &&
                    user.getLoginResult().getCompanySettings().getTrackVideoTrainingCompletition() != null &&
                    user.getLoginResult().getCompanySettings().getTrackVideoTrainingCompletition().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean allowUpdateWorkAddress() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getCompanySettings() != null
                    && user.getLoginResult().getCompanySettings().getAllowUpdateWorkAddress() != null
                    && user.getLoginResult().getCompanySettings().getAllowUpdateWorkAddress().equalsIgnoreCase("1");
        }
    }

    /**
     * Address form settings from the login result's address group: three labels that are null when
     * empty, and several flags.
     */
    public static class AddressSettings {

        /**
         * Null for a missing or empty label, never an empty string.
         */
        public static String getAddressNameLabel() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getAddressSettings() != null &&
                    !TextUtils.isEmpty(user.getLoginResult().getAddressSettings().getAddressNameLabel())) {
                return user.getLoginResult().getAddressSettings().getAddressNameLabel();
            }

            return null;
        }

        /**
         * Same rule as getAddressNameLabel: null for a missing or empty label.
         */
        public static String getClientNoLabel() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getAddressSettings() != null &&
                    !TextUtils.isEmpty(user.getLoginResult().getAddressSettings().getClientNoLabel())) {
                return user.getLoginResult().getAddressSettings().getClientNoLabel();
            }

            return null;
        }

        /**
         * Same rule as getAddressNameLabel: null for a missing or empty label.
         */
        public static String getLocationLabel() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getAddressSettings() != null &&
                    !TextUtils.isEmpty(user.getLoginResult().getAddressSettings().getLocationLabel())) {
                return user.getLoginResult().getAddressSettings().getLocationLabel();
            }

            return null;
        }

        /**
         * True only for "1".
         */
        public static boolean displayAddressClientNo() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getAddressSettings() != null
                    && user.getLoginResult().getAddressSettings().getDisplayAddressClientNo() != null &&
                    user.getLoginResult().getAddressSettings().getDisplayAddressClientNo().equalsIgnoreCase("1");
        }

        /**
         * Display and requirement of the address project code are separate flags;
         * requireAddressProjectCode does not consult this one.
         */
        public static boolean displayAddressProjectCode() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getAddressSettings() != null
                    && user.getLoginResult().getAddressSettings().getDisplayAddressProjectCode() != null &&
                    user.getLoginResult().getAddressSettings().getDisplayAddressProjectCode().equalsIgnoreCase("1");
        }

        /**
         * True only for "1", read without regard to displayAddressProjectCode.
         */
        public static boolean requireAddressProjectCode() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getAddressSettings() != null
                    && user.getLoginResult().getAddressSettings().getRequireAddressProjectCode() != null &&
                    user.getLoginResult().getAddressSettings().getRequireAddressProjectCode().equalsIgnoreCase("1");
        }

        /**
         * Blank and duplicate client numbers are allowed independently, each only for "1".
         */
        public static boolean allowBlankClientNo() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getAddressSettings() != null
                    && user.getLoginResult().getAddressSettings().getAllowBlankClientNo() != null &&
                    user.getLoginResult().getAddressSettings().getAllowBlankClientNo().equalsIgnoreCase("1");
        }

        public static boolean allowDuplicateClientNo() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getAddressSettings() != null
                    && user.getLoginResult().getAddressSettings().getAllowDuplicateClientNo() != null &&
                    user.getLoginResult().getAddressSettings().getAllowDuplicateClientNo().equalsIgnoreCase("1");
        }

        /**
         * True only for "1".
         */
        public static boolean allowNonUsAddresses() {
            return user != null && user.getLoginResult() != null
                    && user.getLoginResult().getAddressSettings() != null
                    && user.getLoginResult().getAddressSettings().getAllowNonUsAddresses() != null &&
                    user.getLoginResult().getAddressSettings().getAllowNonUsAddresses().equalsIgnoreCase("1");
        }

        /**
         * Integer switch, unlike the string flags in this group; true only for 1.
         */
        public static boolean showAddresses() {
            if (user != null && user.getLoginResult() != null &&
                    user.getLoginResult().getAddressSettings() != null &&
                    user.getLoginResult().getAddressSettings().getShowAddresses() != null) {
                return user.getLoginResult().getAddressSettings().getShowAddresses() == 1;
            } else {
                return false;
            }
        }
    }
}
