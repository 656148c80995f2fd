package com.solviren.navigation.internal.route

import android.util.Log
import com.solviren.navigation.internal.ShapeCalculator
import com.solviren.navigation.internal.util.GeometryUtil
import com.solviren.navigation.model.location.Location

/**
 * This class is an [OnRouteDeterminationStrategy] implementation.
 *
 * @param mMaximumAccuracyThreshold Accuracy value in meters that threshold used to check location is usable to determine data.
 * The default values is [DEFAULT_MAXIMUM_INACCURACY]
 * @param mOffRouteTimeAllowance Time duration in milliseconds off route determination can't have true value.
 * @param mCrosstrackAllowanceAccuracyCoefficient Accuracy coefficient value. Used while calculating crosstrack distance to get allowed crosstrack distance.
 * @param mMinimumCrosstrackAllowanceInMeters [DEFAULT_MINIMUM_CROSSTRACK_ALLOWANCE_IN_METERS]
 * @param mBearingDifferenceAllowance Allowed bearing difference value in radian.
 * By default the value is [DEFAULT_BEARING_DIFFERENCE_ALLOWANCE].
 * @param mBearingCheckSpeedThreshold Speed below which the bearing check is skipped.
 * By default the value is [DEFAULT_BEARING_CHECK_SPEED_THRESHOLD].
 */
