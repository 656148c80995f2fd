/*
 * Tracks which maneuver of the current leg lies ahead of the traveler, tells the progress listener
 * manager when that maneuver changes, and tells the destination listener when the traveler is
 * close enough to the leg's end. acceptRoute clears the tracked index and picks the default
 * arrival threshold by route type. handleProgress also clears the index when the leg object
 * changes, then reports maneuver 0 first and the computed upcoming maneuver on later calls. The
 * arrival check runs on every handled update, using distance along the shape when on route and
 * great-circle distance otherwise.
 */
package com.solviren.navigation.internal.progress;

import android.util.Log;

import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.listener.DestinationListener;
import com.solviren.navigation.internal.listener.manager.NavigationProgressListenerManager;
import com.solviren.navigation.internal.location.GreatCircleCoordinateCalculator;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.Shape;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

/**
 * A class for detecting when the currentLocation has passed a new maneuver along the route
 * and announce when arrival at the destination has been made.
 *
 */
public class ManeuverRouteProgressHandler extends BaseRouteProgressHandler {

    private static final String TAG = LogUtil.generateLoggingTag(ManeuverRouteProgressHandler.class);
    /**
     * Static and non-final, so each acceptRoute call replaces the default threshold for all
     * instances: 25 for pedestrian routes and 50 otherwise.
     */
    private static double FINAL_DESTINATION_DISTANCE_THRESHOLD = 50d;

    /**
     * Null means no progress has been handled since the last route was accepted or the leg
     * changed. The next update then reports maneuver 0.
     */
    private Integer mUpcomingManeuverIndex;
    /**
     * Compared by reference in handleProgress, so a different leg object resets tracking even if
     * it holds the same data.
     */
    private RouteLeg mUpcomingManeuverLeg;
    private NavigationProgressListenerManager mProgressListenerManager;
    private DestinationListener mArrivalListener;

    public ManeuverRouteProgressHandler(NavigationProgressListenerManager progressListenerManager, DestinationListener arrivalListener) {
        mProgressListenerManager = progressListenerManager;
        mArrivalListener = arrivalListener;
    }

    @Override
    public void acceptRoute(Route route) {
        mUpcomingManeuverIndex = null;

        // A route without options is treated as non-pedestrian and gets the default of 50.
        if (route.getRouteOptions() != null && route.getRouteOptions().getRouteType() == RouteType.PEDESTRIAN) {
            FINAL_DESTINATION_DISTANCE_THRESHOLD = 25;
        } else {
            FINAL_DESTINATION_DISTANCE_THRESHOLD = 50d;
        }
    }

    @Override
    public void handleProgress(Destination destination, Route route, RouteLeg leg, Location currentLocation, double previousPosition, double positionAlong, boolean onRoute, boolean isFinalLeg) {
        Integer upcomingManeuverIndex;
        ArgumentValidator.assertNotNull("route object can not be null", route);
        if (leg != mUpcomingManeuverLeg) {
            mUpcomingManeuverIndex = null;
            mUpcomingManeuverLeg = leg;
        }
        // The first update after a reset always reports maneuver 0, whatever the position, and
        // later updates compute the index from the position.
        if (mUpcomingManeuverIndex == null) {
            upcomingManeuverIndex = 0;
        } else {
            upcomingManeuverIndex = getUpcomingManeuverIndex(leg, positionAlong);
        }

        // With an empty maneuver list the index is 0, so the update is only logged and no arrival
        // check happens.
        if (upcomingManeuverIndex < leg.getManeuvers().size()) {
            Maneuver upcomingManeuver = leg.getManeuvers().get(upcomingManeuverIndex);
            // maneuver switched?
            if (!upcomingManeuverIndex.equals(mUpcomingManeuverIndex)) {

                // The index is stored before listeners are notified, so a repeat update at the
                // same index will not notify again.
                mUpcomingManeuverIndex = upcomingManeuverIndex;
                handlePassedManeuver(upcomingManeuver);
            }
            // Runs on every update, not only on a maneuver change, so the arrival listener is
            // called again on each update that stays within the radius.
            checkForDestinationReached(leg, upcomingManeuver, currentLocation, positionAlong, onRoute, destination, isFinalLeg);
        } else {
            Log.e(TAG, "handleProgress: maneuver not available at index:" + upcomingManeuverIndex + " getManeuvers.size:" + leg.getManeuvers().size());

        }
    }

