/*
 * Receives a finished route summary in one call: arrival estimate, traffic overview, traffic delay
 * and remaining travel distance.
 */
package com.solviren.navigation.dataclient.listener;

import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Route;

/**
 * Receives the result of a route summary request.
 */
public interface RouteSummaryResponseListener extends BaseResponseListener {
    void onRouteSummaryRetrieved(EstimatedTimeOfArrival estimatedTimeOfArrival, Route.TrafficOverview trafficOverview, int trafficDelay, double remainingTravelDistance);
}
