package com.solviren.navigation.internal.progress;

import com.solviren.navigation.model.Route;

/**
 * Base of the route progress handlers; accepting a route does nothing unless overridden.
 */
public abstract class BaseRouteProgressHandler implements RouteProgressHandler {
    @Override
    public void acceptRoute(Route route) {
    }
}
