/*
 * Stores app state on the device through static helpers. Flags, strings, numbers and encrypted
 * credentials go into the default SharedPreferences. JSON documents (the stored user, a per-user
 * trip list and video captions) go into app-private files. Most trip-logger entries are keyed by
 * the stored user's settings ID plus "_" and a key name, so getOfflineUser must find a readable
 * user.json first; if it returns null, most of these methods throw NullPointerException. Objects
 * go through Gson into a preference string or a file and come back the same way, with parse
 * failures turned into null or a default, while token, domain, host, forgotten-user and biometric
 * values pass through encrypt before writing and decrypt after reading.
 */
package com.quarivo.selnerix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quarivo.selnerix.triplogger.geofence.GeofenceModel;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationUserOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;
import selnerix.quarivo.com.sdk.model.user.User;

/**
 * Persistent access to <code>sharedPreferences</code>.
 *
 */
public class PersistentUtil {

    /**
     * Callers pass public key names to the generic helpers (setString, getString, setBoolean,
     * getBoolean, remove). Their text is the stored key, so changing a value orphans any entries
     * already saved under it.
     */
    public static final String ALLOW_TRIP_ENTRY_SCREENS = "allow_trip_entry_screens";

    public static final String USER_EMAIL = "USER_EMAIL";
    /**
     * Check-in form values are stored under these plain keys without the per-user prefix, so one
     * set of them is shared by whoever signs in on the device.
     */
    public static final String         CHECKIN_TRIP_DATE              = "CHECKIN_TRIP_DATE";
    public static final String         CHECKIN_TRIP_START_TIME        = "CHECKIN_TRIP_START_TIME";
    public static final String         CHECKIN_TRIP_END_TIME          = "CHECKIN_TRIP_END_TIME";
    public static final String         CHECKIN_TRIP_REFERENCE         = "CHECKIN_TRIP_REFERENCE";
    public static final String         CHECKIN_TRIP_PROJECT_CODE      = "CHECKIN_TRIP_PROJECT_CODE";
    public static final String         CHECKIN_TRIP_JOB_COSTING       = "CHECKIN_TRIP_JOB_COSTING";
    public static final String         CHECKIN_TRIP_MEMO              = "CHECKIN_TRIP_MEMO";
    public static final String         CHECKIN_TRIP_FROM_ADDRESS      = "CHECKIN_TRIP_FROM_ADDRESS";
    public static final String         CHECKIN_TRIP_FROM_ADDRESS_CITY = "CHECKIN_TRIP_FROM_ADDRESS_CITY";
    public static final String         CHECKIN_TRIP_FROM_ADDRESS_STATE= "CHECKIN_TRIP_FROM_ADDRESS_STATE";
    public static final String         CHECKIN_TRIP_FROM_ADDRESS_ZIP  = "CHECKIN_TRIP_FROM_ADDRESS_ZIP";
    public static final String         CHECKIN_TRIP_FROM_ADDRESS_NAME = "CHECKIN_TRIP_FROM_ADDRESS_NAME";
    public static final String         CHECKIN_TRIP_TO_ADDRESS        = "CHECKIN_TRIP_TO_ADDRESS";
    public static final String         CHECKIN_TRIP_TO_ADDRESS_CITY   = "CHECKIN_TRIP_TO_ADDRESS_CITY";
    public static final String         CHECKIN_TRIP_TO_ADDRESS_STATE  = "CHECKIN_TRIP_TO_ADDRESS_STATE";
    public static final String         CHECKIN_TRIP_TO_ADDRESS_ZIP    = "CHECKIN_TRIP_TO_ADDRESS_ZIP";
    public static final String         CHECKIN_TRIP_TO_ADDRESS_NAME   = "CHECKIN_TRIP_TO_ADDRESS_NAME";
    public static final String         CHECKIN_TRIP_IS_SAVED          = "CHECKIN_TRIP_IS_SAVED";
    public static final String         SSO_DOMAIN                     = "SSO_DOMAIN";
    public static final String         BIOMETRIC_DOMAIN     = "BIOMETRIC_DOMAIN";
    public static final String         BIOMETRIC_HOST       = "BIOMETRIC_HOST";
    public static final String         BIOMETRIC_TOKEN      = "BIOMETRIC_TOKEN";
    public static final String         TIMER_START_TIME               = "TIMER_START_TIME";
    public static final String         SETTINGS_TIMER_LAST_CALL          = "SETTINGS_TIMER_LAST_CALL";
    /**
     * putSeenMessageIds merges new IDs into the string set held under this key rather than
     * replacing it.
     */
    public static final String         SEEN_MESSAGE_IDS          = "SEEN_MESSAGE_IDS";
    public static final String         SATELITE_MODE = "SATELITE_MODE";
    public static final String         ADDRESS_TYPE_FILTER = "ADDRESS_TYPE_FILTER";
    public static final String         CLOSE_SET_DESTINATION_CREATE      = "CLOSE_SET_DESTINATION_CREATE";
    public static final String         CLOSE_CHECKIN_CREATE               = "CLOSE_CHECKIN_CREATE";
    public static final String         FORCED_LOGOUT      = "FORCED_LOGOUT";
    public static final String         CALL_NEARBY_ADDRESS = "CALL_NEARBY_ADDRESS";
    /**
     * Charset name used by encrypt and decrypt to turn strings into bytes and back.
     */
    protected static final String UTF8 = "utf-8";
    /**
     * encrypt and decrypt derive their PBE key from this passphrase. Values written under one
     * passphrase are not recovered after it changes.
     */
    private static final char[] SEKRIT = "very_secure_password".toCharArray();
    private static final String DOMAIN_REMEMBER_ME = "DOMAIN_REMEMBER_ME";
    /**
     * The persisted key text differs from the constant name. The text is what is stored, so it
     * must stay as is for existing flags to be found.
     */
    private static final String LOGIN_REMEMBER_ME = "FINGERPRING_LOGIN_ENABLED";
    private static final String BIOMETRIC_LOGIN_ENABLED = "BIOMETRIC_LOGIN_ENABLED";
    /**
     * Each TRIP_LOGGER_* name below is appended to the stored user's settings ID and "_", giving
     * one entry per user. For example, ID "42" gives the key "42_TRIP_LOGGER_START_ADDRESS".
     */
    private static final String TRIP_LOGGER_START_ADDRESS = "TRIP_LOGGER_START_ADDRESS";
    private static final String TRIP_LOGGER_DEST_ADDRESS = "TRIP_LOGGER_DEST_ADDRESS";
    private static final String TRIP_LOGGER_TURN_BY_TURN_NAVIGATION = "TRIP_LOGGER_TURN_BY_TURN_NAVIGATION";
    private static final String TRIP_LOGGER_DISTANCE = "TRIP_LOGGER_DISTANCE";
    private static final String TRIP_LOGGER_METHOD = "TRIP_LOGGER_METHOD";
    /**
     * As with the remember-me key, the stored text differs from the constant name and must stay
     * unchanged, or each user's offline-mode flag would read as unset.
     */
    private static final String   TRIP_LOGGER_OFFLINE_MODE      = "TTRIP_LOGGER_OFFLINE_MODE";
    private static final String TRIP_LOGGER_CURRENT_VISIT = "TRIP_LOGGER_CURRENT_VISIT";
    private static final String TRIP_LOGGER_SELECT_DEST_USER_OPTIONS = "TRIP_LOGGER_SELECT_DEST_USER_OPTIONS";
    private static final String TRIP_LOGGER_CAPTURED_START_LATITUDE = "TRIP_LOGGER_CAPTURED_START_LATITUDE";
    private static final String TRIP_LOGGER_CAPTURED_START_LONGITUDE = "TRIP_LOGGER_CAPTURED_START_LONGITUDE";
    private static final String   TRIP_LOGGER_START_LOCATION_TYPE      = "TRIP_LOGGER_START_LOCATION_TYPE";
    private static final String   TRIP_LOGGER_END_LOCATION_TYPE      = "TRIP_LOGGER_END_LOCATION_TYPE";

