package com.solviren.navigation.internal;

import com.solviren.navigation.dataclient.listener.RouteResponseListener;
import com.solviren.navigation.internal.route.RouteRequestType;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.util.List;

/**
 * Issues route requests on behalf of navigation and tracks whether one is still pending.
 */
public interface RerouteManager {
  /**
   * Requests a route from startLocation through destinationLocations. The request, the route and
   * any failure are reported to routeResponseListener.
   */
  public void requestReroute(
      RouteResponseListener routeResponseListener,
      RouteOptions routeOptions,
      Location startLocation,
      List<Destination> destinationLocations,
      RouteRequestType requestType);

  /**
   * Specifies if there is currently a reroute request in progress. This can be called from any
   * thread.
   *
   * @return If there is currently a reroute request in progress.
   */
  public boolean isRerouteInProgress();

  /**
   * Cancels any pending reroutes that have been requested with the {@link
   * #requestReroute(RouteResponseListener, RouteOptions, Location, List, RouteRequestType)}. This
   * includes both any reroutes that have already been initiated as well as ones that will be
   * initiated in the future based on automatic reattempts with the backoff strategy. This can be
   * called from any thread.
   *
   * <p>If there are no pending rerequests nothing happens.
   */
  public void cancelPendingReroute();
}
