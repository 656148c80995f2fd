package com.solviren.navigation.dataclient;

import android.content.Context;

import com.solviren.navigation.dataclient.listener.RouteSummaryResponseListener;
import com.solviren.navigation.dataclient.listener.RoutesResponseListener;
import com.solviren.navigation.internal.dataclient.NavigationRouteService;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteSummaryOptions;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import java.util.List;

/**
 * The RouteService interface allows the SDK to request new {@link com.solviren.navigation.model.Route} objects and
 * route summary information.
 */
public interface RouteService {
    /**
     * Method for requesting {@link com.solviren.navigation.model.Route} objects from this service.
     *
     * @param routeStartingPoint the route starting point
     * @param destinations the destinations to route to
     * @param options the route options used
     * @param listener the listener receiving the result
     */
    void requestRoutes(Coordinate routeStartingPoint, List<Destination> destinations, RouteOptions options, RoutesResponseListener listener);

    /**
     * Method for requesting {@link com.solviren.navigation.model.Route} objects from this service based on a set of coordinates.
     *
     * @param startCoordinate the route starting point
     * @param destinationCoordinates the further coordinates of the route
     * @param options the route options used
     * @param listener the listener receiving the result
     */
    void requestRoutesForCoordinates(Coordinate startCoordinate, List<Coordinate> destinationCoordinates, RouteOptions options, RoutesResponseListener listener);

    /**
     * Cancels any pending requests to the data service.
     */
    void cancelRouteRequests();

    /**
     * Returns whether there are pending requests.
     *
     * @return true if requests are pending
     */
    boolean hasPendingRequests();

    /**
     * Requests the route summary between the 2 given points.
     *
     * @param routeStartingPoint from where to calculate the ETA and distance
     * @param routeEndPoint to where to calculate the ETA and distance
     * @param eotaListener listener that will be called back with the result of the request
     */
    void getRouteSummary(Coordinate routeStartingPoint, Destination routeEndPoint, RouteSummaryResponseListener eotaListener);

    /**
     * Requests the route summary between the 2 given points.
     *
     * @param routeStartingPoint    from where to calculate the ETA and distance
     * @param routeDestination      to where to calculate the ETA and distance
     * @param eotaListener          listener that will be called back with the result of the request
     * @param routeSummaryOptions   options that are used during route summary requests
     */
    void getRouteSummary(Coordinate routeStartingPoint, Destination routeDestination, RouteSummaryResponseListener eotaListener, RouteSummaryOptions routeSummaryOptions);

    /**
     * The build methods are instance methods, so a Builder has to be created first. It keeps no
     * state, and every build call returns a new service.
     */
    class Builder {
        /**
         * Returns a new RouteService instance using the given API key and referer.
         * @param context The context to use
         * @param unlicensedApiKey The API key to use
         * @param referer the referer to use in combination with the unlicensedApiKey.
         * @return The new RouteService
         */
        public RouteService build(Context context, String unlicensedApiKey, String referer) {
            // The referer is passed on without any check, unlike in NavigationManager.Builder. A
            // null referer behaves like the two-argument build.
            return new NavigationRouteService(context, unlicensedApiKey, referer);
        }

        /**
         * Returns a new RouteService using the given API key and no referer.
         * @param context The context to use
         * @param apiKey The API key to use.
         * @return the new RouteService instance
         */
        public RouteService build(Context context, String apiKey) {
            // Same as the three-argument build with a null referer.
            return new NavigationRouteService(context, apiKey, null);
        }
    }
}
