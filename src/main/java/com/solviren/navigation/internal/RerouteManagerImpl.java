/*
 * Sends reroute requests through a RerouteService and retries failed ones with a truncated
 * exponential backoff. The public requestReroute first cancels any outstanding request or
 * scheduled retry, then stores the claimcheck the service returns. A DelegatingResponseListener
 * wraps the caller's listener. It resets or raises the consecutive failure count and clears the
 * claimcheck. On failure it schedules a RequestRepeatingRunnable, whose delay comes from that
 * count. The manager's monitor guards the claimcheck and the retry reference. A retry fires only
 * if it is still the scheduled one, and it then swaps itself for its new claimcheck.
 */
package com.solviren.navigation.internal;

import android.os.Looper;
import android.util.Log;

import com.solviren.navigation.dataclient.CallClaimcheck;
import com.solviren.navigation.dataclient.RerouteService;
import com.solviren.navigation.dataclient.listener.RouteResponseListener;
import com.solviren.navigation.internal.dataclient.backoff.BackoffStrategy;
import com.solviren.navigation.internal.dataclient.backoff.TruncatedExponentialBackoffStrategy;
import com.solviren.navigation.internal.route.RouteRequestType;
import com.solviren.navigation.internal.thread.CancellablePostableRunnable;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.io.IOException;
import java.util.List;

public class RerouteManagerImpl implements RerouteManager {

  private static final String TAG = LogUtil.generateLoggingTag(RerouteManagerImpl.class);
  private BackoffStrategy mBackoffStrategy;
  private RerouteService mRerouteService;
  /**
   * Non-null only while a request is outstanding. It is cleared before a retry is scheduled, so
   * isRerouteInProgress reports false while a retry is still waiting.
   */
  private CallClaimcheck mPendingCallClaimcheck;
  /**
   * Counts failures since the last successful response and drives the backoff delay. A new public
   * request does not reset it.
   */
  private int mConsecutiveFailureCount;
  /**
   * The retry waiting to fire, or null when none is scheduled.
   */
  private CancellablePostableRunnable mScheduledRetryRunnable;

  public RerouteManagerImpl(RerouteService rerouteService) {
    mBackoffStrategy = new TruncatedExponentialBackoffStrategy();
    mRerouteService = rerouteService;
  }

  @Override
  public synchronized void requestReroute(
      RouteResponseListener routeResponseListener,
      RouteOptions routeOptions,
      Location startLocation,
      List<Destination> destinationLocations,
      RouteRequestType requestType) {
    // Cancelling first means at most one request or retry is tracked at a time.
    cancelPendingReroute();
    mPendingCallClaimcheck =
        requestReroute(
            new RequestParameters(
                routeResponseListener,
                routeOptions,
                startLocation,
                destinationLocations,
                requestType));
  }

  /**
   * Returns null when the service rejects the arguments. The error is logged, no claimcheck is
   * stored, and isRerouteInProgress then reports false.
   */
  private CallClaimcheck requestReroute(RequestParameters requestParameters)
      throws IllegalArgumentException {
    try {
      return mRerouteService.requestReroute(
          requestParameters.getStartLocation(),
          requestParameters.getDestinationLocations(),
          requestParameters.getRouteOptions(),
          new DelegatingResponseListener(requestParameters),
          requestParameters.getRouteRequestType());
    } catch (IllegalArgumentException e) {
      Log.e(TAG, e.getLocalizedMessage());
      return null;
    }
  }

  @Override
  public synchronized boolean isRerouteInProgress() {
    return mPendingCallClaimcheck != null;
  }

  @Override
  public synchronized void cancelPendingReroute() {
    // The scheduled retry is cancelled as well as the live request, so that a pending backoff
    // cannot start a fresh request after the cancel.
    if (mScheduledRetryRunnable != null) {
      mScheduledRetryRunnable.cancelPendingRuns();
      mScheduledRetryRunnable = null;
    }
    if (mPendingCallClaimcheck != null) {
      mPendingCallClaimcheck.cancel();
      mPendingCallClaimcheck = null;
    }
  }

