package com.solviren.navigation.internal;

import android.util.Log;

import androidx.core.util.Pair;

import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.location.CoordinateCalculator;
import com.solviren.navigation.internal.unit.Duration;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.GeometryUtil;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.internal.util.Normalization;
import com.solviren.navigation.model.PositionSpan;
import com.solviren.navigation.model.Shape;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Location;
import com.solviren.navigation.util.ShapeSegmenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Positions are fractional indices into a coordinate list: 2.25 lies a quarter of the way from
 * coordinates.get(2) to coordinates.get(3). Values between coordinates are interpolated within one
 * segment. Angular distances are in radians of arc.
 */
public class ShapeCalculator implements ShapeSegmenter {

  // Distance in meters behind and ahead of a position used to determine the course of the path.
  private static final double DEFAULT_PATH_COURSE_SEEK_DISTANCE = 10.0;
  /**
   * A search needs at least one segment, so at least two coordinates.
   */
  private static final int MINIMUM_SEARCH_RANGE_SIZE = 2;
  private static final double RANGE_SIZE_MULTIPLIER = 1.5;
  private static final String TAG = LogUtil.generateLoggingTag(ShapeCalculator.class);

  // 120 mph = 53.6448 meters per second
  private static final double DEFAULT_SPEED_METERS_PER_SECOND = 53.6448;

  private CoordinateCalculator mCoordinateCalculator;

  /** Creates a new ShapeCalculator. */
  public ShapeCalculator(CoordinateCalculator coordinateCalculator) {
    ArgumentValidator.assertNotNull(
        "A coordinate calculator is required.", coordinateCalculator);
    mCoordinateCalculator = coordinateCalculator;
  }

  /**
   * Segments the shape so that every provided span maps to the shape coordinates it covers. Parts
   * of the shape not covered by a span are returned as pairs without a span.
   *
   * @param shape The shape from which the path will be segmented for the given spans.
   * @param spanList The spans for which shape path coordinates should be segmented.
   * @see ShapeSegmenter#segmentPath(Shape, List) for more information.
   */
  @Override
  public <S extends PositionSpan> List<SpanPathPair<S>> segmentPath(Shape shape, List<S> spanList) {
    ArgumentValidator.assertNotNull(shape, spanList);
    List<Coordinate> coordinates = shape.getCoordinates();
    List<SpanPathPair<S>> spanPathPairs = new ArrayList<>();
    // End position of the last emitted pair; the next pair starts here.
    double previousPositionStart = 0;

    for (S span : spanList) {
      // Spans are consumed in list order. A gap between the previous end and this span's start
      // becomes a pair with a null span. With no gap the path is empty and no pair is added.
      List<Coordinate> startPath =
          determinePointsBetweenPositions(coordinates, previousPositionStart, span.getStart());
      if (!startPath.isEmpty()) {
        spanPathPairs.add(new SpanPathPair<>(null, startPath));
        previousPositionStart = span.getStart();
      }

      List<Coordinate> endPath =
          determinePointsBetweenPositions(coordinates, previousPositionStart, span.getEnd());
      spanPathPairs.add(new SpanPathPair<>(span, endPath));
      previousPositionStart = span.getEnd();
      // Once a span reaches the last coordinate the result is complete: later spans are ignored
      // and no trailing span-less pair is added. With five coordinates and spans [1, 2] and [3,
      // 4], the pairs are null [c0, c1], span [c1, c2], null [c2, c3], span [c3, c4].
      if (previousPositionStart >= coordinates.size() - 1) {
        return spanPathPairs;
      }
    }

    // The spans did not cover the whole path, so the remaining coordinates form a final pair
    // without a span.
    spanPathPairs.add(
        new SpanPathPair<>(null, getRemainingPathCoords(coordinates, previousPositionStart)));

    return spanPathPairs;
  }

