/*
 * Runs a home-screen widget whose button captures the device position, turns it into an address
 * and sends it to WidgetPresenter as a quick check-in location. Progress and results are written
 * to the widget's text line. onUpdate sets up the layout: the header opens LoginActivity, and the
 * button sends a GET_LOCATION broadcast back to this provider. onReceive passes that broadcast,
 * and the granted or denied permission-result broadcasts, on to gotoQuickCapture. That method
 * checks the stored token and trip-entry flag before capturing location. When location permission
 * is missing, this instance registers itself for the result and then starts GetPermissionActivity.
 * The context, the coordinates and the presenter are kept in instance fields between these
 * callbacks.
 */
package com.quarivo.selnerix.widget.provider;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.GetPermissionActivity;
import com.quarivo.selnerix.widget.service.presenter.WidgetPresenter;
import com.quarivo.selnerix.widget.service.view.WidgetView;

import java.util.Calendar;
import java.util.HashMap;

import selnerix.quarivo.com.sdk.model.checkin.CreateLocationResponse;

public class WidgetProvider extends AppWidgetProvider implements WidgetView {

    /**
     * Keys of the request body that getLocationByGPS builds for the quick check-in.
     */
    private static final String ADDRESS_ID = "address_id";
    private static final String ADDRESS_NAME = "address_name";
    private static final String ADDRESS1 = "address1";
    private static final String ADDRESS2 = "address2";
    private static final String STATE = "state";
    private static final String CITY = "city";
    private static final String ZIP = "zip";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String ACCURACY = "accuracy";
    private static final String USER_MODIFIED = "user_modified";
    private static final String SOURCE = "source";
    private static final String CAPTURED_DATE = "captured_date";
    private static final String CAPTURED_TIME = "captured_time";
    private static final String CAPTURED_LATITUDE = "captured_latitude";
    private static final String CAPTURED_LONGITUDE = "captured_longitude";

    /**
     * Shared by the header's activity PendingIntent and the button's broadcast PendingIntent; the
     * two don't replace each other because they are of different types.
     */
    private final int HEADER_REQUEST_CODE = 1900;
    private final String ACTION_GET_LOCATION = "GET_LOCATION";
    /**
     * Stored by every entry point, because updateText and the asynchronous callbacks read it
     * instead of taking a context.
     */
    private Context mContext = null;
    /**
     * The last fix from LocationUtil, read later by the geocoding callback.
     */
    private double mLatitude = 0, mLongitude = 0;
    private WidgetPresenter presenter;


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        mContext = context;
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        handleWidgetHeader(context, remoteView);
        handleLocationWidgetButton(context, remoteView);

        String token = PersistentUtil.getToken(context);
        // With no token the text asks the user to log in; with a token but trip entry not allowed
        // it shows the no-authorization text; otherwise the text is left as the layout sets it.
        if (TextUtils.isEmpty(token)) {
            remoteView.setTextViewText(R.id.widget_location_textview, mContext.getString(R.string.widget_must_be_logged_in));
        } else if (!PersistentUtil.getBoolean(context, "allow_trip_entry_screens")) {
            remoteView.setTextViewText(R.id.widget_location_textview, context.getString(R.string.widget_no_trip_authorization));
        }

        for (int appWidgetId : appWidgetIds) {
            // The same RemoteViews, with the same click handlers, is applied to every instance of
            // the widget.
            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        // These results reach this instance only after requestPermissionFromWidget registered it,
        // so it unregisters itself before handling the result.
        if (intent.getAction().equals("GetPermissionsActivity.permissions_granted")) {
            context.unregisterReceiver(this);
            onPermissionsGranted(intent, context);
        } else if (intent.getAction().equals("GetPermissionsActivity.permissions_denied")) {
            context.unregisterReceiver(this);
            onPermissionsDenied();
        } else {
            // Every other broadcast, including the widget update that super handles, also goes
            // through gotoQuickCapture. So the login and authorization checks run again and show
            // their toast and text when they fail.
            super.onReceive(context, intent);
            gotoQuickCapture(intent, context);
        }
    }

    private void onPermissionsGranted(Intent intent, Context context) {
        gotoQuickCapture(intent, context);
    }

    private void onPermissionsDenied() {
        updateText(mContext.getString(R.string.widget_agree_background_location));
    }

    private void createPresenter(Context context) {

        // Built from the stored token and domain and attached to this provider as its view, so
        // showLoading, showError and onQuickCheckInCreated are called back here.
        this.presenter = new WidgetPresenter(PersistentUtil.getToken(context), PersistentUtil.getDomain(context));
        this.presenter.attachView(this);
    }

