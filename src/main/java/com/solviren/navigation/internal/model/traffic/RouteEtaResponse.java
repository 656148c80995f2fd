/*
 * Carries the parsed result of a route ETA request: an estimated time of arrival, a traffic
 * overview, a real-time travel time and a route length. Values are set only through the full
 * constructor, and no setters are shown.
 */
package com.solviren.navigation.internal.model.traffic;

import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Route;

/**
 * A model object representation of the response received from the route-eta api.
 *
 */
public class RouteEtaResponse {

    private EstimatedTimeOfArrival mEstimatedTimeOfArrival;
    private Route.TrafficOverview mTrafficOverview;
    private int mRealTime;
    private double mLength;

    /**
     * Leaves the object fields null and the numeric fields at 0.
     */
    public RouteEtaResponse() {
    }

    public RouteEtaResponse(EstimatedTimeOfArrival estimatedTimeOfArrival, Route.TrafficOverview trafficOverview, int realTime, double length) {
        mEstimatedTimeOfArrival = estimatedTimeOfArrival;
        mTrafficOverview = trafficOverview;
        mLength = length;
        mRealTime = realTime;
    }

    /**
     * The route length.
     */
    public Double getLength() {
        // The primitive field is boxed on return, so this never returns null and yields 0.0 after
        // the no-argument constructor.
        return mLength;
    }

    /**
     * The real-time travel time.
     */
    public Integer getRealTime() {
        // Also boxed from a primitive, so this is never null and is 0 when unset.
        return mRealTime;
    }

    public EstimatedTimeOfArrival getEstimatedTimeOfArrival() {
        return mEstimatedTimeOfArrival;
    }

    public Route.TrafficOverview getTrafficOverview() {
        return mTrafficOverview;
    }

}
