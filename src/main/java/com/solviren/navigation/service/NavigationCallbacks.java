/*
 * Lists the events the navigation service reports to the attached app: start, reattach, failure
 * and stop, plus location, maneuver, prompt, reroute, traffic, arrival-time and speed-limit
 * changes.
 */
package com.solviren.navigation.service;

import com.solviren.navigation.model.Prompt;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteStoppedReason;
import com.solviren.navigation.model.location.LocationObservation;

/**
 * What the navigation service tells the app attached to it.
 */
public interface NavigationCallbacks {
    void onNavigationSuccessfullyStarted();

    void onInProgressRouteReattached();

    void onNavigationFailed();

    void onNavigationStopped(RouteStoppedReason reason);

    void onUpcomingManeuverChanged();

    void onNewLocationObservation(LocationObservation locationObservation);

    void onOffRouteRerouteInProgress();

    void onOffRouteRerouteFailed();

    void onNewRouteBegun();

    void onNewPrompt(Prompt prompt);

    void onCancelPrompts();

    void onRoadConditionsUpdated();

    void onEtaUpdated();

    void onSpeedLimitChanged();

    /**
     * The app answers through the callback, confirming or denying that the destination was
     * reached.
     */
    void onDestinationPotentiallyReached(DestinationResponseCallback callback);

    /**
     * The app takes the offered route by calling acceptTrafficReroute on the given callback.
     */
    void onTrafficRerouteAvailable(Route route, TrafficRerouteAcceptanceCallback callback);
}
