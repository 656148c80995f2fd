package com.solviren.navigation.location;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import com.solviren.navigation.model.location.Location;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Adapter styled class that should be extended when attempting to create a new Location
 * Provider for navigation.
 * <p>The designation of this interface to be an abstract class over an interface helps facilitate
 * future additions of functionality without the risk of breaking users existing adapters that are
 * already in place as is the case with an interface.
 */
public abstract class LocationProviderAdapter implements Parcelable {

    private static final String TAG = "LocationProviderAdapter";

    /**
     * Copy-on-write, so a listener can remove itself while notifyListenersLocationChanged is
     * iterating, as the one-shot listener in acquireLocation does.
     */
    private Set<LocationListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * The pending one-shot listener from acquireLocation, or null once it has fired. Only one is
     * tracked, so a second acquireLocation before the first fires overwrites it.
     */
    private LocationListener mLocationListener;
    /**
     * Never read or written in this class. It is left for subclasses to track whether updates are
     * active.
     */
    protected boolean mAreLocationUpdatesRunning = false;
    /**
     * A single shared instance. Because mListeners is a set, repeated acquireLocation calls
     * register it only once.
     */
    private final LocationListener mIntervalVerificationListener = new
            VerifyLocationUpdateIntervalListener();

    public interface LocationAcquisitionListener {

        /**
         * Fired once a location has been acquired from the location provider.
         * <p>
         * The location provided is either the last known location, if it meets the age and
         * accuracy constraints passed when acquiring the location, or the next location reported
         * by the location provider.
         *
         * @param location The location acquired from the location provider.
         */
        void onLocationAcquired(Location location);
    }

    /**
     * Should be used to initialize any necessary setup before use of the current location provider.
     * <p>
     * If resources or objects need to be initialized before use of the provider then this is where
     * the application components should be started up.
     *
     * @param context The application context that should be used throughout the location providers
     *                use.
     */
    public void initialize(Context context) {
    }

    /**
     * Update any state to indicate this location provider is no longer used.
     * This may be called even if the LocationProvider was not initialized.
     */
    public void deinitialize() {
        // Listeners are dropped and updates cancelled unconditionally, so this works even without
        // initialize() or any registered listener.
        mListeners.clear();
        cancelLocationUpdates();
    }

    public synchronized void addLocationListener(LocationListener listener) {

        Log.d(TAG, "addLocationListener() listener: " + listener);
        // Updates start only on the empty-to-non-empty transition, and later listeners share the
        // running updates. Adding a listener that is already present changes nothing.
        boolean wasEmpty = mListeners.isEmpty();
        mListeners.add(listener);

        if (wasEmpty) {
            Log.d(TAG, "addLocationListener() listener is first to be added: " + listener);
            // The first listener starts the location updates.
            requestLocationUpdates();
        }
    }

    public synchronized void removeLocationListener(LocationListener listener) {
        Log.d(TAG, "removeLocationListener() listener: " + listener);
        boolean wasRemoved = mListeners.remove(listener);
        // Cancels only when the last listener leaves. Removing the pending acquireLocation
        // listener never cancels, even as the last one. The interval listener normally stays
        // registered anyway.
        if (wasRemoved && listener != mLocationListener && mListeners.size() == 0) {
            // No listeners left, so location updates are no longer needed.
            cancelLocationUpdates();
        }
    }

    protected boolean hasListeners() {
        return !mListeners.isEmpty();
    }

