package com.solviren.navigation.dataclient.listener;

import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.Traffic;

import java.util.Map;

/**
 * Receives a traffic update: the traffic of each leg by leg key, or a faster route.
 */
public interface TrafficResponseListener extends BaseResponseListener {
    void onTrafficUpdated(Map<String, Traffic> trafficByLeg);

    void onTrafficRerouteFound(Route route);
}
