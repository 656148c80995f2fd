/*
 * Callbacks for arrival-time requests: when a request is sent, when it fails, and the new arrival
 * times, either as one value or per leg.
 */
package com.solviren.navigation.listener;

import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Traffic;

import java.io.IOException;
import java.util.Map;

/**
 * Receives estimated time of arrival updates.
 */
public interface EtaResponseListener {
    void onRequestMade();

    /**
     * httpCode is a boxed Integer, so it can be null.
     */
    void onRequestFailed(Integer httpCode, IOException exception);

    /**
     * @deprecated use {@link #onEtaUpdate(Map, String)}.
     */
    @Deprecated
    void onEtaUpdate(EstimatedTimeOfArrival estimatedTimeOfArrival);

    /**
     * The map is keyed by leg key, and the current leg's key is passed with it.
     */
    void onEtaUpdate(Map<String, Traffic> trafficByLeg, String currentLegKey);
}