internal class NavigationOnRouteDeterminationStrategy(private val mMaximumAccuracyThreshold: Double = DEFAULT_MAXIMUM_INACCURACY,
                                                      private val mOffRouteTimeAllowance: Long,
                                                      private val mCrosstrackAllowanceAccuracyCoefficient: Double,
                                                      private val mMinimumCrosstrackAllowanceInMeters: Double = DEFAULT_MINIMUM_CROSSTRACK_ALLOWANCE_IN_METERS,
                                                      private val mBearingDifferenceAllowance: Double = DEFAULT_BEARING_DIFFERENCE_ALLOWANCE,
                                                      private val mBearingCheckSpeedThreshold: Double = DEFAULT_BEARING_CHECK_SPEED_THRESHOLD) : OnRouteDeterminationStrategy {

  companion object {

    /**
     * If location speed is below this value, the bearing check is skipped and the user is
     * assumed to be on route.
     */
    const val DEFAULT_BEARING_CHECK_SPEED_THRESHOLD = 1.5

    /**
     * Minimum cross track distance that used to determine user is on route or not.
     */
    const val DEFAULT_MINIMUM_CROSSTRACK_ALLOWANCE_IN_METERS = 25.0

    /**
     * Minimum cross track distance that used to determine user is on route or not while walking.
     */
    const val DEFAULT_MINIMUM_WALKING_CROSSTRACK_ALLOWANCE_IN_METERS = 15.0

    const val DEFAULT_ACCEPTABLE_STARTING_ACCURACY_PERCENTAGE = 0.5

    const val DEFAULT_ACCEPTABLE_NAVIGATING_ACCURACY_PERCENTAGE = 0.8

    /**
     * The allowed difference between the location bearing and the course of the route path.
     */
    private val DEFAULT_BEARING_DIFFERENCE_ALLOWANCE = Math.toRadians(85.0)
  }

  /**
   * Constructor for NavigationOnRouteDeterminationStrategy without bearing difference allowance
   * value.
   *
   * @param offRouteTimeAllowance Time duration in milliseconds off route determination can't
   * have true value.
   * @param crosstrackAllowanceAccuracyCoefficient Accuracy coefficient value.
   * Used while calculating crosstrack distance to get allowed crosstrack distance.
   * @param minimumCrosstrackAllowance Minimum allowed cross track distance in meters.
   * @param bearingCheckSpeedThreshold The threshold for speed before doing a bearing check.
   */
  constructor(offRouteTimeAllowance: Long, crosstrackAllowanceAccuracyCoefficient: Double,
              minimumCrosstrackAllowance: Double, bearingCheckSpeedThreshold: Double)
      : this(DEFAULT_MAXIMUM_INACCURACY, offRouteTimeAllowance, crosstrackAllowanceAccuracyCoefficient,
      minimumCrosstrackAllowance, DEFAULT_BEARING_DIFFERENCE_ALLOWANCE,
      bearingCheckSpeedThreshold)

  private var mOffCourseCount = 0
  private var mRouteDivergenceTimestamp: Long = 0

  /**
   * Synchronized because each call reads and updates the off-course counter and divergence
   * timestamp.
   */
  @Synchronized
  override fun isUserOnRoute(location: Location, closestPoint: ShapeCalculator.LineStringPoint): OnRouteDetermination {
    //If the accuracy is over the maximum accuracy threshold do not perform route determination.
    return if (location.accuracy > mMaximumAccuracyThreshold) {
      // Returns null (undetermined), and leaves the counter and divergence timestamp untouched, so
      // an inaccurate fix neither starts nor clears the off-route timer.
      OnRouteDetermination(null, HashMap<DeterminationReason, String>().apply {
        put(DeterminationReason.ACCURACY_OVER_LIMIT,
            "Location Accuracy: ${location.accuracy}, Maximum Accuracy Threshold: $mMaximumAccuracyThreshold")
      })
    } else {
      val reasons = HashMap<DeterminationReason, String>()
      val (isOnRoute, message) = isObservationOnRoute(location, closestPoint)
      reasons[if (isOnRoute) DeterminationReason.LOCATION_ON_ROUTE else DeterminationReason.LOCATION_OFF_ROUTE] = message

      // The bearing is checked only after the position is found within the cross-track allowance.
      if (isOnRoute) {
        // Zero means no divergence is in progress, so the next off-route fix starts a fresh timer.
        mRouteDivergenceTimestamp = 0
        // At low speed the bearing is not checked, and the user is taken as on route.
        if (speedBelowBearingCheckThreshold(location)) {
          reasons[DeterminationReason.SPEED_BELOW_BEARING_CHECK_THRESHOLD] = "Bearing Speed Threshold: $mBearingCheckSpeedThreshold"
          OnRouteDetermination(true, reasons)
        } else {
          val (isWithinRange, message) = isBearingWithinRange(location, closestPoint)
          if (isWithinRange) {
            reasons[DeterminationReason.BEARING_WITHIN_RANGE] = message
            OnRouteDetermination(true, reasons)
          } else {
            reasons[DeterminationReason.BEARING_OUTSIDE_RANGE] = message
            OnRouteDetermination(false, reasons)
          }
        }
      } else {
        // Only the first off-route fix of a run sets the start time. A fix whose time is 0 cannot
        // be told apart from "not set".
        if (mRouteDivergenceTimestamp == 0.toLong()) {
          mRouteDivergenceTimestamp = location.time
        }
        // True here means the elapsed off-route time is still below the allowance. The result is
        // then null (undetermined), not off route.
        val (isUserOffRouteBasedOnTimeAllowance, message) = isUserOffRouteBasedOnTimeAllowance(location.time)
        if (isUserOffRouteBasedOnTimeAllowance) {
          reasons[DeterminationReason.TIME_OFF_ROUTE_UNDER_THRESHOLD] = message
          OnRouteDetermination(null, reasons)
        } else {
          reasons[DeterminationReason.OFF_ROUTE_TIME_OVER_THRESHOLD] = message
          OnRouteDetermination(false, reasons)
        }
      }
    }
  }


  /**
   * Determines whether or not the device's current bearing is acceptable. This is defined as the
   * bearing pointing within the allowed difference of the course of the route path.
   *
   * @param location    The observed location.
   * @param closestPoint The LineStringPoint that represents the actual point on the route's path.
   * @return If the candidate location's bearing is pointing the general direction of the route path.
   */
  private fun isBearingWithinRange(location: Location,
                                   closestPoint: ShapeCalculator.LineStringPoint): BearingCheck {

    // Convert to radians
    val bearingInRadians = Math.toRadians(location.bearing.toDouble())
    // Unsigned angle between bearing and path course. With the default 85° allowance, bearing 90°
    // on a course of 0° gives 90°, which is out of range.
    val difference = GeometryUtil.calculateUnsignedTheta(bearingInRadians,
        closestPoint.pathCourseInRadians)
    val isWithinRange = difference <= mBearingDifferenceAllowance
    val message = "Difference was ${Math.toDegrees(difference) } degrees between bearing ${location.bearing} and course ${Math.toDegrees(closestPoint.pathCourseInRadians) }."
    if (!isWithinRange) {
      Log.d(TAG, "Bad bearing encountered. Difference was " + message)
    }

    // A bad bearing is tolerated while the consecutive count is at most 3. Four bad fixes in a row
    // still pass, and the fifth and later ones fail. One good bearing resets the count.
    return if (isWithinRange) {
      mOffCourseCount = 0
      BearingCheck(isWithinRange, message)
    } else {
      if (mOffCourseCount > DEFAULT_OFFCOURSE_THRESHOLD) {
        BearingCheck(isWithinRange, message)
      } else {
        mOffCourseCount++
        BearingCheck(true, message)
      }
    }
  }

  /**
   * A strict comparison, so a speed equal to the threshold still gets the bearing check.
   */
  private fun speedBelowBearingCheckThreshold(location: Location): Boolean = location.speed < mBearingCheckSpeedThreshold

  private fun isUserOffRouteBasedOnTimeAllowance(time: Long): TimeAllowanceCheck {
    val elapsedTimeOffRoute = determineElapsedTimeOffRoute(time)
    val message = "Elapsed Time Off Route: $elapsedTimeOffRoute OffRouteTimeAllowance: $mOffRouteTimeAllowance"
    // A non-positive allowance makes this false on the very first off-route fix, so the result is
    // off route immediately.
    return TimeAllowanceCheck(elapsedTimeOffRoute < mOffRouteTimeAllowance, message)
  }

  override fun isObservationOnRoute(location: Location, closestPoint: ShapeCalculator.LineStringPoint): OnRouteCheck {
    // The distance from the fix to the closest point on the route path is the cross-track
    // distance.
    val crossTrackDistance = closestPoint.arcLengthFromTestPoint
    val allowedCrossTrackDistance = determineAllowedCrossTrackDistance(location)
    // Equal to the allowance still counts as on route.
    val isOnRoute = crossTrackDistance <= allowedCrossTrackDistance
    val message = "Cross Track Distance: $crossTrackDistance  Allowed Cross Track Distance: $allowedCrossTrackDistance"
    return OnRouteCheck(isOnRoute, message)
  }

  /**
   * Calculates the maximum allowable distance off the route path according to the current location
   * fix's accuracy.
   *
   * @param location The observed location whose accuracy will be used when evaluating the amount to
   * allow.
   * @return The distance in meters to be considered as "on-route."
   */
  private fun determineAllowedCrossTrackDistance(location: Location): Double {
    //Estimate the maximum allowable path tolerance from the estimated accuracy of the location fix.
    val thresholdByAccuracy = location.accuracy * mCrosstrackAllowanceAccuracyCoefficient

    //Use the higher of the minimum allowance and the accuracy based allowance.
    return Math.max(mMinimumCrosstrackAllowanceInMeters, thresholdByAccuracy)
  }



  /**
   * Calculates the amount of time in ms for which the caller has been considered off-route.
   *
   * @param observationTime The time of the observation to be used in the calculation.
   * @return The duration for which the caller has been considered off-route.
   */
  private fun determineElapsedTimeOffRoute(observationTime: Long): Long {
    // The first off-route fix gives 0, because the timestamp was just set to its time.
    return observationTime - mRouteDivergenceTimestamp
  }

  /**
   * onRoute is null when no decision is made: the accuracy is over the limit, or the time off
   * route is still under the allowance.
   */
  class OnRouteDetermination(val onRoute: Boolean?, val mDeterminationReasons: Map<DeterminationReason, String>)
}
