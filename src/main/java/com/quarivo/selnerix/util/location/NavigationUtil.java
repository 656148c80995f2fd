package com.quarivo.selnerix.util.location;

import android.app.Activity;
import android.content.Context;

import com.solviren.navigation.location.LocationProviderAdapter;

/**
 * Holds the one location provider the app hands to the navigation library, and gets single
 * fixes from it.
 */
public class NavigationUtil {

    /** A cached fix up to this old (ms) is used as is. */
    private static final long MAX_LOCATION_AGE_MS = 30 * 1000L;
    /** A cached fix must be at least this accurate (m) to be used. */
    private static final float MAX_LOCATION_ACCURACY_M = 100f;

    private static NavigationUtil sInstance;

    private final LocationProviderAdapter mLocationProviderAdapter;

    private NavigationUtil(Context context) {
        mLocationProviderAdapter = new DeviceLocationProviderAdapter();
        mLocationProviderAdapter.initialize(context.getApplicationContext());
    }

    public static synchronized NavigationUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NavigationUtil(context);
        }
        return sInstance;
    }

    public LocationProviderAdapter getLocationProviderAdapter() {
        return mLocationProviderAdapter;
    }

    /**
     * Hands the listener a recent cached fix, or the next fix the provider reports. The
     * listener runs on the main thread.
     */
    public static void acquireLocation(Activity activity, LocationProviderAdapter adapter,
                                       LocationProviderAdapter.LocationAcquisitionListener listener) {
        adapter.initialize(activity.getApplicationContext());
        adapter.acquireLocation(location -> activity.runOnUiThread(() -> listener.onLocationAcquired(location)),
                MAX_LOCATION_AGE_MS, MAX_LOCATION_ACCURACY_M);
    }
}