    /**
     * Returns the first maneuver strictly beyond the position, and falls back to the last maneuver
     * (or 0 when there are none) when every maneuver is at or behind it.
     */
    private int getUpcomingManeuverIndex(RouteLeg leg, double positionAlong) {
        // The last index is the fallback: with maneuvers at 0, 100 and 250, position 120 yields 2
        // (the first beyond it), and position 300 also yields 2.
        int upcomingManeuverInex = Math.max(0, leg.getManeuvers().size() - 1);
        for (int i = 0; i < leg.getManeuvers().size(); i++) {
            Maneuver maneuver = leg.getManeuvers().get(i);
            if (maneuver.getPosition() > positionAlong) {
                upcomingManeuverInex = i;
                break;
            }
        }

        return upcomingManeuverInex;
    }

    private void checkForDestinationReached(RouteLeg leg, Maneuver nextManeuver, Location currentLocation, double positionAlong, boolean onRoute, Destination finalDestination, boolean isFinalLeg) {
        if (hasReachedDestination(leg, nextManeuver, currentLocation, positionAlong, onRoute, finalDestination)) {
            mArrivalListener.onDestinationReached(isFinalLeg, leg);
        }
    }

    /**
     * A radius counts as custom only when it is present and greater than zero.
     */
    private boolean hasCustomRadiusForDestination(Destination destination) {
        Double arrivalAcceptanceRadiusForDestinationOfLeg = destination.getArrivalAcceptanceRadius();
        return (arrivalAcceptanceRadiusForDestinationOfLeg != null) && (arrivalAcceptanceRadiusForDestinationOfLeg > 0d);
    }

    /**
     * For example, a destination radius of 80 returns 80, while a null or zero radius returns the
     * current default of 25 or 50.
     */
    double arrivalRadiusThresholdForDestination(Destination destination) {
        Double arrivalAcceptanceRadiusForDestinationOfLeg = destination.getArrivalAcceptanceRadius();
        if (arrivalAcceptanceRadiusForDestinationOfLeg != null && arrivalAcceptanceRadiusForDestinationOfLeg > 0d) {
            return arrivalAcceptanceRadiusForDestinationOfLeg;
        }

        return FINAL_DESTINATION_DISTANCE_THRESHOLD;
    }

    private boolean hasReachedDestination(RouteLeg leg, Maneuver nextManeuver, Location currentLocation, double positionAlong, boolean onRoute, Destination destination) {

        // On route, the remaining distance is measured along the leg shape, from the current
        // position to the shape's last coordinate.
        if (onRoute) {
            double radiusDistanceThreshold = arrivalRadiusThresholdForDestination(destination);
            // custom radius larger than the default, no more maneuvers left, or the final destination maneuver?
            // then check the distance to the end of the shape against the radius
            if (hasCustomRadiusForDestination(destination) && radiusDistanceThreshold > FINAL_DESTINATION_DISTANCE_THRESHOLD
                    || nextManeuver == null
                    || nextManeuver.getType() == Maneuver.Type.DESTINATION) {
                // Reached when a custom radius exceeds the default, for example 80 against 50,
                // even before the destination maneuver; a custom radius of 30 is checked only once
                // the upcoming maneuver is the destination.
                Shape driveShape = leg.getShape();
                int driveShapeLastIndex = CollectionsUtil.lastIndex(driveShape.getCoordinates());

                return driveShape.distance(positionAlong, driveShapeLastIndex) < radiusDistanceThreshold;
            }
            return false;
        } else {
            // Off route, the last coordinate of the leg shape is taken as the destination point.
            Coordinate destinationCoordinate = CollectionsUtil.lastValue(leg.getShape().getCoordinates());
            // Arrival is reached when the straight great-circle arc from the current location to
            // that point is shorter than the radius threshold.
            return GreatCircleCoordinateCalculator.INSTANCE.calculateArcLength(currentLocation, destinationCoordinate) < arrivalRadiusThresholdForDestination(destination);
        }
    }

    private void handlePassedManeuver(Maneuver upcomingManeuver) {
        // pass along the alert information
        mProgressListenerManager.notifyListenersUpcomingManeuverChanged(upcomingManeuver);
    }

}
