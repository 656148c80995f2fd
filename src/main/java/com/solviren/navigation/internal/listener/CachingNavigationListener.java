package com.solviren.navigation.internal.listener;

import android.util.Log;

import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.listener.NavigationProgressListener;
import com.solviren.navigation.listener.NavigationStateListener;
import com.solviren.navigation.listener.SpeedLimitSpanListener;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteStoppedReason;
import com.solviren.navigation.model.SpeedLimit;
import com.solviren.navigation.model.SpeedLimitSpan;
import com.solviren.navigation.model.Traffic;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.model.location.LocationObservation;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A class that implements the progress and state listener interfaces
 * (see {@link NavigationStateListener} and {@link NavigationProgressListener})
 * and caches the most recent callback that was received from the
 * listener interfaces.
 *
 * For the state listener, the last state that was entered will be returned.
 *
 * For the progress listener we keep track of the last upcoming maneuver that was received
 * in addition to the last location update.
 */
public class CachingNavigationListener implements NavigationStateListener,
        NavigationProgressListener, TrafficResponseListener, SpeedLimitSpanListener {
    private static final String TAG = LogUtil.generateLoggingTag(CachingNavigationListener.class);

    /**
     * The last state that was entered by the navigation controller.
     */
    private NavigationState mLastNavigationState;

    /**
     * The last {@link LocationObservation} that was received by the location receiver component.
     */
    private LocationObservation mLastLocationObservation;

    /**
     * The next unencountered upcoming maneuver on the current route.
     */
    private Maneuver mNextManeuver;

    /**
     * The {@link SpeedLimitSpan}s that we are currently in the bounds of,
     * by {@link com.solviren.navigation.model.SpeedLimit.Type}.
     */
    private Map<SpeedLimit.Type, SpeedLimitSpan> mSpeedZonesByType = new HashMap<>(3);

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationStarted() {
        mLastNavigationState = NavigationState.STARTED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationPaused() {
        mLastNavigationState = NavigationState.PAUSED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationResumed() {
        mLastNavigationState = NavigationState.RESUMED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationStopped(RouteStoppedReason routeStoppedReason) {
        // A null reason throws NullPointerException in the switch. Reasons other than canceled or
        // completed are all cached as STOPPED.
        switch (routeStoppedReason) {
            case ROUTE_CANCELED:
                mLastNavigationState = NavigationState.CANCELED;
                break;
            case ROUTE_COMPLETED:
                mLastNavigationState = NavigationState.COMPLETED;
                break;
            default:
                mLastNavigationState = NavigationState.STOPPED;
                break;
        }
    }

    /**
     * Re-notifies the given listener as to the last {@link NavigationState} that
     * was received via the {@link NavigationStateListener} interface.
     *
     * @param navigationStateListener The {@link NavigationStateListener} that should be re-notified.
     */
    public void renotifyListener(NavigationStateListener navigationStateListener) {
        // The field is read once so that the null check and the switch see the same value.
        NavigationState navigationState = mLastNavigationState;

        if (navigationState != null) {
            // Only these five states are replayed; STOPPED and any other state notify nothing, and
            // neither does null.
            switch (navigationState) {
                case STARTED:
                    navigationStateListener.onNavigationStarted();
                    break;
                case PAUSED:
                    navigationStateListener.onNavigationPaused();
                    break;
                case RESUMED:
                    navigationStateListener.onNavigationResumed();
                    break;
                case CANCELED:
                    navigationStateListener.onNavigationStopped(RouteStoppedReason.ROUTE_CANCELED);
                    break;
                case COMPLETED:
                    navigationStateListener.onNavigationStopped(RouteStoppedReason.ROUTE_COMPLETED);
                    break;
            }
        }
    }

    @Override
    public void onLocationObservationReceived(LocationObservation locationObservation) {
        // The observation must not be null because it is dereferenced for logging.
        Log.v(TAG, "onLocationObservationReceived() locationObservation.snappedLocation: " + locationObservation.getSnappedLocation());
        mLastLocationObservation = locationObservation;
    }

    /**
     * Re-notifies the given {@link NavigationProgressListener} of the last updates received
     * via the {@link NavigationProgressListener} interface.
     *
     * @param navigationProgressListener The listener to re-notify.
     */
    public void renotifyListener(NavigationProgressListener navigationProgressListener) {
        Log.d(TAG, "renotifyListener() listener: " + navigationProgressListener);


        // Replays the maneuver before the location observation, and skips either one if nothing
        // has been received yet.
        Maneuver nextManeuver = mNextManeuver;
        if (nextManeuver != null) {
            navigationProgressListener.onUpcomingManeuverUpdated(nextManeuver);
        }

        LocationObservation lastLocationObservation = mLastLocationObservation;
        if (lastLocationObservation != null) {
            navigationProgressListener.onLocationObservationReceived(lastLocationObservation);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpcomingManeuverUpdated(Maneuver maneuver) {
        mNextManeuver = maneuver;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTrafficUpdated(Map<String, Traffic> trafficByLegId) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTrafficRerouteFound(Route route) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestMade() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestFailed(Integer httpStatusCode, IOException exception) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInaccurateObservationReceived(Location location) {
    }

    /**
     * The cache keeps at most one span per speed-limit type. An exit removes whatever span of that
     * type is cached, and exits are applied before entries so that a new span entered in the same
     * batch survives.
     */
    @Override
    public void onSpeedLimitBoundariesCrossed(Set<SpeedLimitSpan> exitedSpans, Set<SpeedLimitSpan> enteredSpans) {
        // Remove old speed limit spans.
        for (SpeedLimitSpan exitedSpan : exitedSpans) {
            mSpeedZonesByType.remove(exitedSpan.getSpeedLimit().getType());
        }

        // Add new speed limit spans.
        for (SpeedLimitSpan enteredSpan : enteredSpans) {
            mSpeedZonesByType.put(enteredSpan.getSpeedLimit().getType(), enteredSpan);
        }
    }

    /**
     * Re-notifies the given {@link SpeedLimitSpanListener} of the speed limit spans currently
     * entered, as received via the {@link SpeedLimitSpanListener} interface.
     *
     * @param speedLimitSpanListener The listener to re-notify.
     */
    public void renotifyListener(SpeedLimitSpanListener speedLimitSpanListener) {
        // Replays the current spans as pure entries with no exits. The set is a fresh unmodifiable
        // copy, and the listener is still called with two empty sets when nothing is cached.
        speedLimitSpanListener.onSpeedLimitBoundariesCrossed(Collections.<SpeedLimitSpan>emptySet(),
                Collections.unmodifiableSet(new HashSet<>(mSpeedZonesByType.values())));
    }

    /**
     * Destination and traffic callbacks are not cached, so renotifying replays nothing for them.
     */
    @Override
    public void onDestinationReached(Destination destination, boolean isFinalDestination, RouteLeg routeLeg, DestinationAcceptanceHandler destinationAcceptanceHandler) {
    }

    private enum NavigationState {
        STARTING, STARTED, PAUSED, RESUMED, CANCELED, OFF_ROUTE, COMPLETED, STOPPED
    }
}
