/* Stand-in for Google Play services' location request: it holds what the app asks for. */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval;
    private long mFastestInterval;
    private int mNumUpdates = Integer.MAX_VALUE;
    private boolean mWaitForAccurateLocation;
    private int mPriority = PRIORITY_HIGH_ACCURACY;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    /**
     * Play services rejects a count of zero or less, but this stub stores any value.
     */
    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public LocationRequest setWaitForAccurateLocation(boolean wait) {
        mWaitForAccurateLocation = wait;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
