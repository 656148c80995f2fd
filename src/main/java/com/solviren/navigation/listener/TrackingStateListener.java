package com.solviren.navigation.listener;

import com.solviren.navigation.internal.NavigationManagerImpl;

/**
 * Told when the user is found on or off the route.
 */
public interface TrackingStateListener {
    void onTrackingStateEntered(NavigationManagerImpl.TrackingState trackingState);
}
