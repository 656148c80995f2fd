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

    @Override
    public double getPosition() {
        LocationObservation observation = mLastObservation;
        return observation == null ? 0 : observation.getSnappedPosition();
    }

    @Override
    public double getSpeed() {
        LocationObservation observation = mLastObservation;
        return observation == null || observation.getRawGpsLocation() == null ? 0 : observation.getRawGpsLocation().getSpeed();
    }
}