  /**
   * Returns a SpanPathPair containing the provided span and its path coordinates. The coordinates
   * will begin with 0.0 position and end with the provided span's end position.
   *
   * @param shape shape from which the path will be derived.
   * @param span The span whose end position bounds the resulting path.
   * @see ShapeSegmenter#segmentIndividualSpan(Shape, PositionSpan)
   */
  @Override
  public <S extends PositionSpan> SpanPathPair<S> segmentIndividualSpan(Shape shape, S span) {
    ArgumentValidator.assertNotNull(shape, span);
    // The path always starts at position 0.0, whatever the span's start.
    List<Coordinate> coordinates = determinePointsBetweenPositions(shape.getCoordinates(), 0.0, span.getEnd());
    return new SpanPathPair<>(span, coordinates);
  }

  /**
   * @param coordinates the path coordinates
   * @param startPosition the position in the coordinates to begin
   * @param targetPosition the preferred position to stop at
   * @return a list of coordinates
   */
  private List<Coordinate> determinePointsBetweenPositions(List<Coordinate> coordinates,
      double startPosition, double targetPosition) {
    // Equal positions produce an empty list, which segmentPath reads as no gap.
    if (startPosition == targetPosition) {
      return Collections.emptyList();
    } else if (targetPosition >= coordinates.size()) {
      Log.d("ShapeCalculator", String.format(
          Locale.getDefault(),
          "Target position %.2f was greater than the path size %d.  Setting target position to "
              + "path size so we can avoid a arrayIndexOutOfBounds error.", targetPosition,
          coordinates.size()));
      // Targets at or past the list size are clamped to the last index.
      targetPosition = coordinates.size() - 1;
    }

    List<Coordinate> pathCoords = new ArrayList<>();
    // Whole positions use the stored coordinate; fractional ones are interpolated.
    if (com.solviren.navigation.internal.util.Math.isWholeNumber(startPosition)) {
      pathCoords.add(coordinates.get((int) startPosition));
    } else {
      pathCoords.add(calculatePositionCoordinate(coordinates, startPosition));
    }

    // When no whole position lies after the start up to the target, the path is just the two end
    // points: 1.2 to 1.7 gives [at 1.2, at 1.7].
    int startIndex = (int) startPosition + 1;
    if (targetPosition < startIndex) {
      pathCoords.add(calculatePositionCoordinate(coordinates, targetPosition));
      return pathCoords;
    }

    // Otherwise the path runs through every whole position up to the target, plus an interpolated
    // end when the target is fractional: 1.5 to 3.25 gives [at 1.5, c2, c3, at 3.25].
    int endIndex = (int) targetPosition;
    for (; startIndex <= endIndex; startIndex++) {
      pathCoords.add(coordinates.get(startIndex));
    }
    if (!com.solviren.navigation.internal.util.Math.isWholeNumber(targetPosition)) {
      pathCoords.add(calculatePositionCoordinate(coordinates, targetPosition));
    }
    return pathCoords;
  }

  /**
   * Positions at or beyond the last index return the last coordinate. Otherwise the fraction
   * selects the point inside the segment that starts at the whole part.
   */
  public Coordinate calculatePositionCoordinate(List<Coordinate> coordinates, double position) {
    int beforePosition = (int) position;
    if (beforePosition >= CollectionsUtil.lastIndex(coordinates)) {
      return CollectionsUtil.lastValue(coordinates);
    }
    Coordinate beforeCoordinate = coordinates.get(beforePosition);
    Coordinate afterCoordinate = coordinates.get(beforePosition + 1);
    double remaining = position - beforePosition;
    return mCoordinateCalculator.interpolate(beforeCoordinate, afterCoordinate, remaining);
  }

  private List<Coordinate> getRemainingPathCoords(
      List<Coordinate> coordinates, double previousPositionStart) {
    List<Coordinate> finalSpanPathCoordinates = new ArrayList<>();
    // A fractional start contributes its interpolated point, followed by the stored coordinates
    // from the next whole position onward. So 2.4 gives [at 2.4, c3, ..., last], while 2.0 gives
    // [c2, ..., last].
    if (!com.solviren.navigation.internal.util.Math.isWholeNumber(previousPositionStart)) {
      finalSpanPathCoordinates.add(
          calculatePositionCoordinate(coordinates, previousPositionStart));
    }

    finalSpanPathCoordinates.addAll(
        coordinates.subList((int) Math.ceil(previousPositionStart), coordinates.size()));
    return finalSpanPathCoordinates;
  }

