package com.solviren.navigation.internal.update;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.dataclient.TrafficUpdateClient;
import com.solviren.navigation.internal.listener.CurrentRouteLegChangeListener;
import com.solviren.navigation.internal.listener.manager.TrafficConditionsListenerManager;
import com.solviren.navigation.internal.provider.NavigationProgressProvider;
import com.solviren.navigation.internal.unit.Duration;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.Traffic;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps traffic requests going for one route, spacing them by the time left to the current leg's
 * ETA, and reads each response for the current leg.
 */
public class TrafficConditionsUpdateManager implements CurrentRouteLegChangeListener {

    /**
     * If the time remaining is greater than REMAINING_TIME_THRESHOLD_FOR_GRANULAR_ETA_UPDATES,
     * update the traffic conditions once every DEFAULT_UPDATE_INTERVAL_DURATION.
     */
    protected static final long DEFAULT_UPDATE_INTERVAL_DURATION = Duration.minutes(3).toMilliseconds();

    /**
     * If the remaining time is less than REMAINING_TIME_THRESHOLD_FOR_GRANULAR_ETA_UPDATES,
     * update the traffic conditions once every half an ETA,
     * but never more frequently than MINIMUM_UPDATE_INTERVAL_DURATION.
     */
    protected static final long REMAINING_TIME_THRESHOLD_FOR_GRANULAR_ETA_UPDATES = Duration.minutes(5).toMilliseconds();
    protected static final long MINIMUM_UPDATE_INTERVAL_DURATION = Duration.seconds(30).toMilliseconds();

    /**
     * Index of the current leg in the route. Upon new traffic results,
     * the traffic map is queried for this leg index.
     */
    private int mCurrentLegIndex;

    private UpdateManager mUpdateManager;

    public TrafficConditionsUpdateManager(Context context, String apiKey, String referer, TrafficConditionsListenerManager listenerManager, NavigationProgressProvider navigationProgressProvider) {
        this(new TrafficUpdateClient(context, apiKey, referer), listenerManager, navigationProgressProvider);
    }

    public TrafficConditionsUpdateManager(TrafficUpdateClient client, TrafficConditionsListenerManager listenerManager, NavigationProgressProvider navigationProgressProvider) {
        // The rescheduling manager takes Looper.myLooper() of the constructing thread, so this
        // must run on a thread with a Looper, and every request starts on that thread.
        mUpdateManager = new UpdateManager(new TrafficUpdateReschedulingManager(client, listenerManager, navigationProgressProvider));
    }

    public TrafficConditionsUpdateManager(UpdateManager updateManager) {
        mUpdateManager = updateManager;
    }

    /**
     * Start requesting traffic conditions for the given route and leg index.
     * <p>
     * Run from any thread.
     * </p>
     *
     * @param route         the route on which to request traffic
     * @param legIndex      the starting leg index
     */
    public void startUpdates(Route route, int legIndex) {
        // Assigned before the bounds check, so the index is kept even when the call is rejected.
        mCurrentLegIndex = legIndex;

        // Ignore an out-of-range leg index or a route without legs.
        if (route.getLegCount() <= mCurrentLegIndex || route.getLegCount() == 0) {
            Log.e("TrafficCondUpdateMgr", "Tried to start traffic updates but route index was out of bounds or no route legs were found.");
            return;
        }
        RouteLeg leg = route.getLeg(mCurrentLegIndex);
        // The first request waits the same interval a response would schedule, computed from this
        // leg's ETA.
        mUpdateManager.startUpdates(route, getDelayUntilNextUpdate(leg.getTraffic().getEstimatedTimeOfArrival()));
    }

    /**
     * Stop requesting traffic conditions for the current route, if there was
     * one.
     * <p>
     * Run from any thread.
     * </p>
     */
    public void stopUpdates() {
        mUpdateManager.stopUpdates();
    }

    /**
     * Override from CurrentRouteLegChangeListener
     */
    @Override
    public void onCurrentRouteLegChanged(RouteLeg nextRouteLeg, int newRouteLegIndex) {
        // Only the index changes and the pending run is not rescheduled; the next request and the
        // next response lookup use the new leg.
        mCurrentLegIndex = newRouteLegIndex;
        Log.d("TrafficCondUpdateMgr", "onCurrentRouteLegChanged newRouteLegIndex: " + mCurrentLegIndex);
    }

