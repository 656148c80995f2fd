package com.solviren.navigation.dataclient.listener;

import com.solviren.navigation.model.Route;

import java.util.List;

/**
 * Receives the routes found for a route request.
 */
public interface RoutesResponseListener extends BaseResponseListener {
    void onRoutesRetrieved(List<Route> routes);
}