  /**
   * Calculates the position along the path which is {@code leadDistance} in front of
   * {@code startPosition}. The value is pulled from the approximately geometric curve that extends
   * between the coordinates.
   *
   * @param coordinates The ordered list of coordinates that the path follows.
   * @param startPosition The position from which the calculation will be made.
   * @param leadDistance The distance in meters ahead of the current position for which the derived
   *     position will be returned.
   * @return The derived position in the coordinate path that is the specified distance ahead. If
   *     the value is beyond the length of the path, the last index will be returned.
   */
  public double calculatePositionAhead(
      List<Coordinate> coordinates, double startPosition, double leadDistance) {
    double currentPosition = startPosition;
    double distanceRemaining = leadDistance;
    double nextPosition;
    // Walks one segment at a time, subtracting each stretch's arc length until the remaining
    // distance ends inside one. At 2.5 heading to 3.0, a 40 m stretch with 10 m remaining returns
    // 2.5 + 0.5 * (10 / 40) = 2.625.
    while (currentPosition < coordinates.size() - 1) {
      Coordinate currentCoordinate = calculatePositionCoordinate(coordinates, currentPosition);
      nextPosition = com.solviren.navigation.internal.util.Math.nextHighestInteger(currentPosition);
      Coordinate nextCoordinate = calculatePositionCoordinate(coordinates, nextPosition);
      double segmentDistance =
          mCoordinateCalculator.calculateArcLength(currentCoordinate, nextCoordinate);
      // Because of the strict comparison, a non-negative remaining distance means segmentDistance
      // is positive whenever the division runs. Zero-length segments from repeated coordinates are
      // therefore passed over. A distance used up exactly returns the reached coordinate on the
      // next pass, or the last index at the end.
      if (segmentDistance > distanceRemaining) {
        return currentPosition
            + ((nextPosition - currentPosition) * (distanceRemaining / segmentDistance));
      }
      distanceRemaining -= segmentDistance;
      currentPosition = nextPosition;
    }

    // If the total distance traveled was going to be beyond the last coordinate, we'll just return
    // the last coordinate as our best estimate.
    return CollectionsUtil.lastIndex(coordinates);
  }

  /**
   * Calculates the position along the path which is {@code lagDistance} behind
   * {@code startPosition}. The value is pulled from the approximately geometric curve that extends
   * between the coordinates.
   *
   * @param coordinates The ordered list of coordinates that the path follows.
   * @param startPosition The position from which the calculation will be made.
   * @param lagDistance The distance in meters behind the specified position for which the derived
   *     position will be returned.
   * @return The derived position in the coordinate path that is the specified distance behind. If
   *     the value is before the start of the path, 0 will be returned.
   */
  public double calculatePositionBehind(
      List<Coordinate> coordinates, double startPosition, double lagDistance) {
    double currentPosition = startPosition;
    double distanceRemaining = lagDistance;
    double nextPosition;
    // Mirrors calculatePositionAhead, walking toward position 0.
    while (currentPosition > 0) {
      Coordinate currentCoordinate = calculatePositionCoordinate(coordinates, currentPosition);
      nextPosition = com.solviren.navigation.internal.util.Math.nextLowestInteger(currentPosition);
      Coordinate nextCoordinate = calculatePositionCoordinate(coordinates, nextPosition);
      double segmentDistance =
          mCoordinateCalculator.calculateArcLength(currentCoordinate, nextCoordinate);
      if (segmentDistance > distanceRemaining) {
        // At 3.5 heading to 3.0, a 40 m stretch with 10 m remaining returns 3.5 - (10 / 40) * 0.5
        // = 3.375.
        return currentPosition - (distanceRemaining / segmentDistance) * (currentPosition - nextPosition);
      }
      distanceRemaining -= segmentDistance;
      currentPosition = nextPosition;
    }

    // If the total distance traveled was going to put this position before the beginning
    // coordinate, we'll just return the first coordinate as our best estimate.
    return 0;
  }