    private void gotoQuickCapture(Intent intent, Context context) {

        mContext = context;
        String token = PersistentUtil.getToken(context);
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(context, context.getString(R.string.widget_must_be_logged_in), Toast.LENGTH_SHORT).show();
            updateText(context.getString(R.string.widget_must_be_logged_in));
        } else if (PersistentUtil.getBoolean(context, "allow_trip_entry_screens")) {
            createPresenter(context);
            String action = intent.getAction();
            // A granted permission result counts as a location request, so capture continues after
            // the permission screen without another tap.
            boolean isLocation = ACTION_GET_LOCATION.equals(action) || "GetPermissionsActivity.permissions_granted".equals(action);
            if (isLocation) {
                quickCaptureLocation(context);
            }
        } else {
            updateText(context.getString(R.string.widget_no_trip_authorization));
            Toast.makeText(context, context.getString(R.string.widget_no_trip_authorization), Toast.LENGTH_SHORT).show();
        }
    }

    public void quickCaptureLocation(Context context) {

        updateText("Loading...");
        // On Q and newer, a missing background-location grant sends the user to the permission
        // screen. Below Q the version test makes this branch false, so only fine location decides.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            updateText(context.getString(R.string.widget_grant_location_access));
            requestPermissionFromWidget(context);
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtil locationUtil = new LocationUtil(context);
            // The listener stores the fix and then starts reverse geocoding it.
            locationUtil.setOnlocationReceiveListener(new LocationUtil.OnLocationReceivedListener() {
                @Override
                public void onLocationReceived(double latitude, double longitude) {
                    mLatitude = latitude;
                    mLongitude = longitude;
                    getLocationByGPS();
                }
            });
            locationUtil.useMyLocation();
        } else {
            updateText(context.getString(R.string.widget_grant_location_access));
            requestPermissionFromWidget(context);
        }
    }

    private void getLocationByGPS() {
        // Created here if missing, so the success callback has a presenter to send the body to.
        if (presenter == null) {
            createPresenter(mContext);
        }
        new AddressGeodecoder(mContext).validateGps(mLatitude, mLongitude, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String address, String city, String state, String zip, String accuracyString) {

                HashMap<String, String> body = new HashMap<>();
                // Every value is a string. The geocoded address serves as both name and first
                // line, the second line is empty, and the captured coordinates repeat the fix.
                body.put(ADDRESS_ID, "0");
                body.put(ADDRESS_NAME, address);
                body.put(ADDRESS1, address);
                body.put(ADDRESS2, "");
                body.put(STATE, state);
                body.put(CITY, city);
                body.put(ZIP, zip);
                body.put(LATITUDE, String.valueOf(mLatitude));
                body.put(LONGITUDE, String.valueOf(mLongitude));
                body.put(ACCURACY, accuracyString);
                body.put(USER_MODIFIED, "0");
                body.put(LONGITUDE, String.valueOf(mLongitude));
                body.put(SOURCE, "0");
                // Date and time are taken when geocoding succeeds, not when the fix arrived.
                body.put(CAPTURED_DATE, DateUtil.formatDate(Calendar.getInstance().getTime()));
                body.put(CAPTURED_TIME, Util.convertCurrentTimeToHHMMSS());
                body.put(CAPTURED_LATITUDE, String.valueOf(mLatitude));
                body.put(CAPTURED_LONGITUDE, String.valueOf(mLongitude));
                presenter.createQuickCheckInLocation(body);
            }

            @Override
            public void onEmptyResult() {
                updateText("There is no Address available.");
            }

            @Override
            public void onError(String message) {
                updateText(message);
            }
        });
    }

    /**
     * Changes only this text on every instance of this provider, keeping their click handlers;
     * does nothing before a context has been stored.
     */
    private void updateText(String s) {

        if (mContext != null) {
            // A fresh RemoteViews holding only this text change; the partial update merges it into
            // each existing widget instead of replacing the whole layout.
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout);
            remoteViews.setTextViewText(R.id.widget_location_textview, s);
            AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(mContext, WidgetProvider.class)), remoteViews);
        }
    }

    private void handleWidgetHeader(Context context, RemoteViews remoteView) {

        Intent intent = new Intent(context, LoginActivity.class);
        // The header opens LoginActivity; the flag is passed through Util.getPendingIntentFlag
        // before use.
        PendingIntent pendIntent = PendingIntent.getActivity(context, HEADER_REQUEST_CODE, intent, Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        remoteView.setOnClickPendingIntent(R.id.widget_header, pendIntent);
    }

    private void handleLocationWidgetButton(Context context, RemoteViews remoteView) {
        remoteView.setOnClickPendingIntent(R.id.widget_get_location_button, getPendingSelfIntent(context, ACTION_GET_LOCATION));
    }

    private PendingIntent getPendingSelfIntent(Context context, String action) {
        // An explicit intent to this provider class, so the button's broadcast comes back through
        // onReceive with ACTION_GET_LOCATION.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, HEADER_REQUEST_CODE, intent, Util.getPendingIntentFlag(0));
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        mContext = context;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        mContext = context;
    }

    @Override
    public void showLoading(boolean show) {
        // false clears the text rather than restoring an earlier message.
        updateText(show ? "Loading..." : "");
    }

    @Override
    public void showError(int whichHandler, String errorMsg) {
        updateText(errorMsg);
    }

    @Override
    public void logoutUser(String errorMessage) {

    }

    @Override
    public void onQuickCheckInCreated(CreateLocationResponse locationResponse) {
        updateText(mContext.getString(R.string.widget_qc_created));
        // A Handler built without a Looper uses the current thread's Looper; the success text is
        // cleared 5000 ms (5 s) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateText("");
            }
        }, 5000);
    }

    private void requestPermissionFromWidget(Context context) {

        IntentFilter filter = new IntentFilter();
        filter.addAction("GetPermissionsActivity.permissions_granted");
        filter.addAction("GetPermissionsActivity.permissions_denied");
        // Registered on the application context and not exported, so this instance receives only
        // broadcasts sent from inside the app; onReceive unregisters it once either result
        // arrives.
        ContextCompat.registerReceiver(mContext.getApplicationContext(), this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = new Intent(context, GetPermissionActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an Activity, such
        // as this receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Background location is a separate permission from Q onward, so it is requested together
        // with fine location there; older versions request fine location alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.putExtra("permissions", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION});

        } else {
            intent.putExtra("permissions", new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
        context.startActivity(intent);
    }

}
