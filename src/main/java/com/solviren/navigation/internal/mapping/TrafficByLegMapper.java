/*
 * Turns a traffic update's per-leg entries into a map from leg id to Traffic. The conditions of
 * each leg become congestion spans through ConditionToCongestionSpanMapper, and its arrival time
 * is parsed by UtcDateTimeUtil into an EstimatedTimeOfArrival.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Traffic;
import com.solviren.navigation.internal.util.UtcDateTimeUtil;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the per-leg traffic of a traffic update to {@link Traffic} by leg key.
 */
public class TrafficByLegMapper implements Mapper<List<Navigation.LegTraffic>, Map<String, Traffic>> {
    public static final TrafficByLegMapper INSTANCE = new TrafficByLegMapper();

    @Override
    public Map<String, Traffic> map(List<Navigation.LegTraffic> legs) {
        Map<String, Traffic> trafficByLeg = new HashMap<>();
        // An empty list yields an empty map.
        for (Navigation.LegTraffic leg : legs) {
            Navigation.Traffic traffic = leg.getTraffic();
            // When two entries share a leg id, the later one replaces the earlier.
            trafficByLeg.put(leg.getLegId(), new Traffic(
                    CollectionMapping.mapList(traffic.getConditionsList(), ConditionToCongestionSpanMapper.INSTANCE),
                    new EstimatedTimeOfArrival(UtcDateTimeUtil.parseTimestamp(
                            traffic.getEstimatedTimeOfArrival().getEstimatedTimeOfArrival()))));
        }
        return trafficByLeg;
    }
}