  /**
   * Returns the distance from the provided positionIndex to the integer position one position
   * ahead of positionIndex.
   *
   * <p>No bounds checking is performed on positionIndex, so it is recommended that you ensure that
   * a valid value be passed in. A valid value is one that is an integer between 0 and
   * lastPosition, non inclusive of lastPosition. A value of lastPosition would result in an
   * IndexOutOfBoundsException.
   *
   * @param coordinates The ordered list of coordinates that the path follows.
   * @param positionIndex Integer id of a position of interest 0 - ((lastPosition - 1))
   * @return Distance between a position and the next position
   */
  private double calculateSegmentLength(List<Coordinate> coordinates, int positionIndex) {
    return mCoordinateCalculator.calculateArcLength(coordinates.get(positionIndex), coordinates.get(positionIndex + 1));
  }

  /**
   * Calculates the arc length distance between the provided positions. If a non-whole position is
   * provided, then the value will be interpolated off of line segment between the value above and
   * below it.
   *
   * <p>A startPosition at or beyond the last coordinate results in a distance of 0.
   *
   * @param coordinates The ordered list of coordinates, an ordered list of points along an
   *     approximate curve.
   * @param startPosition The position at which the distance will begin.
   * @param endPosition The position at which the distance will end.
   * @return A value representing the arc length distance in meters between the provided positions.
   */
  public double calculateDistanceBetweenPositions(
      List<Coordinate> coordinates, double startPosition, double endPosition) {
    // No segment starts at or beyond the last index, so there is nothing to measure.
    if (startPosition >= CollectionsUtil.lastIndex(coordinates)) {
      return 0.0;
    }

    int startIndex = (int) startPosition;
    // Part of the start segment that lies past the start: 1.25 takes 0.75 of segment 1's length.
    double startToFirstLegEndLength =
        calculateSegmentLength(coordinates, startIndex) * (1 - getRemaining(startPosition));

    int endPositionIndex = (int) endPosition;
    // Both ends are in one segment, so the length scales by the fraction difference: 1.25 to 1.75
    // on a 100 m segment gives 50 m.
    if (startIndex == endPositionIndex) {
      double startToEndLength = endPosition - startPosition;
      return calculateSegmentLength(coordinates, startIndex) * startToEndLength;
    } else {
      double distanceBetweenFullPositions = 0;
      // Adds the whole segments strictly between the start and end segments. 1.25 to 3.5 sums 0.75
      // of segment 1, all of segment 2 and 0.5 of segment 3.
      while (startIndex + 1 < endPositionIndex) {
        startIndex++;
        double arcLength = calculateSegmentLength(coordinates, startIndex);
        distanceBetweenFullPositions += arcLength;
      }

      double distanceToEndFromLastSegmentEnd = 0;
      // An end at the last index has no segment after it, so nothing is added.
      if (endPositionIndex < coordinates.size() - 1) {
        distanceToEndFromLastSegmentEnd =
            calculateSegmentLength(coordinates, endPositionIndex) * getRemaining(endPosition);
      }
      double totalDistance =
          startToFirstLegEndLength + distanceBetweenFullPositions + distanceToEndFromLastSegmentEnd;
      return totalDistance;
    }
  }

  /** Finds the point on the line string closest to the test point, searching every segment. */
  public LineStringPoint findClosestPoint(Coordinate testPoint, List<Coordinate> lineString) {
    ArgumentValidator.assertNotNull("A test point is required.", testPoint);
    ArgumentValidator.assertMinimumSize(
        "Two or more line string coordinates are required.", lineString, MINIMUM_SEARCH_RANGE_SIZE);

    // Negative sentinel: the first segment is always accepted.
    double minAngularDistance = -1;
    Coordinate closestPoint = null;
    double closestPointPosition = -1;

    // Determine the angular distance from the test point to the potential web segments
    // along the line string by way of loop that iterates over all potentials.
    for (int i = 0; i < lineString.size() - 1; i++) {
      Coordinate startOfSegment = lineString.get(i);
      ClosestPoint closestSegment =
          findClosestPoint(testPoint, startOfSegment, lineString.get(i + 1));
      // The strict comparison keeps the earliest segment on ties.
      if (minAngularDistance < 0 || closestSegment.getAngularDistance() < minAngularDistance) {
        minAngularDistance = closestSegment.getAngularDistance();
        closestPoint = closestSegment.getPoint();
        // Segment index plus fraction along it: 0.4 along segment 3 gives 3.4.
        closestPointPosition = i + closestSegment.getPosition();
      }
    }

    // The comparison runs on angular distance; only the winner is converted to arc length.
    return new LineStringPoint(
        closestPoint,
        closestPointPosition,
        mCoordinateCalculator.angularDistanceArcLength(minAngularDistance),
        findPathCourse(lineString, closestPointPosition));
  }