    /**
     * This is a utility for determining how much time to sleep between
     * traffic updates. This method returns DEFAULT_UPDATE_INTERVAL_DURATION (3 minutes)
     * until the estimated time of arrival is less than five minutes away,
     * then half the remaining time, but never less than 30 seconds.
     *
     * @param eta                           information about the estimated time of arrival, namely ETA in UNIX millis.
     * @return                              amount of time to sleep between issuing traffic requests.
     */
    private long getDelayUntilNextUpdate(EstimatedTimeOfArrival eta) {
        // Negative once the ETA has passed, which takes the short branch and yields the 30 second
        // floor.
        long remainingTime = eta.getTime() - System.currentTimeMillis();
        // Strict comparison: exactly 5 minutes left still gets 180000 ms. 4 minutes left gives
        // 120000 ms; 40 seconds left gives 20000, raised to 30000.
        if (remainingTime < REMAINING_TIME_THRESHOLD_FOR_GRANULAR_ETA_UPDATES) {
            return Math.max(MINIMUM_UPDATE_INTERVAL_DURATION, remainingTime/2);
        }
        return DEFAULT_UPDATE_INTERVAL_DURATION;
    }

    public class TrafficUpdateReschedulingManager extends UpdateManager.ReschedulingAlarmHandler {

        final String TAG = LogUtil.generateLoggingTag(TrafficUpdateReschedulingManager.class);

        private TrafficUpdateClient mClient;
        private TrafficConditionsListenerManager mListenerManager;
        private NavigationProgressProvider mProgressProvider;

        public TrafficUpdateReschedulingManager(TrafficUpdateClient client, TrafficConditionsListenerManager listenerManager, NavigationProgressProvider progressProvider) {
            super(Looper.myLooper());
            mClient = client;
            mListenerManager = listenerManager;
            mProgressProvider = progressProvider;
        }

        @Override
        public void runImplementation() {
            // This is where we actually make the request.
            TrafficResponseListener trafficResponseListener = new TrafficResponseListener() {
                @Override
                public void onRequestMade() {
                    // Checked again at callback time because stopUpdates may have cleared the
                    // route while the request was in flight.
                    if (mRoute != null) {
                        mListenerManager.notifyListenersRequestMade();
                    }
                }

                @Override
                public void onTrafficUpdated(Map<String, Traffic> trafficObjectsMap) {
                    // Only handle the traffic update if we're still following a route.
                    if (mRoute != null) {
                        Log.d(TAG, "onTrafficUpdated(): will call notifyListenersTrafficConditionsRetrieved w/ currentRouteLegIndex: " + mCurrentLegIndex);
                        // Map keys are leg indexes as decimal strings, so leg 2 is "2". The index
                        // is read at response time, so after a leg change the new leg is looked
                        // up.
                        String currentTrafficBlockKey = String.valueOf(mCurrentLegIndex);
                        mListenerManager.notifyListenersTrafficConditionsRetrieved(trafficObjectsMap, currentTrafficBlockKey);

                        // Reschedule a traffic update for the current leg index.
                        Traffic nextTraffic = trafficObjectsMap.get(currentTrafficBlockKey);
                        // Listeners were already told; with no entry for this leg no run is
                        // scheduled, and updates stay stopped until startUpdates is called again.
                        if(nextTraffic == null) {
                            Log.e(TAG, String.format(Locale.getDefault(), "Tried to update traffic but traffic object for index %s was null", currentTrafficBlockKey));
                            return;
                        }
                        scheduleRun(TrafficConditionsUpdateManager.this.getDelayUntilNextUpdate(
                                nextTraffic.getEstimatedTimeOfArrival()));
                    } else {
                        Log.i(TAG, "onTrafficUpdated(): discarded traffic update received for non-active route");
                    }
                }

                @Override
                public void onTrafficRerouteFound(Route reroute) {
                    // Only handle the reroute if we're still following a route.
                    if (mRoute != null) {
                        mListenerManager.notifyListenersTrafficReroute( reroute );
                    }
                }

                @Override
                public void onRequestFailed(Integer httpCode, IOException exception) {
                    // Only handle failures if we're still following a route.
                    if (mRoute != null) {
                        Log.i(TAG, "onRequestFailed(): traffic-update request failed with status-code: " + httpCode +
                                "; exception: " + (exception != null ? exception.getMessage() : "null") +
                                "; retrying in " + FAILURE_RETRY_DELAY + " millisecs");
                        mListenerManager.notifyListenersRequestFailed(httpCode, exception);

                        // Retry unless the status code is 404.
                        if (null == httpCode || 404 != httpCode) {
                            scheduleRun(FAILURE_RETRY_DELAY);
                        }
                    } else {
                        Log.i(TAG, "onRequestFailed(): traffic update failure ignored for non-active route");
                    }
                }
            };

            // mRoute is non-null here only because run checks it just before; this runs on the
            // handler's Looper thread.
            mClient.requestTraffic(
                    mRoute.getId(),
                    mCurrentLegIndex,
                    mProgressProvider.getPosition(),
                    mProgressProvider.getSpeed(),
                    trafficResponseListener,
                    mRoute.getRouteOptions(),
                    mRoute.getStartCoordinate(),
                    mRoute.getDestinations());
        }
    }
}
