/*
 * Callers bind, take the instance from LocalBinder and call requestLocationUpdates, which also
 * starts the service so it survives unbinding; START_STICKY asks the system to recreate it if it
 * is killed. Each fix from the GPS and network providers is checked against the fence read fresh
 * from PersistentUtil, so a change to the stored fence applies from the next fix. The first fix
 * outside the radius clears the stored fence, sends one broadcast, and stops both the updates and
 * the service.
 */
package com.quarivo.selnerix.triplogger.geofence;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarivo.selnerix.util.PersistentUtil;

/**
 * Watches the device's location while a geofence is active (PersistentUtil.getActiveGeofence) and, when a fix
 * falls outside its radius, sends the local broadcast GEOFENCE_TRANSITION_EXIT with EXIT_VISIT (fence "Visit")
 * or EXIT_TRIP (any other fence). Bound by GeofenceActivity; started as well while updates are requested, so it
 * outlives the screen.
 */
public class LocationUpdatesService extends Service implements LocationListener {

    public static final String ACTION_GEOFENCE_EXIT = "GEOFENCE_TRANSITION_EXIT";
    private static final String VISIT_FENCE_ID = "Visit";
    /**
     * Minimum time between updates; the minimum distance passed with it is 0, so movement is not
     * required for a fix.
     */
    private static final long UPDATE_INTERVAL_MS = 10000L;
    /**
     * Every listed provider the device has is registered, not just the first one found.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final IBinder mBinder = new LocalBinder();
    private LocationManager mLocationManager;
    /**
     * Keeps requestLocationUpdates from registering the listener twice.
     */
    private boolean mRequestingUpdates;

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        // A second call while updates run, or a call without a LocationManager, does nothing.
        if (mRequestingUpdates || mLocationManager == null) {
            return;
        }
        // Starting the service as well as binding it keeps it running after clients unbind, until
        // stopSelf.
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            for (String provider : PROVIDERS) {
                // Providers the device lacks are skipped; with none present, the flag stays false.
                if (mLocationManager.getAllProviders().contains(provider)) {
                    // Callbacks arrive on the main thread.
                    mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, this, Looper.getMainLooper());
                    mRequestingUpdates = true;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the flag is reset, but a provider registered before the
            // throw stays registered until removeUpdates.
            mRequestingUpdates = false;
        }
    }

    public void removeLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        mRequestingUpdates = false;
        // stopSelf ends the started state; bound clients still keep the service alive until they
        // unbind.
        stopSelf();
    }

    @Override
    public void onLocationChanged(Location location) {
        GeofenceModel fence = PersistentUtil.getActiveGeofence(getApplicationContext());
        // No stored fence, or one without a centre, ignores the fix.
        if (fence == null || fence.getLatitude() == null || fence.getLongitude() == null) {
            return;
        }
        float[] distance = new float[1];
        Location.distanceBetween(fence.getLatitude(), fence.getLongitude(), location.getLatitude(), location.getLongitude(), distance);
        // A null radius counts as 0, so any distance exits. With radius 100, a fix 120 m away
        // exits, while one exactly 100 m away stays inside because the test is strictly greater.
        if (distance[0] > (fence.getRadius() == null ? 0f : fence.getRadius())) {
            // The fence is cleared before the broadcast, so later fixes find no fence and cannot
            // fire again.
            PersistentUtil.removeActiveGeofence(getApplicationContext());
            Intent exit = new Intent(ACTION_GEOFENCE_EXIT);
            // The id "Visit" sets EXIT_VISIT; any other id, including null, sets EXIT_TRIP.
            exit.putExtra(VISIT_FENCE_ID.equals(fence.getId()) ? "EXIT_VISIT" : "EXIT_TRIP", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(exit);
            removeLocationUpdates();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // The listener is unregistered even if removeLocationUpdates was never called.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