  /**
   * Finds the coordinate along a line string that is nearest to, or perpendicular with a test
   * point, searching only the segments within the given search range.
   *
   * @param testPoint A coordinate of latitude/ longitude.
   * @param lineString A string of coordinates along which the query is made, such as a route.
   * @param searchRange A starting and ending position along the line string.
   * @return The closest point along the line string within the search range. If the range holds no
   *     segment (first &gt;= second), the whole line string is searched instead.
   */
  public LineStringPoint findClosestPointWithinRange(
      Location testPoint, List<Coordinate> lineString, Pair<Integer, Integer> searchRange) {

    ArgumentValidator.assertNotNull("A test point is required.", testPoint);
    ArgumentValidator.assertMinimumSize(
        "Two or more line string coordinates are required.", lineString, MINIMUM_SEARCH_RANGE_SIZE);
    ArgumentValidator.assertInRange(
        "Search range starting point must fall within route shape coordinates.",
        searchRange.first,
        0,
        lineString.size() - 1);
    ArgumentValidator.assertInRange(
        "Search range ending point must fall within route shape coordinates.",
        searchRange.second,
        0,
        lineString.size() - 1);

    // Only segments starting from searchRange.first up to, not including, searchRange.second are
    // tried. The coordinate at second is reached only as a segment end.
    double minAngularDistance = -1;
    Coordinate closestPoint = null;
    double closestPointPosition = -1;

    // Determine the angular distance from the test point to the potential web segments
    // along the lines by way of loop that iterates over all potentials.
    for (int i = searchRange.first; i < searchRange.second; i++) {
      Coordinate startOfSegment = lineString.get(i);
      ClosestPoint closestSegment =
          findClosestPoint(testPoint, startOfSegment, lineString.get(i + 1));

      if (minAngularDistance < 0 || closestSegment.getAngularDistance() < minAngularDistance) {
        minAngularDistance = closestSegment.getAngularDistance();
        closestPoint = closestSegment.getPoint();
        closestPointPosition = i + closestSegment.getPosition();
      }
    }

    // Null only when the loop never ran, meaning first >= second. The whole line is then searched.
    if (closestPoint == null) {
      Log.d(
          TAG,
          "findClosestPointWithinRange()"
              + " note searchRange.first >= searchRange.second, so falling back to old"
              + " findClosestPoint; location: "
              + testPoint);
      return findClosestPoint(testPoint, lineString);
    }

    return new LineStringPoint(
        closestPoint,
        closestPointPosition,
        mCoordinateCalculator.angularDistanceArcLength(minAngularDistance),
        findPathCourse(lineString, closestPointPosition));
  }

