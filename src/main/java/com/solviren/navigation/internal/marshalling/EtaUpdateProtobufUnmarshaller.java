/*
 * Turns a protobuf route-summary payload into a RouteEtaResponse. The bytes are parsed as
 * Navigation.RouteSummaryResponse, and its ETA timestamp, traffic overview, real-time value and
 * length are copied into the model response. A parse failure is rethrown as an unchecked
 * RuntimeException, so unmarshal declares no checked exceptions.
 */
package com.solviren.navigation.internal.marshalling;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solviren.navigation.internal.model.traffic.RouteEtaResponse;
import com.solviren.navigation.internal.util.UtcDateTimeUtil;
import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.v3.service.model.Navigation;

/**
 * {@link ByteArrayUnmarshaller} for {@link RouteEtaResponse}.
 */
public class EtaUpdateProtobufUnmarshaller implements ByteArrayUnmarshaller<RouteEtaResponse> {

    @Override
    public RouteEtaResponse unmarshal(byte[] content) {
        Navigation.RouteSummaryResponse routeSummaryResponse = parseResponse(content);
        // This no-argument response is what is returned when the parsed summary is null; otherwise
        // it is replaced below.
        RouteEtaResponse routeEtaResponse = new RouteEtaResponse();
        if (routeSummaryResponse != null) {
            // The ETA is nested one level deep and reaches the model as the long produced by
            // UtcDateTimeUtil.parseTimestamp.
            long timeReturned = UtcDateTimeUtil.parseTimestamp(routeSummaryResponse.getEstimatedTimeOfArrival()
                                                                                   .getEstimatedTimeOfArrival());
            routeEtaResponse = new RouteEtaResponse(new EstimatedTimeOfArrival(timeReturned),
                                                    getMatchingTrafficOverview(routeSummaryResponse.getTrafficOverview()
                                                                                                   .name()),
                                                    routeSummaryResponse.getRealTime(),
                                                    routeSummaryResponse.getLength());
        }

        return routeEtaResponse;

    }

    /**
     * Matches on the protobuf enum constant's name rather than the constant itself. MEDIUM, HEAVY
     * and LIGHT map across by name, and any other name leaves the initial UNKNOWN in place.
     */
    private Route.TrafficOverview getMatchingTrafficOverview(String apiValue) {
        Route.TrafficOverview result = Route.TrafficOverview.UNKNOWN;
        switch (apiValue) {
            case "MEDIUM":
                result = Route.TrafficOverview.MEDIUM;
                break;
            case "HEAVY":
                result = Route.TrafficOverview.HEAVY;
                break;
            case "LIGHT":
                result = Route.TrafficOverview.LIGHT;
                break;
        }
        return result;
    }

    /**
     * Wraps InvalidProtocolBufferException so that callers get a RuntimeException carrying the
     * original cause.
     */
    private static Navigation.RouteSummaryResponse parseResponse(byte[] content) {
        try {
            return Navigation.RouteSummaryResponse.parseFrom(content);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException("Failed to unmarshal route eta response.", e);
        }
    }

}
