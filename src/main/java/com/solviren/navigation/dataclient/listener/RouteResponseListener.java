package com.solviren.navigation.dataclient.listener;

import com.solviren.navigation.model.Route;

/**
 * Receives the route found for a reroute request.
 */
public interface RouteResponseListener extends BaseResponseListener {
    void onRouteRetrieved(Route route);
}
