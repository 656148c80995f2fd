package com.solviren.navigation.listener;

import com.solviren.navigation.model.RouteStoppedReason;

/**
 * Session lifecycle: onNavigationStarted fires first and only once. Pause and resume may follow,
 * and onNavigationStopped fires when the session has fully ended.
 */
public interface NavigationStateListener {

    /**
     * Fired whenever a navigation session is initiated through the beginNavigation() method call.
     * This will only be called once within a navigation session, and will be fired before any other
     * state listener methods are called.
     */
    void onNavigationStarted();

    /**
     * Fired whenever a pause call is successfully executed through a pause() method call.
     */
    void onNavigationPaused();

    /**
     * Counterpart of onNavigationPaused, fired when a paused session continues.
     */
    void onNavigationResumed();

    /**
     * Fired once the navigation session has completely ended.
     *
     * @param reason The RouteStoppedReason for why the navigation session has ended.
     */
    void onNavigationStopped(RouteStoppedReason reason);
}