    // get the instance of the shared preferences. The sharedPreference may be null if no context is available.
    private static SharedPreferences obtainSharedPreferences(Context context) {
        // Returns the app's default preferences file. Every preference key in this class lives in
        // it.
        return (context != null) ? PreferenceManager
                                        .getDefaultSharedPreferences(context) : null;
    }

    /**
     * Stores the string under the attribute key in the shared preferences.
     *
     * @param context
     * @param value
     * @param key
     * @return
     */
    public static boolean setString(Context context, String value, String key) {
        // Without a context nothing is written and false is returned. Otherwise the result is that
        // of the synchronous commit.
        if (context != null) {

            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // Under the SharedPreferences contract, a null value removes the key instead of
            // storing null.
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Stores the double, as a string, under the attribute key in the shared preferences.
     *
     * @param context
     * @param value
     * @param key
     * @return
     */
    public static boolean setDouble(Context context, Double value, String key) {
        if (context != null) {

            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // The double is stored as text: 12.5 becomes "12.5". A null Double becomes "null",
            // which getDouble(Context, String) later fails to parse and returns as null.
            editor.putString(key, String.valueOf(value));
            return editor.commit();
        }
        return false;
    }

    /**
     * Retrieve the double value associated with the {@code key argument}.
     * Null will be returned, if there is no <code>double</code> associated with the key argument.
     * 
     * @param context
     * @param key
     * @return
     */
    public static Double getDouble(Context context, String key) {
        if (context != null) {
            // This overload reads the text written by setDouble. A key written by putDouble holds
            // a long, and getString on it throws ClassCastException here, outside the try.
            String val = obtainSharedPreferences(context).getString(key, null);
            if (val == null) {
                return null;
            }

            // Any parse failure, such as "null" or "abc", yields null rather than an exception.
            try {
                return Double.parseDouble(val);
            }
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }

	public static void setInactivityStartTime(Context context, long startTime) {
		if (context != null) {
			SharedPreferences.Editor editor = obtainSharedPreferences(context).edit();
			// The time is stored under the literal key "LOGOUT_WARNING". apply writes in the
			// background, so no success result is available.
			editor.putLong("LOGOUT_WARNING", startTime);
			editor.apply();
		}
	}

	public static long getInactivityStartTime(Context context) {
		if (context != null) {
			SharedPreferences prefs = obtainSharedPreferences(context);
			// Returns 0 when nothing was stored; a null context also gives 0.
			return prefs.getLong("LOGOUT_WARNING", 0);
		}
		return 0;
	}

	public static String getString(Context context, String key) {
        String value = null;
        if (context != null) {
            SharedPreferences prefs = obtainSharedPreferences(context);
            // Stays null when the key is absent or the context is null.
            value = prefs.getString(key, null);
        }
        return value;
    }

	public static boolean setSettingsTimerLastCall(Context context, long time) {
        if (context != null) {

            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // commit rather than apply, so the returned boolean reflects the write.
            editor.putLong(SETTINGS_TIMER_LAST_CALL, time);
            return editor.commit();
        }
        return false;
    }

	public static boolean putSeenMessageIds(Context context, Set<String> messages) {
		if(context != null) {

			// copy, since the set returned by getStringSet must not be modified
			Set<String> messageIds = new HashSet<>(obtainSharedPreferences(context).getStringSet(SEEN_MESSAGE_IDS, new HashSet<>()));
			// Merging keeps earlier IDs: stored {a, b} plus {b, c} is saved as {a, b, c}. A null
			// messages set throws here.
			messageIds.addAll(messages);

			// A fresh editor commits the merged copy as a new set instance.
			SharedPreferences.Editor edit = obtainSharedPreferences(context).edit();
			edit.putStringSet(SEEN_MESSAGE_IDS, messageIds);
			return edit.commit();
		}
		return false;
	}

	public static Set<String> getSeenMessageIds(Context context) {
		if (context != null) {
			// When the key exists this is the preferences' own set, so callers must copy it before
			// changing it, as putSeenMessageIds does.
			return obtainSharedPreferences(context).getStringSet(SEEN_MESSAGE_IDS, new HashSet<String>());
		}
		return new HashSet<>();
	}

	public static long getSettingsTimerLastCall(Context context) {
        long time = 0;
        if (context != null) {
            SharedPreferences prefs = obtainSharedPreferences(context);
            // Returns 0 when the time was never stored.
            time = prefs.getLong(SETTINGS_TIMER_LAST_CALL, 0);
        }
        return time;
    }

	public static boolean setTripLoggerTimerStartTime(Context context, long time) {
        if (context != null) {

            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // The key is per user, and the getOfflineUser chain throws NullPointerException if no
            // user is stored, so a user must be saved first.
            editor.putLong(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TIMER_START_TIME, time);
            return editor.commit();
        }
        return false;
    }

	public static long getTripLoggerTimerStartTime(Context context) {
        long time = 0;
        if (context != null) {
            SharedPreferences prefs = obtainSharedPreferences(context);
            // Returns 0 when this user has no start time. resetTripLoggerPersistedData also writes
            // 0 through the setter.
            time = prefs.getLong(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TIMER_START_TIME, 0);
        }
        return time;
    }

	public static boolean setTripLoggerStartingAddress(Context context, AddressInfoData address) {
        // Returns the commit result, or false without a context. The address is saved as JSON by
        // setTripLoggerAddressInfoData.
        if (context != null)
            return setTripLoggerAddressInfoData(context, address, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_START_ADDRESS);

        return false;
    }

	/**
	 * putDouble stores the raw bits as a long under the per-user key, with apply, so no result is
	 * returned.
	 */
	public static void setTripLoggerDistance(Context context, double distance) {
        if (context != null)
            putDouble(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_DISTANCE, distance);
    }

	public static double getTripLoggerDistance(Context context) {
        // Starts at -1, the value returned for a null context or an absent key. The three-argument
        // getDouble is used because putDouble stored long bits, not text.
        double distance = -1;
        if (context != null)
            distance = getDouble(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_DISTANCE, -1);

        // A reset stores the long -1, whose bits decode to NaN; it reads as no distance.
        return Double.isNaN(distance) ? -1 : distance;
    }

	public static boolean setTripLoggerDestinationAddress(Context context, AddressInfoData address) {
        if (context != null)
            return setTripLoggerAddressInfoData(context, address, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_DEST_ADDRESS);

        return false;
    }

    /**
     * Stores the double's exact bits as a long, so getDouble(Context, String, double) returns the
     * identical value. For example, 1.5 is stored as 4609434218613702656.
     */
    static void putDouble(Context context, String key, double value) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(key, Double.doubleToRawLongBits(value));
            editor.apply();
        }
    }

    static double getDouble(Context context, String key, double defaultValue) {
        if (context != null) {
            // contains is checked first because getLong's fallback 0 would decode as 0.0 and hide
            // the difference between unset and zero. A null context returns 0, not defaultValue.
            return !obtainSharedPreferences(context).contains(key) ? defaultValue : Double.longBitsToDouble(obtainSharedPreferences(context)
                .getLong(key, 0));
        }
        return 0;
    }

	public static boolean setTripLoggerSelectDestinationUserOptions(Context context, SelectDestinationUserOptions option) {
		if(context != null) {

			SharedPreferences sharedPreferences = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			Gson gson = new Gson();
			// The options object is stored as a JSON string under the per-user key, which
			// getTripLoggerSelectDestinationUserOptions parses back.
			String aLocation = gson instanceof Gson ? GsonInstrumentation.toJson(gson, option) : gson.toJson(option);
			editor.putString(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_SELECT_DEST_USER_OPTIONS, aLocation);
			return editor.commit();
		}

		return false;
	}

	/**
	 * Shared by the start and destination setters, which build the per-user key. The address is
	 * stored as a JSON string and read back by getTripLoggerAddressInfoData.
	 */
	private static boolean setTripLoggerAddressInfoData(Context context, AddressInfoData address, String key) {
        if (context != null) {

            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            Gson gson = new Gson();
            String aLocation = gson instanceof Gson ? GsonInstrumentation.toJson(gson, address) : gson.toJson(address);
            editor.putString(key, aLocation);

            return editor.commit();
        }

        return false;
    }

	public static void setOfflineUser(Context context, User user) {
		if (context != null) {

			Gson gson = new Gson();
			// The stored user is the source of the settings ID used by every per-user key and file
			// name.
			String json = gson instanceof Gson ? GsonInstrumentation.toJson(gson, user) : gson.toJson(user);

			FileOutputStream fOut;
			try {
				// Without MODE_APPEND, openFileOutput truncates, so any earlier user.json is
				// replaced wholesale.
				fOut = context.openFileOutput("user.json", Context.MODE_PRIVATE);
				// getBytes uses the platform default charset, which is UTF-8 on Android and
				// matches the UTF-8 reader in getOfflineUser.
				fOut.write(json.getBytes());
				fOut.close();
			}
			catch (Exception e) {
				// Failures are only printed, so callers cannot tell whether the user was saved.
				e.printStackTrace();
			}
		}
	}

    public static void setOfflineTripLoggerList(Context context, TripLoggerList triploggerlist) {
        if (context != null) {

        	// This lookup sits outside the try, so it throws NullPointerException when no user is
        	// stored.
        	String userId = getOfflineUser(context).getLoginResult().getUserSettings().getID();

            // The file name is per user: ID "42" gives "42_triploggerlist.json". Each save
            // replaces the whole file.
            String fileName = userId + "_triploggerlist.json";
            Gson gson = new Gson();
            String json = gson instanceof Gson ? GsonInstrumentation.toJson(gson, triploggerlist) : gson.toJson(triploggerlist);

            FileOutputStream fOut;
            try {
                fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fOut.write(json.getBytes());
                fOut.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Reads and parses user.json on every call, with nothing cached, so each per-user key lookup
	 * re-reads the file. A missing file, a null context or bad JSON all fall into the catch and
	 * yield null.
	 */
	public static User getOfflineUser(Context context) {
		User user;
		try {
			FileInputStream fileIn;
			fileIn = context.openFileInput("user.json");

			InputStreamReader InputRead = new InputStreamReader(fileIn, Charset.forName("UTF-8"));


			StringBuilder sb = new StringBuilder();
			// Closing the buffered reader also closes the underlying file stream. Line breaks
			// become '\n', which does not affect the JSON parse.
			try (BufferedReader br = new BufferedReader(InputRead)) {
				String line = br.readLine();
				while (line != null) {
					sb.append(line);
					sb.append('\n');
					line = br.readLine();
				}
			}

			Gson gson = new Gson();
			String json = sb.toString();

			user = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, User.class) : gson.fromJson(json, User.class);
		}
		catch (Exception e) {
			user = null;
		}

		return user;
	}

    /**
     * Reads the per-user list file the same way getOfflineUser reads user.json. The user lookup is
     * inside the try, so a missing user, a missing file or bad JSON all give null.
     */
    public static TripLoggerList getTripLoggerList(Context context) {
        TripLoggerList triplogger;
        try {
            FileInputStream fileIn;
            fileIn = context.openFileInput(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_triploggerlist.json");

            InputStreamReader InputRead = new InputStreamReader(fileIn, Charset.forName("UTF-8"));


            StringBuilder sb = new StringBuilder();
            try (BufferedReader br = new BufferedReader(InputRead)) {
                String line = br.readLine();
	            while (line != null) {
	                sb.append(line);
	                sb.append('\n');
	                line = br.readLine();
	            }
            }

            Gson gson = new Gson();
            String json = sb.toString();

            triplogger = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, TripLoggerList.class) : gson.fromJson(json, TripLoggerList.class);
        }
        catch (Exception e) {
            triplogger = null;
        }

        return triplogger;
    }
    
    /**
     * Parses the whole list only to count it. Returns 0 for no user, no file, unparsable JSON, or
     * a null or empty trip list.
     */
    public static int getTripLoggerListCount(Context context) {
        try {
            FileInputStream fileIn;
            fileIn = context.openFileInput(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_triploggerlist.json");

            InputStreamReader InputRead = new InputStreamReader(fileIn, Charset.forName("UTF-8"));


            StringBuilder sb = new StringBuilder();
            try (BufferedReader br = new BufferedReader(InputRead)) {
                String line = br.readLine();
	            while (line != null) {
	                sb.append(line);
	                sb.append('\n');
	                line = br.readLine();
	            }
            }

            Gson gson = new Gson();
            String json = sb.toString();

            TripLoggerList triplogger = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, TripLoggerList.class) : gson.fromJson(json, TripLoggerList.class);
            
            if (triplogger != null && triplogger.getTrips() != null && !triplogger.getTrips().isEmpty()) {
            	return triplogger.getTrips().size();
            }
        }
        catch (Exception e) {
        	// a missing or unreadable list counts as empty
        }

        return 0;
    }

	public static AddressInfoData getTripLoggerStartingAddress(Context context) {
        // There is no context check or catch here. With no stored user, or a null context (which
        // makes getOfflineUser return null), this throws NullPointerException.
        return getTripLoggerAddressInfoData(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_START_ADDRESS);
    }

	public static AddressInfoData getTripLoggerDestinationAddress(Context context) {
        return getTripLoggerAddressInfoData(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_DEST_ADDRESS);
    }

	public static SelectDestinationUserOptions getTripLoggerSelectDestinationUserOptions(Context context) {
		if(context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			// An absent key yields "", and Gson parses empty input to null, so an unset or reset
			// entry returns null. Only malformed JSON reaches the catch and gets a fresh default
			// object.
			String aLocation = sharedPrefs.getString(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_SELECT_DEST_USER_OPTIONS, "");
			SelectDestinationUserOptions option = null;
			try {
				Gson gson = new Gson();
				option = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, aLocation, SelectDestinationUserOptions.class) : gson.fromJson(aLocation, SelectDestinationUserOptions.class);
			} catch (JsonSyntaxException e) {
				option = new SelectDestinationUserOptions();
				return option;
			}
			return option;
		}
		// Without a context a default object is returned, unlike the null returned for an empty
		// stored value.
		return new SelectDestinationUserOptions();
	}

	/**
	 * Empty or absent values parse to null, including the "" written by
	 * resetTripLoggerPersistedData. Malformed JSON is caught and also returns null.
	 */
	private static AddressInfoData getTripLoggerAddressInfoData(Context context, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            String aLocation = sharedPrefs.getString(key, "");

            AddressInfoData address = null;
            try {

                Gson gson = new Gson();
                address = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, aLocation, AddressInfoData.class) : gson.fromJson(aLocation, AddressInfoData.class);
            }
            catch (JsonSyntaxException e) {
                address = null;
                return address;
            }

            return address;
        }

        return null;
    }

