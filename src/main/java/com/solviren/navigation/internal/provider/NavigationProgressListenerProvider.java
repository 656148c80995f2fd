package com.solviren.navigation.internal.provider;

import com.solviren.navigation.listener.DefaultNavigationProgressListener;
import com.solviren.navigation.model.location.LocationObservation;

/**
 * Keeps the last location observation of the navigation and hands its position and speed to the traffic poller.
 */
public class NavigationProgressListenerProvider extends DefaultNavigationProgressListener implements NavigationProgressProvider {
    public static final NavigationProgressListenerProvider INSTANCE = new NavigationProgressListenerProvider();

    private volatile LocationObservation mLastObservation;

    @Override
    public void onLocationObservationReceived(LocationObservation rawLocationObservation) {
        mLastObservation = rawLocationObservation;
    }

    /**
     * The metres travelled on the current leg: its length less the distance remaining.
     */
    @Override
    public double getPosition() {
        LocationObservation observation = mLastObservation;
        if (observation == null || observation.getCurrentRouteLeg() == null) {
            return 0;
        }
        return Math.max(0, observation.getCurrentRouteLeg().getLength() - observation.getRemainingLegDistance());
    }

    @Override
    public double getSpeed() {
        LocationObservation observation = mLastObservation;
        return observation == null || observation.getRawGpsLocation() == null ? 0 : observation.getRawGpsLocation().getSpeed();
    }
}
