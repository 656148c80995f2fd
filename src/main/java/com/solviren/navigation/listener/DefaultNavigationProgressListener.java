/*
 * Implements every navigation progress callback with an empty body, so a subclass can override
 * just the events it needs and inherit no-ops for the rest.
 */
package com.solviren.navigation.listener;

import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.model.location.LocationObservation;

/**
 * Simple implementation of {@link com.solviren.navigation.listener.NavigationProgressListener} that
 * provides stub implementations of methods from the interface.
 */
public class DefaultNavigationProgressListener implements NavigationProgressListener {

    /**
     * Ignores the arrival, so the acceptance handler passed in is never called here; a subclass
     * that must confirm arrival has to override this.
     */
    @Override
    public void onDestinationReached(Destination destination,
                                     boolean isFinalDestination,
                                     RouteLeg nextLeg,
                                     DestinationAcceptanceHandler acceptanceHandler) {

    }

    @Override
    public void onLocationObservationReceived(LocationObservation rawLocationObservation) {

    }

    @Override
    public void onInaccurateObservationReceived(Location bestDrivenLocation) {

    }

    @Override
    public void onUpcomingManeuverUpdated(Maneuver nextManeuver) {

    }
}
