package com.solviren.navigation.internal.listener;

import com.solviren.navigation.model.RouteLeg;

/**
 * Callback for reaching a leg's destination; it receives only the flag and the leg.
 */
public interface DestinationListener {

    /**
     * Invoked when a route leg's destination is reached.
     *
     * @param isFinalDestination Denotes whether the destination marks the
     * end of navigation.
     * @param leg The last leg of the route that was traversed.
     */
    void onDestinationReached(boolean isFinalDestination, RouteLeg leg);
}