  /**
   * Runs when a retry fires: the retry is spent, and the request it just issued becomes the
   * pending one.
   */
  private synchronized void replaceRunnableWithClaimcheck(CallClaimcheck callClaimcheck) {
    mScheduledRetryRunnable = null;
    mPendingCallClaimcheck = callClaimcheck;
  }

  private synchronized void clearClaimcheck() {
    mPendingCallClaimcheck = null;
  }

  private synchronized void scheduleRetry(RequestParameters requestParameters) {
    mScheduledRetryRunnable = new RequestRepeatingRunnable(requestParameters);
    // The count has already been incremented by the failure, so the first failure uses
    // determineRetryDelay(1) and the third uses determineRetryDelay(3). The runnable is bound to
    // the Looper of the thread delivering the failure.
    mScheduledRetryRunnable.scheduleRun(
        mBackoffStrategy.determineRetryDelay(mConsecutiveFailureCount));
  }

  private class DelegatingResponseListener implements RouteResponseListener {
    private RequestParameters mRequestParameters;

    public DelegatingResponseListener(RequestParameters requestParameters) {
      mRequestParameters = requestParameters;
    }

    @Override
    public void onRequestMade() {
      mRequestParameters.getRouteResponseListener().onRequestMade();
    }

    @Override
    public void onRouteRetrieved(Route route) {
      // A success resets the backoff, so the next failure starts again from a count of 1.
      mConsecutiveFailureCount = 0;
      // The listener runs after isRerouteInProgress reports false.
      clearClaimcheck();
      mRequestParameters.getRouteResponseListener().onRouteRetrieved(route);
    }

    @Override
    public void onRequestFailed(Integer networkResultCode, IOException exception) {
      // The order is increment, clear, schedule, then notify. By the time the caller's listener
      // runs, the retry is already queued and isRerouteInProgress is false.
      mConsecutiveFailureCount++;
      clearClaimcheck();
      scheduleRetry(mRequestParameters);
      mRequestParameters.getRouteResponseListener().onRequestFailed(networkResultCode, exception);
    }
  }

  /**
   * One bundle per public request, reused by every retry, so each retry resends the same start
   * location, destinations, options and listener.
   */
  private static class RequestParameters {
    private RouteResponseListener mRouteResponseListener;
    private RouteOptions mRouteOptions;
    private final Location mStartLocation;
    private List<Destination> mDestinationLocations;
    private RouteRequestType mRouteRequestType;

    public RequestParameters(
        RouteResponseListener routeResponseListener,
        RouteOptions routeOptions,
        Location startLocation,
        List<Destination> destinationLocations,
        RouteRequestType routeRequestType) {
      mRouteResponseListener = routeResponseListener;
      mRouteOptions = routeOptions;
      mStartLocation = startLocation;
      mDestinationLocations = destinationLocations;
      mRouteRequestType = routeRequestType;
    }

    public List<Destination> getDestinationLocations() {
      return mDestinationLocations;
    }

    public RouteOptions getRouteOptions() {
      return mRouteOptions;
    }

    public RouteRequestType getRouteRequestType() {
      return mRouteRequestType;
    }

    public RouteResponseListener getRouteResponseListener() {
      return mRouteResponseListener;
    }

    public Location getStartLocation() {
      return mStartLocation;
    }
  }

  private class RequestRepeatingRunnable extends CancellablePostableRunnable {
    private RequestParameters mRequestParameters;

    public RequestRepeatingRunnable(RequestParameters requestParameters) {
      super(Looper.myLooper());
      mRequestParameters = requestParameters;
    }

    @Override
    public void run() {
      synchronized (RerouteManagerImpl.this) {
        // A cancel or a newer retry replaces mScheduledRetryRunnable. A stale runnable that still
        // runs therefore returns without sending a request.
        if (mScheduledRetryRunnable != this) {
          return;
        }
        // The request is issued inside the manager's monitor. Recording the new claimcheck and
        // clearing the retry reference happen together.
        replaceRunnableWithClaimcheck(requestReroute(mRequestParameters));
      }
    }
  }
}
