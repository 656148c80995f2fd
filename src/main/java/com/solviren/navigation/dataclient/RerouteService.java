package com.solviren.navigation.dataclient;

import com.solviren.navigation.dataclient.listener.RouteResponseListener;
import com.solviren.navigation.internal.route.RouteRequestType;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.util.List;

/**
 * The RerouteService interface allows the SDK to get a new {@link com.solviren.navigation.model.Route}
 * when the user deviates from the previous one specified.
 */
public interface RerouteService extends RouteService {
    /**
     * Requests a new {@link com.solviren.navigation.model.Route} using the given parameters asynchronously.
     * The response will be delivered via the {@link RouteResponseListener}.
     *
     * @param routeStartingPoint The new route starting point
     * @param destinations The destinations that must be connected by the resulting route
     * @param options The route options used
     * @param routeResponseListener The response listener that will receive the result of the request
     * @param requestType {@link com.solviren.navigation.internal.route.RouteRequestType} used to report to the service why the route is requested
     * @return CallClaimcheck that can be used to cancel the call
     */
    CallClaimcheck requestReroute(Location routeStartingPoint, List<Destination> destinations, RouteOptions options, RouteResponseListener routeResponseListener, RouteRequestType requestType);
}
