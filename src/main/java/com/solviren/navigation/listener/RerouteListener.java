package com.solviren.navigation.listener;

import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.location.Location;

/**
 * Events for one reroute. onRerouteRequested, or onRerouteWouldOccur in notify-only mode, comes
 * first. It is followed by onRerouteReceived or by onRerouteFailed.
 */
public interface RerouteListener {

    /**
     * Called when the user has deviated too far from the current route leg and a reroute is taking
     * place.
     *
     * @param location The little bit of information that we can get about the reason for the
     *                 reroute. The location contained within this will be the bad observation that
     *                 triggered off the reroute.
     */
    void onRerouteRequested(Location location);

    /**
     * Called when a requested reroute successfully returns and the new route is ready.
     *
     * @param route The route that was generated to get the user back on track along their
     *              intended route.
     */
    void onRerouteReceived(Route route);

    /**
     * Called in place of {@code onRerouteRequested()} when the SDK is configured to only notify the
     * consumer if it would have rerouted.
     *
     * @param location The observation that would have triggered a reroute if the SDK was
     *                 configured to reroute automatically.
     */
    void onRerouteWouldOccur(Location location);

    /**
     * Called when the reroute is canceled, failed, or when a returned route could not be used. This
     * call should also be used in the case where some other route event is occurring, and the
     * current reroute should be invalidated.
     */
    void onRerouteFailed();
}
