/*
 * Parses a protobuf routes response and maps each returned route to a model Route with
 * RouteToRouteMapper. The response-wide request info is passed along with every route. The list
 * keeps the response's order, and a parse failure surfaces as a RuntimeException.
 */
package com.solviren.navigation.internal.marshalling;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solviren.navigation.internal.mapping.RouteToRouteMapper;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ByteArrayUnmarshaller} for List of {@link Route}.
 */
public class RouteProtobufUnmarshaller implements ByteArrayUnmarshaller<List<Route>> {

    private RouteToRouteMapper mRouteMapper;

    public RouteProtobufUnmarshaller() {
        mRouteMapper = new RouteToRouteMapper();
    }

    @Override
    public List<Route> unmarshal(byte[] content) {
        Navigation.RoutesResponse routesResponse = parseResponse(content);
        // An empty routes list in the response yields an empty list, not null.
        List<Route> routes = new ArrayList<>();
        for (Navigation.Route routeTemp : routesResponse.getRoutesList()) {
            Route route = mRouteMapper.map(routeTemp, routesResponse.getRequestInfo());
            routes.add(route);
        }

        return routes;
    }

    private Navigation.RoutesResponse parseResponse(byte[] content) {
        try {
            return Navigation.RoutesResponse.parseFrom(content);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException("Failed to unmarshal route response.", e);
        }
    }

}
