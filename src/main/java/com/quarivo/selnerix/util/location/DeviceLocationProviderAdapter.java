/*
 * Registers itself with the platform LocationManager for every provider in PROVIDERS the device
 * has, and forwards each fix, converted by toLocation, to the listeners of the
 * LocationProviderAdapter base class. initialize must run first: until then mLocationManager is
 * null, and requestLocationUpdates and getLastKnownLocation do nothing or return null.
 * mAreLocationUpdatesRunning, from the base class, stops a second registration. Parcelling carries
 * no state, so an unparcelled copy needs initialize again.
 */
package com.quarivo.selnerix.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.location.LocationProviderAdapter;
import com.solviren.navigation.model.location.Location;

/**
 * The {@link LocationProviderAdapter} the app hands to the navigation library: the device's fixes from the
 * platform LocationManager (GPS and network providers). The caller holds the location permission before
 * {@link #initialize(Context)}.
 */
public class DeviceLocationProviderAdapter extends LocationProviderAdapter implements android.location.LocationListener {

    /**
     * Minimum time between updates passed to the platform; the minimum distance is 0, so movement
     * alone never holds an update back.
     */
    private static final long UPDATE_INTERVAL_MS = 1000L;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Builds a fresh adapter with no LocationManager and no running updates, matching
     * writeToParcel, which writes nothing.
     */
    public static final Parcelable.Creator<DeviceLocationProviderAdapter> CREATOR = new Parcelable.Creator<DeviceLocationProviderAdapter>() {
        @Override
        public DeviceLocationProviderAdapter createFromParcel(Parcel source) {
            return new DeviceLocationProviderAdapter();
        }

        @Override
        public DeviceLocationProviderAdapter[] newArray(int size) {
            return new DeviceLocationProviderAdapter[size];
        }
    };

    private LocationManager mLocationManager;

    @Override
    public void initialize(Context context) {
        // Takes the manager from the application context, so the adapter holds no reference to the
        // caller's context.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Listeners added before initialize could not start updates then, so they are started
        // here.
        if (hasListeners()) {
            requestLocationUpdates();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates() {
        // Returns early before initialize and when updates are already registered, so repeated
        // calls do not stack registrations.
        if (mLocationManager == null || mAreLocationUpdatesRunning) {
            return;
        }
        for (String provider : PROVIDERS) {
            // getAllProviders also lists disabled providers, so a provider that is present but off
            // is still registered.
            if (mLocationManager.getAllProviders().contains(provider)) {
                // Both providers deliver to this same listener on the main looper, so GPS and
                // network fixes interleave in onLocationChanged.
                mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, this, Looper.getMainLooper());
                // Set only if at least one provider was registered; on a device with neither, the
                // flag stays false and a later call tries again.
                mAreLocationUpdatesRunning = true;
            }
        }
    }

    @Override
    protected void cancelLocationUpdates() {
        if (mLocationManager != null) {
            // removeUpdates unregisters this listener from every provider at once.
            mLocationManager.removeUpdates(this);
        }
        // Reset even when the manager is null, so a later requestLocationUpdates is not blocked.
        mAreLocationUpdatesRunning = false;
    }

    /**
     * The newest last known fix of the providers, or null.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation() {
        if (mLocationManager == null) {
            return null;
        }
        android.location.Location newest = null;
        for (String provider : PROVIDERS) {
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            android.location.Location fix = mLocationManager.getLastKnownLocation(provider);
            // Picks by fix time alone, not accuracy: a GPS fix at time 1000 loses to a network fix
            // at 5000. On a tie the strictly greater test keeps the earlier provider, GPS.
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest == null ? null : toLocation(newest);
    }

    @Override
    public String getLocationProviderId() {
        return "android.location.LocationManager";
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Called on the main looper for fixes from either provider.
        notifyListenersLocationChanged(toLocation(location));
    }

    /**
     * Platform callbacks that need no handling here.
     */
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
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; createFromParcel rebuilds an empty adapter.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private static Location toLocation(android.location.Location fix) {
        // Altitude, bearing and speed are 0 when the platform fix has none; units are degrees,
        // metres, m/s and milliseconds of UTC time.
        return new Location(fix.getLatitude(), fix.getLongitude(), fix.getAltitude(), fix.getBearing(), fix.getSpeed(),
                fix.getAccuracy(), fix.getTime());
    }
}
