/*
 * Parses a protobuf traffic response into a TrafficUpdateResponse. The route options, start
 * coordinate and destinations are captured at construction, so that a response carrying a full
 * route can be mapped with RouteToRouteMapper. Otherwise the per-leg traffic list goes through
 * TrafficByLegMapper. Exactly one of the two constructor arguments of the result is non-null,
 * which tells callers which case applied.
 */
package com.solviren.navigation.internal.marshalling;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solviren.navigation.internal.mapping.RouteToRouteMapper;
import com.solviren.navigation.internal.mapping.TrafficByLegMapper;
import com.solviren.navigation.internal.model.traffic.TrafficUpdateResponse;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.List;

/**
 * {@link ByteArrayUnmarshaller} for {@link TrafficUpdateResponse}.
 */
public class TrafficUpdateProtobufUnmarshaller implements ByteArrayUnmarshaller<TrafficUpdateResponse> {

    private final RouteToRouteMapper mRouteMapper;
    /**
     * These three values are read only when the response carries a route, and are handed unchanged
     * to the route mapper.
     */
    private final RouteOptions mRouteOptions;
    private final Coordinate mStartLocation;
    private final List<Destination> mDestinationLocations;

    /**
     * Builds an unmarshaller for traffic update responses.
     *
     * @param routeOptions route configuration used when mapping a returned route
     * @param startCoordinate starting coordinate being routed from
     * @param destinationLocations list of destinations being routed to
     */
    public TrafficUpdateProtobufUnmarshaller(final RouteOptions routeOptions,
                                             final Coordinate startCoordinate,
                                             final List<Destination> destinationLocations) {
        mRouteMapper = new RouteToRouteMapper();
        mRouteOptions = routeOptions;
        mStartLocation = startCoordinate;
        mDestinationLocations = destinationLocations;
    }

    @Override
    public TrafficUpdateResponse unmarshal(byte[] content) {
        Navigation.TrafficsResponse trafficsResponse = parseResponse(content);
        // hasRoute picks the branch. With a route, the leg-traffic slot is null and the mapped
        // route fills the second slot. Without one, the mapped legs fill the first slot and the
        // route is null.
        return trafficsResponse.hasRoute() ?
                new TrafficUpdateResponse(null, mRouteMapper.map(trafficsResponse.getRoute(),
                        mRouteOptions, mStartLocation, mDestinationLocations)) :
                new TrafficUpdateResponse(TrafficByLegMapper.INSTANCE.map(trafficsResponse.getLegsList()), null);
    }

    /**
     * A malformed payload becomes a RuntimeException that keeps the protobuf exception as its
     * cause.
     */
    private static Navigation.TrafficsResponse parseResponse(byte[] content) {
        try {
            return Navigation.TrafficsResponse.parseFrom(content);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException("Failed to unmarshal traffic update response.", e);
        }
    }

}