	/**
	 * Resets five per-user entries: start address, destination address and select-destination
	 * options become "", distance becomes the long -1, and the timer start becomes 0. The current
	 * visit, method, captured coordinates and location types are left alone;
	 * resetTripLoggerPersistedVisit handles the visit.
	 */
	public static void resetTripLoggerPersistedData(Context context) {
        if (context != null) {
            setString(context, "", getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_START_ADDRESS);
            setString(context, "", getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_DEST_ADDRESS);
            // setLong rather than setString, because getTripLoggerDistance decodes this key as
            // long bits.
            setLong(context, -1, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_DISTANCE);
            setTripLoggerTimerStartTime(context, 0);
            setString(context, "", getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_SELECT_DEST_USER_OPTIONS);
        }
    }

    public static void setTurnByTurnNavigation(Context context, boolean isTurnByTurnNavigation) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // The flag is stored per user with apply, so no write result is returned.
            editor.putBoolean(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_TURN_BY_TURN_NAVIGATION, isTurnByTurnNavigation).apply();
        }
    }

    public static boolean isTurnByTurnNavigationEnabled(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            // Defaults to true when this user never chose. Without a context it is false.
            return sharedPrefs.getBoolean(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_TURN_BY_TURN_NAVIGATION, true);
        }

        return false;
    }

    public static boolean setTripLoggerCurrentVisitData(Context context, Visit visit) {
        if (context != null) {

            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            Gson gson = new Gson();
            String aLocation = gson instanceof Gson ? GsonInstrumentation.toJson(gson, visit) : gson.toJson(visit);
            // The visit is stored as JSON per user. resetTripLoggerPersistedVisit blanks it to "".
            editor.putString(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CURRENT_VISIT, aLocation);

            return editor.commit();
        }

        return false;
    }

    public static Visit getTripLoggerCurrentVisitData(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            // As with addresses, "" parses to null, so a missing or reset visit returns null, and
            // malformed JSON is caught and also gives null.
            String aLocation = sharedPrefs.getString(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CURRENT_VISIT, "");

            Visit visit = null;
            try {
                Gson gson = new Gson();
                visit = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, aLocation, Visit.class) : gson.fromJson(aLocation, Visit.class);
            }
            catch (JsonSyntaxException e) {
                visit = null;
                return visit;
            }

            return visit;
        }

        return null;
    }

    public static boolean resetTripLoggerPersistedVisit(Context context) {
        // Blanking to "" makes getTripLoggerCurrentVisitData return null afterwards.
        if (context != null)
            return setString(context, "", getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CURRENT_VISIT);

        return false;
    }

    public static boolean setTripLoggerCapturedStartLatLong(Context context, Double latitude, Double longitude) {
        if (context != null) {
            // Latitude is written first; if its commit fails, longitude is not attempted. If only
            // the longitude commit fails, the new latitude stays saved beside the older longitude.
            if (!setDouble(context, latitude, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CAPTURED_START_LATITUDE))
                return false;

            if (!setDouble(context, longitude, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CAPTURED_START_LONGITUDE))
                return false;
        }
        else
            return false;

        return true;
    }

    public static LatLng getTripLoggerCapturedStartLatLong(Context context) {
        LatLng retVal = null;
        if (context != null) {
            // Each coordinate is null when its key is absent or unparsable, and it is passed on as
            // read. A null context returns null instead of a LatLng.
            Double latitude = getDouble(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CAPTURED_START_LATITUDE);

            Double longitude = getDouble(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_CAPTURED_START_LONGITUDE);

            retVal = new LatLng(latitude, longitude);
        }

        return retVal;
    }

    public static boolean setTripLoggerStartLocationType(Context context, int locationType) {
        // Stored per user with setInt, which returns the commit result.
        if (context != null)
            return setInt(context, locationType, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_START_LOCATION_TYPE);

        return false;
    }

    public static int getTripLoggerStartLocationType(Context context) {
        if (context != null)
            return getInt(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_START_LOCATION_TYPE);

        return 0;
    }

    public static boolean setTripLoggerEndLocationType(Context context, int locationType) {
        if (context != null)
            return setInt(context, locationType, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_END_LOCATION_TYPE);

        return false;
    }

    public static int getTripLoggerEndLocationType(Context context) {
        if (context != null)
            return getInt(context, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_END_LOCATION_TYPE);

        return 0;
    }
    
    public static boolean setBoolean(Context context, boolean value, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            editor.putBoolean(key, value);
            // Returns the result of the synchronous commit, or false without a context.
            return editor.commit();
        }
        return false;
    }

	/**
	 *
	 * @param context
	 * @param value can be just true if user already approved background location permission
	 * @return
	 */
	public static boolean setBackgroundLocationApprovedByUser(Context context, boolean value) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();

			// A tri-state stored as an int: 1 means approved and -1 means denied.
			// setBackgroundLocationRequestEveryTime writes 0, the same value an unset key reads
			// as.
			editor.putInt("BackgroundLocationApprovedByUser", value? 1 : -1);
			return editor.commit();
		}
		return false;
	}

	/**
	 *
	 * @param context
	 * @return
	 */
	public static boolean setBackgroundLocationRequestEveryTime(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();

			editor.putInt("BackgroundLocationApprovedByUser", 0);
			return editor.commit();
		}
		return false;
	}

	/**
	 *
	 * @param context
	 * @return int 0 - ask user, 1 - approved, -1 - denied for background location permission
	 */
	public static int isBackgroundLocationApprovedByUser(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);

			// An unset key reads as 0, meaning ask the user.
			return sharedPrefs.getInt("BackgroundLocationApprovedByUser", 0);
		}
		return 0;
	}

    public static boolean getBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);

            // Returns false for an absent key or a null context.
            return sharedPrefs.getBoolean(key, false);
        }
        return false;
    }

    public static void clearPersistentCheckIn(Context context) {
        if (context != null) {
            // Seven separate commits, so a failure part-way leaves only some fields cleared. The
            // memo and address keys are not reset here.
            setString(context, "", CHECKIN_TRIP_DATE);
            setString(context, "", CHECKIN_TRIP_START_TIME);
            setString(context, "", CHECKIN_TRIP_END_TIME);
            setString(context, "", CHECKIN_TRIP_REFERENCE);
            setString(context, "", CHECKIN_TRIP_PROJECT_CODE);
            setString(context, "", CHECKIN_TRIP_JOB_COSTING);
            setBoolean(context, false, CHECKIN_TRIP_IS_SAVED);
        }

    }

    private static boolean setInt(Context context, int value, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);

            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    private static int getInt(Context context, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            // -1 marks an int that was never stored.
            return sharedPrefs.getInt(key, -1);
        }
        return -1;
    }

    /**
     * Used only by resetTripLoggerPersistedData, to write the distance key as a long.
     */
    private static boolean setLong(Context context, long value, String key) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            editor.putLong(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Persists the given token and or domain to the shared preferences. If domain is null, we preserve the user previous value for the domain.
     */
    public static boolean persistTokenAndDomain(Context context, String token, String domain) {
        if (context != null) {

            // Retrieve the Preferences object, and save the data into it.
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // A null token makes encrypt return null, and putString with null removes TOKEN. If
            // encrypt fails it returns "", and that is stored.
            editor.putString("TOKEN", encrypt(context, token));
            // A null domain leaves any stored DOMAIN untouched; token and domain are committed
            // together.
            if (domain!=null) editor.putString("DOMAIN", encrypt(context, domain));
            return editor.commit();
        }
        return false;
    }

    public static boolean persistForgotUser(Context context, String username) {
        if (context != null) {
            // Retrieve the Preferences object, and save the data into it.
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // The username is stored encrypted. A null username removes the key through putString
            // with null.
            editor.putString("FORGOT_SUPPORT", encrypt(context, username));
            return editor.commit();
        }
        return false;
    }

    public static void removeForgotUser(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove("FORGOT_SUPPORT");
            editor.commit();
        }
    }

    public static boolean isLoginAfterForgotUser(Context context, String username){
        boolean isForUser = false;
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
                // An absent key gives null from decrypt, and a failed decrypt gives "". isEmpty
                // rejects both before the case-insensitive compare, so stored "User1" matches
                // "user1".
                String user = decrypt(context, sharedPrefs.getString("FORGOT_SUPPORT", null));
                if(!TextUtils.isEmpty(user) && user.equalsIgnoreCase(username)){
                    isForUser = true;
                }
        }
        return isForUser;
    }

    public static boolean persistHost(Context context, String host) {
        if (context != null) {

            // Retrieve the Preferences object, and save the data into it.
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // The host is stored encrypted; a null host removes the key.
            editor.putString("HOST", encrypt(context, host));
            return editor.commit();
        }
        return false;
    }

    public static String getDomain(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            String val = sharedPrefs.getString("DOMAIN", null);
            // Returns null when never stored, "" when decryption fails, and the plain text
            // otherwise.
            return decrypt(context, val);
        }
        return null;
    }

    public static String getHost(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            String val = sharedPrefs.getString("HOST", null);
            return decrypt(context, val);
        }
        return null;
    }

    public static String getToken(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            String val = sharedPrefs.getString("TOKEN", null);
            return decrypt(context, val);
        }
        return null;
    }

    public static boolean isRememberLoginPassword(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            // Reads the remember-login flag under its stored key text; false when unset.
            return sharedPrefs.getBoolean(LOGIN_REMEMBER_ME, false);
        }
        return false;
    }

    public static boolean isRememberDomain(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            return sharedPrefs.getBoolean(DOMAIN_REMEMBER_ME, false);
        }
        return false;
    }

    public static void setBiometricLoginEnabled(Context context, boolean enabled) {
        if (context != null) {
            // The commit result from setBoolean is dropped.
            setBoolean(context, enabled, BIOMETRIC_LOGIN_ENABLED);
        }
    }


    public static boolean isBiometricLoginEnabled(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            return sharedPrefs.getBoolean(BIOMETRIC_LOGIN_ENABLED, false);
        }
        return false;
    }

    public static void setTripLoggerMethod(Context context, String method) {
        if (context != null) {
            // Stored per user; a null method removes the key.
            setString(context, method, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_METHOD);
        }
    }

    public static String getTripLoggerMethod(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            // Returns null when this user has no stored method.
            return sharedPrefs.getString(getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_METHOD, null);
        }
        return null;
    }

    public static void setOfflineModeEnabled(Context context, boolean enabled) {
        if (context != null) {
            // Unlike isOfflineModeEnabled, this throws NullPointerException when no user is
            // stored.
            setBoolean(context, enabled, getOfflineUser(context).getLoginResult().getUserSettings().getID() + "_" + TRIP_LOGGER_OFFLINE_MODE);
        }
    }

    public static boolean isOfflineModeEnabled(Context context) {
        if (context != null) {
            // Starting from "" means that, with no stored user, the lookup uses the key
            // "_TTRIP_LOGGER_OFFLINE_MODE" instead of throwing.
            String userId = "";
            try {
                userId = getOfflineUser(context).getLoginResult().getUserSettings().getID();
            } catch (Exception e) {
                // no stored user: fall back to the key without a user id
            }
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            return sharedPrefs.getBoolean(userId + "_" + TRIP_LOGGER_OFFLINE_MODE, false);
        }
        return false;
    }

    public static void setRememberLoginPassword(Context context, boolean enabled) {
        if (context != null) {
            setBoolean(context, enabled, LOGIN_REMEMBER_ME);
        }
    }

    public static void setRememberDomain(Context context, boolean enabled) {
        if (context != null) {
            setBoolean(context, enabled, DOMAIN_REMEMBER_ME);
        }
    }


    /**
     * Derives a PBE key from SEKRIT and encrypts the UTF-8 bytes, then returns them as Base64 on
     * one line. A null token or context gives null. Any failure is logged and gives "", which
     * callers store like any other value.
     */
    protected static String encrypt(Context context, String token) {
        String encrypted = null;

        // no token means no encrypted token
        if (token == null) {
            return null;
        }

        // no context means no encrypted token
        if (context == null) {
            return null;
        }

        try {
            byte[] in =  token != null? token.getBytes(PersistentUtil.UTF8) : new byte[0];
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key            = factory.generateSecret(new PBEKeySpec(SEKRIT));
            Cipher cipher            = Cipher.getInstance("PBEWithMD5AndDES");

            // The salt is the device's ANDROID_ID and the iteration count is 20; both must match
            // decrypt exactly. Stored values therefore decrypt only while that ID is unchanged.
            cipher.init(Cipher.ENCRYPT_MODE,
                key,
                new PBEParameterSpec(Settings.Secure.getString(context.getContentResolver(),
                                                               Settings.Secure.ANDROID_ID)
                                               .getBytes(PersistentUtil.UTF8),
                                     20));

            byte[] enc = cipher.doFinal(in);

            // NO_WRAP keeps the value on a single line. decrypt's DEFAULT decoder accepts it.
            encrypted = new String(Base64.encode(enc, Base64.NO_WRAP), PersistentUtil.UTF8);
        }
        catch (Exception e) {
            Log.d("PersistentUtil", "Couldn't encrypt value");
            return "";
        }

        return encrypted;
    }

    /**
     * Reverses encrypt: Base64 decode, the same key, salt and iteration count, then UTF-8. Null
     * input or context gives null. Any failure, such as bad Base64 or a changed ANDROID_ID, gives
     * "" after a debug log.
     */
    protected static String decrypt(Context context, String encToken) {
        String decrypted = null;

        // no encrypted token means no token
        if (encToken == null) {
            return null;
        }

        // no context means no token
        if (context == null) {
            return null;
        }

        try {
            byte[] enc =  encToken != null? Base64.decode(encToken,0) : new byte[0];
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key            = factory.generateSecret(new PBEKeySpec(SEKRIT));
            Cipher cipher            = Cipher.getInstance("PBEWithMD5AndDES");

            cipher.init(Cipher.DECRYPT_MODE,
                key,
                new PBEParameterSpec(Settings.Secure.getString(context.getContentResolver(),
                                                               Settings.Secure.ANDROID_ID)
                                               .getBytes(PersistentUtil.UTF8),
                                     20));

            byte[] token = cipher.doFinal(enc);

            decrypted = new String(token, PersistentUtil.UTF8);
        }
        catch (Exception e) {
            Log.d("PersistentUtil", "Couldn't decrypt value");
            return "";
        }

        return decrypted;
    }

    /**
     * Resets the token, preserving the host if the parameter keepHost is true.
     * 
     * @param keepHost
     */
    public static boolean clearToken(Context context, boolean keepHost) {

        if (context == null) {
            return false;
        }

        // clear out the token, and the host unless it is kept
        SharedPreferences sharedPrefs = obtainSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Both removals go through one editor and are committed together. DOMAIN and the biometric
        // entries are left in place.
        editor.remove("TOKEN");
        if (!keepHost) editor.remove("HOST");
        return editor.commit();
    }

    public static void remove(Context context, String strKey) {
        if (context != null) {
            SharedPreferences sharedPrefs = obtainSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // The commit result is dropped, so callers cannot tell whether the key was removed.
            editor.remove(strKey);
            editor.commit();
        }
    }

	public static void setAddressTypeFilterPosition(Context context, int filterPosition) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// Committed synchronously, but the result is dropped. The getter returns 0 when
			// nothing was stored.
			editor.putInt(ADDRESS_TYPE_FILTER, filterPosition);
			editor.commit();
		}
	}

	public static int getAddressTypeFilterPosition(Context context) {
		int position = 0;
		if (context != null) {
			SharedPreferences prefs = obtainSharedPreferences(context);
			position = prefs.getInt(ADDRESS_TYPE_FILTER, 0);
		}
		return position;
	}

	public static boolean isSateliteModeOn(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			return sharedPrefs.getBoolean(SATELITE_MODE, false);
		}
		return false;
	}

	public static void setSateliteMode(Context context, boolean enabled) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// Written with apply; reads as false until set.
			editor.putBoolean(SATELITE_MODE, enabled);
			editor.apply();
		}
	}

	public static void storeBiometricData(Context context, String domain, String host, String token) {
		if (context != null) {
			// Retrieve the Preferences object, and save the data into it.
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// Each value is encrypted on its own, and a null argument removes its key. All three
			// are written in one commit whose result is dropped.
			editor.putString(BIOMETRIC_DOMAIN, encrypt(context, domain));
			editor.putString(BIOMETRIC_HOST, encrypt(context, host));
			editor.putString(BIOMETRIC_TOKEN, encrypt(context, token));
			editor.commit();
		}
	}

	public static String getBiometricToken(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			// An absent key gives "" rather than null, so decrypt runs on it instead of returning
			// null early.
			String val = sharedPrefs.getString(BIOMETRIC_TOKEN, "");
			return decrypt(context, val);
		}
		return "";
	}

	public static String getBiometricDomain(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			// Same handling as the token: "" for an absent key is passed to decrypt.
			String val = sharedPrefs.getString(BIOMETRIC_DOMAIN, "");
			return decrypt(context, val);
		}
		return "";
	}

	public static String getBiometricHost(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			// Same handling as the token: "" for an absent key is passed to decrypt.
			String val = sharedPrefs.getString(BIOMETRIC_HOST, "");
			return decrypt(context, val);
		}
		return "";
	}

	/**
	 * @param context
	 * @param offlineTripId - field name : offlineTripId
	 * @return TriploggerInfo - the TriploggerInfo object of the given offlineTripId
	 */
	public static TripLoggerInfo getOfflineTripById(Context context, String offlineTripId) {
		if(context != null) {
			// Re-reads and parses the trip list file on every call.
			TripLoggerList savedTripList = getTripLoggerList(context);
			if(savedTripList != null && savedTripList.getTrips() != null) {
				for(TripLoggerInfo tripInfo : savedTripList.getTrips()) {
					// Returns the first trip whose ID matches ignoring case. A null offlineTripId
					// never matches, since equalsIgnoreCase(null) is false.
					if(tripInfo.getOfflineTripId() != null && tripInfo.getOfflineTripId().equalsIgnoreCase(offlineTripId))
						return tripInfo;
				}
			}
		}
		return null;
	}

	/**
	 * @param context
	 * @param offlineTripId - id of the offline saved trip to delete from the stored trip list
	 * @return
	 */
	public static TripLoggerList deleteOfflineTripById(Context context, String offlineTripId) {
		if(context != null) {
			TripLoggerList savedTripList = getTripLoggerList(context);
			TripLoggerInfo deletedInfo = null;
			if(savedTripList != null && savedTripList.getTrips() != null) {
				// Only the first matching trip is removed, even if later trips share the ID.
				for(TripLoggerInfo tripInfo : savedTripList.getTrips()) {
					if(tripInfo.getOfflineTripId() != null && tripInfo.getOfflineTripId().equalsIgnoreCase(offlineTripId)) {
						deletedInfo = tripInfo;
						break;
					}
				}
				if(deletedInfo != null) {
					savedTripList.getTrips().remove(deletedInfo);
					// Rewrites the whole per-user list file with the trip removed.
					PersistentUtil.setOfflineTripLoggerList(context, savedTripList);
				}
			}
			// Reads back from disk, so the result shows what was saved. When nothing matched this
			// is the unchanged list, and it is null if the list could not be read.
			return PersistentUtil.getTripLoggerList(context);
		}
		return null;
	}

    /**
     * Saves a new caption file (srt) for a video
     * @param context
     * @param srtCaption
     * @param machineId
     * @param mediaGuid
     */
    public static void saveVideoCaption(Context context, String srtCaption, String machineId, String mediaGuid) {
        if (context != null) {
            // The file name joins both IDs: machine "m1" and media "g7" give caption_m1_g7.srt in
            // the files directory. Any existing file is replaced.
            String fileName = "caption_" + machineId + "_" + mediaGuid + ".srt";
            FileOutputStream fOut;
            try {
                fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                // A null srtCaption throws here; the exception is caught and printed, and nothing
                // is written.
                fOut.write(srtCaption.getBytes());
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the caption saved file (srt) for a video
     * @param context
     * @param machineId
     * @param mediaGuid
     */
    public static Uri loadVideoCaption(Context context, String machineId, String mediaGuid) {
        try {
            // The path must match the name built by saveVideoCaption. A file Uri is returned only
            // when that file exists.
            String captionFilePath = context.getFilesDir() + "/caption_" + machineId + "_" + mediaGuid + ".srt";
            File captionFile = new File(captionFilePath);
            
            if(captionFile.exists())
            	return Uri.fromFile(captionFile);
            else
            	return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
    }
    
    /**
     * Returns the Uri of the caption file for a video, whether or not the file exists
     * @param context
     * @param machineId
     * @param mediaGuid
     * @return
     */
    public static Uri getPlaceholderVideoCaption(Context context, String machineId, String mediaGuid) {
        try {
            // Uses the same path as loadVideoCaption, but returns the Uri whether or not the file
            // exists.
            String captionFilePath = context.getFilesDir() + "/caption_" + machineId + "_" + mediaGuid + ".srt";
            File captionFile = new File(captionFilePath);
            
            return Uri.fromFile(captionFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
    }

	public static void setActiveGeofence(Context context, Double lat, Double lng, Float radius, String visitId) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// lat, lng and radius must be non-null: toString and the Float unboxing in putFloat
			// throw otherwise, and nothing catches it. Coordinates are kept as text, so the full
			// double value survives, unlike a float.
			editor.putString("capturedLatitude", lat.toString());
			editor.putString("capturedLongitude", lng.toString());
			editor.putFloat("visitGeofenceRadius", radius);
			editor.putString("geoFenceId", visitId);
			editor.apply();
		}
	}

	public static void removeActiveGeofence(Context context) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.remove("capturedLatitude");
			editor.remove("capturedLongitude");
			editor.remove("visitGeofenceRadius");
			// Removing all four keys makes getActiveGeofence return null afterwards.
			editor.remove("geoFenceId");
			editor.apply();
		}
	}

	public static GeofenceModel getActiveGeofence(Context context) {
		GeofenceModel geofenceModel = null;
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			String capturedLatitude = sharedPrefs.getString("capturedLatitude", null);
			String capturedLongitude = sharedPrefs.getString("capturedLongitude", null);
			Float visitGeofenceRadius = sharedPrefs.getFloat("visitGeofenceRadius", 0.0f);
			String geoFenceId = sharedPrefs.getString("geoFenceId", null);
			// A model is built only when both coordinate strings are non-empty. The radius reads
			// as 0 if absent, and the ID may be null.
			if (!TextUtils.isEmpty(capturedLatitude) && !TextUtils.isEmpty(capturedLongitude)) {
				geofenceModel =
						new GeofenceModel(Util.convertStringToDouble(capturedLatitude), Util.convertStringToDouble(capturedLongitude), visitGeofenceRadius, geoFenceId);
			}

		}

		return geofenceModel;
	}

	public static void setBKP(Context context, boolean is) {
		if (context != null) {
			SharedPreferences sharedPrefs = obtainSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("BKP", is);
			// Written with apply; isBKP reads false until set.
			editor.apply();
		}
	}

	public static boolean isBKP(Context context) {
		// There is no context check here: a null context makes obtainSharedPreferences return
		// null, and the next line then throws.
		SharedPreferences sharedPrefs = obtainSharedPreferences(context);
		return sharedPrefs.getBoolean("BKP", false);
	}
}