  /**
   * Calculates a search range for use executing searches for the Location on the Line String. The
   * search range is narrowed by the assumption of a maximum travel speed, in conjunction with the
   * position of the last lineStringPoint known to be the closest on the line string to the
   * previous location.
   *
   * @param location MapQuest Navigation Location derived from a raw location.
   * @param lastLocation The last MapQuest Navigation location, or null to search the whole line.
   * @param nearestLineStringPoint The nearest point along the line string to lastLocation.
   * @param lineString An ordered list of points that correspond with the geography of the provided
   *     locations.
   * @return A search range within 0 to (lineString.size() - 1).
   */
  public Pair<Integer, Integer> findSearchRange(
      Location location,
      Location lastLocation,
      LineStringPoint nearestLineStringPoint,
      List<Coordinate> lineString) {

    // The default covers the whole line string.
    Pair<Integer, Integer> searchRange = new Pair<>(0, lineString.size() - 1);

    if (lastLocation == null) {
      return searchRange;
    }

    int searchRangeStart = 0;
    if (nearestLineStringPoint != null) {
      // The search starts at the segment holding the previous match, so the user is assumed not to
      // move backward along the line.
      searchRangeStart = (int) Math.floor(nearestLineStringPoint.getPosition());
    }

    // A previous match past this line's end falls back to the whole range.
    if (searchRangeStart > lineString.size() - 1) {
      return searchRange;
    }

    // The elapsed time is treated as at least one second.
    double elapsedSeconds =
        Math.max(Duration.milliseconds(location.getTime() - lastLocation.getTime()).toSeconds(), 1.0);

    // The maximum speed defaults to 120 mph or 53.6448 meters per second.
    double maximumDistance = DEFAULT_SPEED_METERS_PER_SECOND * elapsedSeconds;
    // The elapsed time is floored at one second, so identical or out-of-order timestamps still
    // give a window. At 3 s the end lies about 160.9 m (53.6448 * 3) ahead of the previous match.
    double searchRangeEnd =
        calculatePositionAhead(
            lineString,
            nearestLineStringPoint != null ? nearestLineStringPoint.getPosition() : searchRangeStart,
            maximumDistance);

    // Rounded up to take in the segment holding the end, then capped at the last index: 7.3
    // becomes 8.
    int searchRangeEndInt = Math.min((int) Math.ceil(searchRangeEnd), searchRange.second);

    // At the end of the line, start and end can be equal; findClosestPointWithinRange then
    // searches everything.
    searchRange = new Pair<>(searchRangeStart, searchRangeEndInt);
    return searchRange;
  }

  /**
   * The course is the azimuth from the point 10 m behind to the point 10 m ahead, which spans a
   * nearby vertex instead of following one segment. Near either end the window shrinks, because
   * those walks stop at 0 and at the last index.
   */
  private double findPathCourse(List<Coordinate> lineString, double pathCoursePoint) {

    Coordinate previousPathCourseCoordinate =
        calculateCoordinateBehind(lineString, pathCoursePoint, DEFAULT_PATH_COURSE_SEEK_DISTANCE);
    Coordinate postPathCourseCoordinate =
        calculateCoordinateAhead(lineString, pathCoursePoint, DEFAULT_PATH_COURSE_SEEK_DISTANCE);
    double pathCourseInDegrees =
        mCoordinateCalculator.calculateAzimuth(previousPathCourseCoordinate, postPathCourseCoordinate);
    // Normalized into 0 to 2π, the radian course exposed by getPathCourseInRadians.
    double normalizedPathCourseInDegrees = Normalization.normalize(pathCourseInDegrees, 0.0,
        2 * Math.PI);
    return normalizedPathCourseInDegrees;
  }

  /**
   * Returns a coordinate along an abstract line string ahead of some position, while taking into
   * account the non-linear nature of the data being analyzed and a given leadDistance.
   *
   * @return a Coordinate from lineString that falls leadDistance ahead of startPosition
   */
  private Coordinate calculateCoordinateAhead(List<Coordinate> lineString, double startPosition, double leadDistance) {
    return calculatePositionCoordinate(
        lineString,
        calculatePositionAhead(lineString, startPosition, leadDistance));
  }

  /**
   * Returns a coordinate along an abstract line string behind some position, while taking into
   * account the non-linear nature of the data being analyzed and a given lagDistance.
   *
   * @param lineString Line string to interpolate
   * @param startPosition Position on the line string
   * @param lagDistance Lag distance in meters
   * @return a Coordinate from lineString that falls lagDistance behind startPosition
   */
  private Coordinate calculateCoordinateBehind(
      List<Coordinate> lineString, double startPosition, double lagDistance) {
    return calculatePositionCoordinate(
        lineString,
        calculatePositionBehind(lineString, startPosition, lagDistance));
  }