    /**
     * Iterates a snapshot of the copy-on-write set. Listeners added or removed during this loop do
     * not affect the current delivery.
     */
    protected void notifyListenersLocationChanged(Location location) {
        for (LocationListener listener : mListeners) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Age in ms, taking getTime() as epoch ms. Example: now 10 000 and fix 7 500 give 2 500. A fix
     * time in the future yields a negative age, which passes any age filter.
     */
    protected long determineLocationAge(Location location) {
        return System.currentTimeMillis() - location.getTime();
    }

    /**
     * Allows the location updating thread to being running and listening to location providers on
     * device to grab the current known location.
     * <p>
     * This will get called from {@link #addLocationListener(com.solviren.navigation.location.LocationListener)}.
     * <p>
     * The abstract should be overridden with whatever location getting provider is of consumers
     * choice.
     */
    public abstract void requestLocationUpdates();

    /**
     * Stops the location updates from the location provider.
     * <p>
     * This will get called from {@link #deinitialize()} and when the last listener is removed.
     */
    protected abstract void cancelLocationUpdates();

    /**
     * Gets the last best known location from potentially cached locations inside of the system
     * processors.
     * <p>
     * Just because a location has been cached does not mean that it is not relevant for the
     * consumers use cases; it is often the first best indicator of most recently known place that
     * can be used to start the initial search for a phones known position.
     *
     * @return The last best location from system memory inside of a caching operation, or null if
     * no location had been previously cached to the consumers application.
     */
    public abstract Location getLastKnownLocation();

    public abstract String getLocationProviderId();

    /**
     * Acquires a {@code Location} from the location provider and passes that location to the {@link
     * com.solviren.navigation.location.LocationProviderAdapter.LocationAcquisitionListener} that is
     * provided. <p> The last known location is used if it meets the given age and accuracy
     * filters; otherwise a temporary listener is registered and the next location reported by the
     * provider is passed on.
     *
     * @param locationAcquisitionListener The listener that will handle delivering the location
     *                                    that was discovered to the consumer of the provider .
     * @param maxLocationAge              The maximum age that is still relevant for the found
     *                                    location to be used by the consumer.
     * @param maxLocationAccuracy         The insurance that the location returned has a decent
     *                                    enough accuracy to be used by the consumers application.
     */
    public void acquireLocation(final LocationAcquisitionListener locationAcquisitionListener, long
            maxLocationAge,
            float maxLocationAccuracy) {

        Log.d(TAG, "acquireLocation() locationAcquisitionListener: " +
                locationAcquisitionListener);

        // First, try using getLastKnownLocation() to see if it meets the filters specified.
        Location lastLocation = getLastKnownLocation();
        // Both filters are inclusive. With maxLocationAge 5 000, a fix exactly 5 000 ms old with
        // accuracy equal to maxLocationAccuracy is accepted.
        if (lastLocation != null && determineLocationAge(lastLocation) <= maxLocationAge &&
                lastLocation.getAccuracy() <= maxLocationAccuracy) {
            // Invoke the listener and then return immediately.
            Log.d(TAG, "acquireLocation() will call onLocationAcquired() with location: " +
                    lastLocation);
            // Delivered synchronously on the caller's thread, and no updates are requested in this
            // case.
            locationAcquisitionListener.onLocationAcquired(lastLocation);
            return;
        }

        // lastLocation isn't available, or doesn't meet the criteria passed to this method.  Now
        // get a fresh location using automatic location updates.
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistered before delivery so it fires at most once. If the field still points
                // at this listener, the removal does not cancel updates.
                removeLocationListener(this);
                // Cleared only after removal, because removeLocationListener compares against this
                // field.
                if (mLocationListener == this) {
                    mLocationListener = null;
                }
                Log.d(TAG, "acquireLocation() LOCAL listener fired; will call onLocationAcquired()" +
                        " with location: " + location);
                locationAcquisitionListener.onLocationAcquired(location);
            }
        };

        Log.d(TAG, "acquireLocation() lastLocation not within specs; so adding LOCAL listener: " +
                mLocationListener);
        // The one-shot listener goes first so it starts updates if none were running. The interval
        // checker then joins and stays registered, so updates keep running after the one-shot
        // fires.
        addLocationListener(mLocationListener);
        addLocationListener(mIntervalVerificationListener);
    }

    /**
     * Concrete helper LocationListener that is used to internally check to see if the amount of
     * time elapsed from one location update to the next is beyond the MAXIMUM_RECOMMENDED_INTERVAL.
     * If this interval is surpassed, then a debug message is logged to alert the developer who may
     * be executing in Debug mode.
     */
    private static class VerifyLocationUpdateIntervalListener implements LocationListener {

        /**
         * Gaps above 2 000 ms are logged. Example: updates received at 0 and 2 500 ms log a gap of
         * 2 500 ms.
         */
        private static final long MAXIMUM_RECOMMENDED_INTERVAL_MS = 2000L;
        /**
         * Boxed so that null means no update has been seen yet. The first update only records its
         * time.
         */
        private Long lastUpdateTime;

        @Override
        public void onLocationChanged(Location location) {
            // Uses wall-clock receipt time, not the locations' own timestamps.
            long currentUpdateTime = System.currentTimeMillis();

            if (lastUpdateTime != null) {
                long elapsedTimeSinceLastUpdate = currentUpdateTime - lastUpdateTime;
                if (elapsedTimeSinceLastUpdate > MAXIMUM_RECOMMENDED_INTERVAL_MS) {
                    Log.d(TAG, "Location update interval is greater than recommended maximum. Time " +
                            "since last interval: " + elapsedTimeSinceLastUpdate + " ms.");
                }
            }
            lastUpdateTime = currentUpdateTime;
        }
    }
}
