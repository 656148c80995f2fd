package com.quarivo.selnerix.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.BuildConfig;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import selnerix.quarivo.com.sdk.config.ApiConfig;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

/**
 * Static helpers shared by the whole app: network and location state, number and time
 * conversions, files and small view helpers.
 */
public class Util {

    private static final double METERS_PER_MILE = 1609.344;

    /**
     * Receives the result of checkInternetConnection on the main thread.
     */
    public interface InternetConnectionListener {
        void onResult(boolean connected);
    }

    public static boolean hasNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks that a server really answers, not only that a network is up: a HEAD request to the
     * API host (or to the stand-in server when the selnerix.stub.url property is set). The result
     * comes back on the main thread.
     */
    public static void checkInternetConnection(Context context, InternetConnectionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!hasNetworkConnection(context)) {
            handler.post(() -> listener.onResult(false));
            return;
        }
        AsyncExecutor.execute(() -> {
            boolean connected;
            try {
                String stub = System.getProperty("selnerix.stub.url");
                HttpURLConnection connection = (HttpURLConnection) new URL(stub != null ? stub : ApiConfig.BASE_URL).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connected = connection.getResponseCode() > 0;
                connection.disconnect();
            } catch (Exception e) {
                connected = false;
            }
            final boolean result = connected;
            handler.post(() -> listener.onResult(result));
        });
    }

    /**
     * Unwraps ContextWrappers until the BaseActivity behind a view's context; null if there is none.
     */
    public static BaseActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 0 for null, empty or non-numeric text.
     */
    public static int convertStringtoInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Double d = convertStringToDouble(value);
            return d != null ? d.intValue() : 0;
        }
    }

    /**
     * null for null, empty or non-numeric text.
     */
    public static Double convertStringToDouble(String value) {
        return FormatUtil.parseDouble(value == null ? null : value.trim());
    }

    /**
     * -1 for null, empty or non-numeric text.
     */
    public static long convertStringToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static String convertCurrentTimeToHHMMSS() {
        return convertTimeToHHMMSS(System.currentTimeMillis());
    }

    public static String convertToHHMMSS(int hour, int minute, int second) {
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    public static String convertTimeToHHMMSS(long timeMillis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public static String formatDouble(Object value) {
        Double d = FormatUtil.parseDouble(value);
        return formatDouble(d != null ? d : 0d, 2, 0);
    }

    /**
     * Groups thousands and keeps between minFractionDigits and maxFractionDigits decimals.
     */
    public static String formatDouble(double value, int maxFractionDigits, int minFractionDigits) {
        java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(maxFractionDigits);
        format.setMinimumFractionDigits(minFractionDigits);
        return format.format(value);
    }

    public static String formatCoordinateValue(Double value) {
        return value == null ? "" : String.format(Locale.US, "%.6f", value);
    }

    /**
     * A duration in seconds as h:mm:ss.
     */
    public static String formatInterval(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
    }

    public static double meterToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    public static double milesToMeter(double miles) {
        return miles * METERS_PER_MILE;
    }

    /**
     * A File for a local path or file:// URI; null when the path is empty or names no file.
     */
    public static File convertToFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /**
     * True for a web address or an existing local file.
     */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("http://") || path.startsWith("https://") || convertToFile(path) != null;
    }

    public static boolean isNumber(String value) {
        return convertStringToDouble(value) != null;
    }

    /**
     * The system photo picker exists from Android 13 on.
     */
    public static boolean isPhotoPickerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Adds FLAG_IMMUTABLE, which Android 12 and later require for every PendingIntent.
     */
    public static int getPendingIntentFlag(int flag) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flag | PendingIntent.FLAG_IMMUTABLE : flag;
    }

    /**
     * Hides the soft keyboard if it is shown for the focused view, else shows it.
     */
    public static void hideShowSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm == null) {
            return;
        }
        if (view != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            return;
        }
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Marks the toolbar with an "offline mode" subtitle while offline mode is on.
     */
    public static void showIsOfflineModeEnabledIndicator(Activity activity, Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setSubtitle(PersistentUtil.isOfflineModeEnabled(activity) ? activity.getString(R.string.offline_mode_enabled) : null);
        }
    }

    /**
     * A trip logger trip from the field map of the trip form (keys as the API names them, e.g.
     * trip_date, from_latitude), for storing a trip made offline. The form writes an unset number as
     * "null", which is left out like an empty field.
     */
    public static TripLoggerInfo createTripFromMap(Map<String, String> fields) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!TextUtils.isEmpty(field.getValue()) && !"null".equals(field.getValue())) {
                json.addProperty(field.getKey(), field.getValue());
            }
        }
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        return gson.fromJson(json, TripLoggerInfo.class);
    }

    public static String getAppVersion(Context context) {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String getAppVersionName(Context context) {
        return BuildConfig.VERSION_NAME;
    }
}
