package com.solviren.navigation.internal.progress;

import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

/**
 * Must be implemented in various fashions by classes needing to handle location progression along
 * a route and changes in route.
 */
public interface RouteProgressHandler {

    /**
     * Responds to route progression.
     *
     * @param routeLeg the route leg being followed
     * @param positionAlong the currentLocation positionAlong the route leg.
     */
    public void handleProgress(Destination finalDestination, Route route, RouteLeg routeLeg, Location currentLocation,
                               double previousPosition, double positionAlong, boolean onRoute, boolean isFinalLeg);

    /**
     * Responds to changes in route (typically from rerouting).
     *
     * @param route the new route.
     */
    public void acceptRoute(Route route);
}
