package com.solviren.navigation.internal.model.traffic;

import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.Traffic;

import java.util.Map;

/**
 * A traffic update: the traffic of each leg by leg key, or a faster route (the other is null).
 */
public class TrafficUpdateResponse {
    private final Map<String, Traffic> mTrafficUpdatesByLegId;
    private final Route mTrafficReroute;

    public TrafficUpdateResponse(Map<String, Traffic> trafficUpdatesByLegId, Route trafficReroute) {
        mTrafficUpdatesByLegId = trafficUpdatesByLegId;
        mTrafficReroute = trafficReroute;
    }

    public Map<String, Traffic> getTrafficUpdatesByLegId() {
        return mTrafficUpdatesByLegId;
    }

    public Route getTrafficReroute() {
        return mTrafficReroute;
    }
}