  /**
   * Finds the coordinate along a segment that is nearest to, or perpendicular with a test point.
   *
   * @param testPoint A coordinate of latitude/ longitude.
   * @param segmentStart The coordinate at which the segment starts
   * @param segmentEnd The coordinate that marks the end of the segment
   * @return The closest point along the segment to the test point, with its position on the
   *     segment and its angular distance from the test point
   */
  private ClosestPoint findClosestPoint(
      Coordinate testPoint, Coordinate segmentStart, Coordinate segmentEnd) {
    ClosestPoint closestPoint;
    // Spherical cross-track and along-track computation, with all angles in radians.
    double azimuthStartEnd = mCoordinateCalculator.calculateAzimuth(segmentStart, segmentEnd);
    double azimuthStartTest = mCoordinateCalculator.calculateAzimuth(segmentStart, testPoint);
    double distanceStartTest = mCoordinateCalculator.calculateAngularDistance(segmentStart, testPoint);
    double theta = GeometryUtil.calculateUnsignedTheta(azimuthStartEnd, azimuthStartTest);

    // If the angle between the segment's direction and the direction from the segment start to the
    // test point is a right angle or more, the segment start is the closest point.
    if (theta >= Math.PI / 2) {
      closestPoint = new ClosestPoint(segmentStart, 0, distanceStartTest);
    } else {
      // Cross-track distance; abs makes the side of the segment irrelevant.
      double angularDistanceStartTestSinTheta =
          Math.sin(distanceStartTest) * Math.sin(azimuthStartTest - azimuthStartEnd);
      double distanceSegmentTest = Math.abs(Math.asin(angularDistanceStartTestSinTheta));
      // Along-track distance from the segment start to the foot of the perpendicular.
      double distanceSegmentStart =
          Math.acos(Math.cos(distanceStartTest) / Math.cos(distanceSegmentTest));
      double distanceSegmentStartArclength =
          mCoordinateCalculator.angularDistanceArcLength(distanceSegmentStart);
      double segmentLength = mCoordinateCalculator.calculateArcLength(segmentStart, segmentEnd);
      // Fraction of the segment: 30 m along a 120 m segment gives 0.25.
      double percentAlongSegment = distanceSegmentStartArclength / segmentLength;

      // At or past the end (fraction 1 or more) the end coordinate is closest, and its distance is
      // measured directly.
      if (percentAlongSegment < 1) {
        closestPoint =
            new ClosestPoint(
                mCoordinateCalculator.interpolate(segmentStart, segmentEnd, percentAlongSegment),
                percentAlongSegment,
                distanceSegmentTest);
      } else {
        double distanceTestEnd = mCoordinateCalculator.calculateAngularDistance(testPoint, segmentEnd);
        closestPoint = new ClosestPoint(segmentEnd, 1, distanceTestEnd);
      }
    }

    return closestPoint;
  }

  /**
   * Returns the remaining decimal after the whole integer is peeled off.
   *
   * @return non-integer decimal after truncation
   */
  private double getRemaining(double position) {
    // Truncates toward zero, so 3.75 gives 0.75.
    return position - (int) position;
  }

  /**
   * Result of a closest-point search. The position follows the fractional convention, the distance
   * is an arc length and the course is in radians.
   */
  public static class LineStringPoint {
    private Coordinate mPoint;
    private double mPosition;
    private double mPathCourse;
    private double mDistanceFromTestPoint;

    /**
     * @param point the resulting coordinate uncovered
     * @param position the position index
     * @param distanceFromTestPoint the arc length from the test point
     * @param pathCourse the course of the path at the point, in radians
     */
    public LineStringPoint(
        Coordinate point, double position, double distanceFromTestPoint, double pathCourse) {
      mPoint = point;
      mPosition = position;
      mDistanceFromTestPoint = distanceFromTestPoint;
      mPathCourse = pathCourse;
    }

    public double getArcLengthFromTestPoint() {
      return mDistanceFromTestPoint;
    }

    public double getPathCourseInRadians() {
      return mPathCourse;
    }

    public Coordinate getPoint() {
      return mPoint;
    }

    public double getPosition() {
      return mPosition;
    }
  }

  /**
   * Per-segment result. The position is a fraction from 0 to 1 along that segment, and the
   * distance is angular.
   */
  private static class ClosestPoint {
    private Coordinate mPoint;
    private double mPosition;
    private double mAngularDistance;

    public ClosestPoint(Coordinate point, double position, double angularDistance) {
      mPoint = point;
      mPosition = position;
      mAngularDistance = angularDistance;
    }

    public double getAngularDistance() {
      return mAngularDistance;
    }

    public Coordinate getPoint() {
      return mPoint;
    }

    public double getPosition() {
      return mPosition;
    }
  }
}
