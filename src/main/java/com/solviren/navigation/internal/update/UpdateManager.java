package com.solviren.navigation.internal.update;

import android.os.Looper;

import com.solviren.navigation.internal.thread.CancellablePostableRunnable;
import com.solviren.navigation.internal.unit.Duration;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.model.Route;

/**
 * {@link UpdateManager} controls routing of information updates (e.g. traffic). An instance of an UpdateManager
 * relies on a {@link ReschedulingAlarmHandler} to trigger fetching of an update. A sample scenario for
 * usage of this class would be repeated fetching of traffic data for
 * a NavigationSession while traffic updates are desired.
 */
class UpdateManager {

    /**
     * The injected implementation of ReschedulingAlarmHandler
     * (e.g. TrafficUpdateReschedulingManager for traffic updates).
     */
    private final ReschedulingAlarmHandler mAlarmHandler;

    /**
     * Creates an instance of UpdateManager.
     * @param alarmHandler          the instance of ReschedulingAlarmHandler to be run each time an
     *                              update is fetched (e.g. a traffic update)
     */
    UpdateManager(ReschedulingAlarmHandler alarmHandler) {
        // A null handler throws IllegalArgumentException here rather than failing later at
        // startUpdates.
        ArgumentValidator.assertNotNull(alarmHandler);
        mAlarmHandler = alarmHandler;
    }

    /**
     * Starts fetching of updates for the specified Route.
     *
     * @param route     the route getting information updates (e.g. traffic)
     * @param delayTime delay before the first update, in milliseconds
     */
    synchronized void startUpdates(Route route, long delayTime) {
        ArgumentValidator.assertNotNull(route);
        // Earlier queued runs are not removed, so starting twice without stopUpdates leaves two
        // runs queued and two request cycles going.
        mAlarmHandler.scheduleRunWithRoute(route, delayTime);
    }

    /**
     * Stop fetching updates. Clear the currently scheduled
     * calls and clear the route object.
     */
    synchronized void stopUpdates() {
        // Cancelling removes only queued runs; clearing the route also turns a run already
        // dequeued and any in-flight response callbacks into no-ops.
        mAlarmHandler.cancelPendingRuns();

        mAlarmHandler.clearRoute();
    }

    /**
     * A lightweight mechanism to fetch updates at given
     * intervals (using Handler#postDelayed(Runnable, long)),
     * rescheduling based on the current route and the desired frequency of updates.
     *
     * The same runnable instance is used for rescheduling.
     *
     */
    static abstract class ReschedulingAlarmHandler extends CancellablePostableRunnable {

        static final String LOGGING_TAG = LogUtil.generateLoggingTag(ReschedulingAlarmHandler.class);

        /**
         * 3 minutes, or 180000 ms, before retrying a failed request.
         */
        static final long FAILURE_RETRY_DELAY = Duration.minutes(3).toMilliseconds();

        /**
         * Null means stopped. Package-private so the subclass and its response callbacks can check
         * it.
         */
        Route mRoute;

        ReschedulingAlarmHandler(Looper looper) {
            super(looper);
        }

        /**
         * Store new route and schedule first update.
         *
         * @param delayTime             time to scheduleNext the next run call to run, time since now
         * @param route                 the route object
         */
        void scheduleRunWithRoute(Route route, long delayTime) {
            ArgumentValidator.assertNotNull("Route may not be null", route);
            mRoute = route;

            scheduleRun(delayTime);
        }

        /**
         * Calls into the subclassed implementation of Runnable's run, but guards calls when there is no route.
         */
        public void run() {
            // With no route nothing runs and nothing is rescheduled, which ends the cycle.
            if (mRoute != null) {
                runImplementation();
            }
        }

        /**
         * Should actually run the code at run time.
         *
         */
        public abstract void runImplementation();

        /**
         * Clears the current route, so later runs do nothing.
         */
        void clearRoute() {
            mRoute = null;
        }

    }
}
