package com.solviren.navigation.listener;

import com.solviren.navigation.model.location.Coordinate;

/**
 * Interface that can be implemented by a consumer in order to override the reroute
 * behavior indicated by the navigation SDK.
 * <p/>
 * Registering an instance of this interface with the navigation SDK guarantees that
 * the SDK will call {@code shouldReroute()} before calling the appropriate
 * {@link RerouteListener} methods, and should override off-route behavior defined
 * by the SDK.
 * <p/>
 * If the method returns {@code true}, then the appropriate {@link RerouteListener}
 * callbacks will fire, reflecting that navigation is going to reroute.  Otherwise,
 * if the method returns {@code false}, then the SDK rejects the initiation of any
 * rerouting.
 */
public interface RerouteBehaviorOverride {

    /**
     * Determines whether or not the SDK should generate a new route, given the provided
     * {@code currentPosition}.
     * <p/>
     * If the method returns {@code true}, then the appropriate {@link RerouteListener}
     * callbacks will fire, reflecting that navigation is going to reroute.  Otherwise,
     * Initially, if the method returns {@code false}, the {@link RerouteListener}
     * callbacks will not fire.  However, if rerouting was initiated, then if the method
     * returns {@code false}, then the SDK will cancel any active rerouting attempts.
     * This would cause {@link RerouteListener#onRerouteFailed()} to fire.
     *
     * @param currentPosition Provides the {@link Coordinate} of the current location where
     *                        a reroute should possibly occur.
     * @return A boolean indicating whether or not the SDK should reroute.
     */
    boolean shouldReroute(Coordinate currentPosition);
}
