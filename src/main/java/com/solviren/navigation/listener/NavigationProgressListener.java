package com.solviren.navigation.listener;

import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.model.location.LocationObservation;

/**
 * Interface that should be satisfied in order to listen for events occurring during turn-by-turn
 * navigation.
 */
public interface NavigationProgressListener {

    /**
     * Passed to onDestinationReached so the consumer can report that the user acknowledged
     * arrival. The method doc there says it may be null when no confirmation is required.
     */
    interface DestinationAcceptanceHandler {

        /**
         * Called by the consumer once the user has acknowledged the destination. What the flag
         * changes is decided by the implementing class.
         */
        void confirmArrival(boolean confirmed);
    }

    /**
     * Fired when when navigation detects that the currently routing destination has been reached.
     * The method passes a parameter that indicates whether or not the given destination is the
     * final destination of the route.
     *
     * @param destination         The destination that has been reached.
     * @param isFinalDestination  Flag indicating whether or not the destination is the final
     *                            destination of the route.
     * @param nextLeg             The {@code Leg} that has gone active as a result of the arrival
     *                            detection, or null, if the active {@code Leg} did not change.
     * @param acceptanceCallbacks A callback to invoke once the user has acknowledged their arrival,
     *                            or {@code null} if a confirmation is not required.
     */
    void onDestinationReached(Destination destination, boolean isFinalDestination,
                              RouteLeg nextLeg, DestinationAcceptanceHandler
                                      acceptanceCallbacks);

    /**
     * Fired whenever a new Location is received that updates the current position of the Location
     * Provider being used within the navigation session.
     *
     * @param rawLocationObservation The most recent raw location observation.
     */
    void onLocationObservationReceived(LocationObservation rawLocationObservation);

    /**
     * Fired when an inaccurate Location is received from the Location Provider being used with the
     * navigation session.
     *
     * @param bestDrivenLocation The best driven location for the attempt to drive the route.
     */
    void onInaccurateObservationReceived(Location bestDrivenLocation);

    /**
     * Fired when the next-up Maneuver in the NavigationRoute has changed.
     * <p/>
     * This can occur when the current maneuver has changed to the next one in the list, or
     * it can occur when the position for the current maneuver has been updated, or when the
     * NavigationRoute has been replaced with a new NavigationRoute object.
     *
     * @param nextUpManeuver The new Maneuver object that is the current object for the NavigationRoute.
     */
    void onUpcomingManeuverUpdated(Maneuver nextUpManeuver);
}
