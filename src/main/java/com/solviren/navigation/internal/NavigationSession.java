/*
 * Tracks a driver's progress through a multi-leg Route. It holds the index of the current leg, the
 * last position along that leg, the last closest line-string point, and the last location. The
 * index-based accessors and advanceCurrentLeg synchronize on the session, so the current leg, the
 * current destination and the remaining destinations are all read at one consistent index. Legs
 * and destinations share that index, so leg i pairs with destination i.
 */
package com.solviren.navigation.internal;

import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.ObjectValidator;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.util.List;

public class NavigationSession {

  private final Route mRoute;
  /**
   * Starts at 0 and is only ever incremented, by advanceCurrentLeg.
   */
  private int mCurrentLegIndex;
  /**
   * Fractional position along the current leg's path. It is reset to 0.0 whenever the leg
   * advances, because a position is meaningful only on its own leg.
   */
  private double mLastPosition;
  private ShapeCalculator.LineStringPoint mLastLineStringPoint;
  private Location mLastLocation;

  public NavigationSession(Route route) {
    ArgumentValidator.assertNotNull("route object can not be null", route);
    mRoute = route;
    mCurrentLegIndex = 0;
    mLastPosition = 0.0;
  }

  public synchronized RouteLeg getCurrentLeg() {
    // Fails through ObjectValidator when the route has no leg at the current index, before the
    // same lookup is repeated for the return value.
    ObjectValidator.requireNotNull("current route leg corruption", mRoute.getLeg(mCurrentLegIndex));
    return mRoute.getLeg(mCurrentLegIndex);
  }

  synchronized Destination getCurrentRouteDestination() {
    ObjectValidator.requireNotNull(
        "current route destination corruption", mRoute.getDestinations().get(mCurrentLegIndex));
    return mRoute.getDestinations().get(mCurrentLegIndex);
  }

  public synchronized int getCurrentLegIndex() {
    return mCurrentLegIndex;
  }

  public synchronized RouteLeg advanceCurrentLeg() {
    mCurrentLegIndex++;
    // The reset happens before the new leg is validated, so the stored position never refers to
    // the previous leg.
    mLastPosition = 0.0;
    ObjectValidator.requireNotNull(
        "advancing current route leg corruption", mRoute.getLeg(mCurrentLegIndex));
    return mRoute.getLeg(mCurrentLegIndex);
  }

  public synchronized double getLastPosition() {
    return mLastPosition;
  }

  public synchronized void setLastPosition(double lastPosition) {
    mLastPosition = lastPosition;
  }

  public synchronized void setLastLineStringPoint(ShapeCalculator.LineStringPoint lineStringPoint) {
    mLastLineStringPoint = lineStringPoint;
  }

  public RouteLeg getFirstLeg() {
    return CollectionsUtil.firstValue(mRoute.getLegs());
  }

  public synchronized boolean isCurrentLegTheFinalLeg() {
    // With 3 legs this is true only while the index is 2.
    return mCurrentLegIndex == mRoute.getLegCount() - 1;
  }

  public synchronized List<Destination> getRemainingDestinations() {
    // A view from the current index to the end. With 3 destinations and index 1 it holds
    // destinations 1 and 2, so the destinations of finished legs are dropped.
    return mRoute.getDestinations().subList(mCurrentLegIndex, mRoute.getDestinations().size());
  }

  public int getRouteLegCount() {
    return mRoute.getLegCount();
  }

  public synchronized ShapeCalculator.LineStringPoint getLastLineStringPoint() {
    return mLastLineStringPoint;
  }

  public Location getLastLocation() {
    return mLastLocation;
  }

  public Route getRoute() {
    return mRoute;
  }

  public void setLastLocation(Location lastLocation) {
    mLastLocation = lastLocation;
  }
}
