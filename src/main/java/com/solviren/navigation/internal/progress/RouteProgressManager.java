package com.solviren.navigation.internal.progress;

import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class responsible for forwarding progress along a route and route changes to a list of handlers.
 *
 */
public class RouteProgressManager {
    /**
     * A copy-on-write list lets handlers be added while a dispatch loop runs. Each loop sees a
     * snapshot taken when it starts.
     */
    private List<RouteProgressHandler> mHandlers;

    public RouteProgressManager() {
        mHandlers = new CopyOnWriteArrayList<>();
    }

    /**
     * Adds a route progress handler.
     *
     * @param handler a route progress handler
     */
    public void addHandler(RouteProgressHandler handler) {
        mHandlers.add(handler);
    }

    /**
     * Forwards route changes to handlers.
     *
     * @param route new route.
     */
    public void acceptRoute(Route route) {
        // Handlers are called in the order they were added.
        for (RouteProgressHandler handler : mHandlers) {
            handler.acceptRoute(route);
        }
    }

    /**
     * Forwards progress along a route to handlers.
     *
     * @param routeLeg the route leg being followed
     * @param positionAlong the currentLocation positionAlong the route leg.
     */
    public void handleProgress(Destination finalDestination, Route route, RouteLeg routeLeg, Location currentLocation, double previousPosition, double positionAlong, boolean onRoute,
                               boolean isFinalLeg) {
        // Handlers are called in the order they were added. An exception from one handler stops
        // the remaining handlers for this update.
        for (RouteProgressHandler handler : mHandlers) {
            handler.handleProgress(finalDestination, route, routeLeg, currentLocation, previousPosition, positionAlong, onRoute, isFinalLeg);
        }
    }
}
