package com.solviren.navigation.internal.geofencing;

import com.solviren.navigation.internal.location.CoordinateCalculator;
import com.solviren.navigation.internal.location.GreatCircleCoordinateCalculator;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.location.Coordinate;

/**
 * Implements a simple geofence in the shape of a circle on the Earth's surface.
 */
public class CircleGeofence implements Geofence {
    private Coordinate mCenter;
    private double mRadius;
    private CoordinateCalculator mCoordinateCalculator;

    /**
     * Creates a new {@link CircleGeofence} instance.
     *
     * @param center The center point of the circle.
     * @param radius The radius of the circle.
     */
    public CircleGeofence(Coordinate center, double radius) {
        // Uses the great-circle calculator by default.
        this(center, radius, GreatCircleCoordinateCalculator.INSTANCE);
    }

    /**
     * Creates a new {@link CircleGeofence} instance.
     *
     * @param center The center point of the circle.
     * @param radius The radius of the circle.
     * @param coordinateCalculator The calculator used to measure distances from the center.
     */
    public CircleGeofence(Coordinate center, double radius, CoordinateCalculator coordinateCalculator) {
        ArgumentValidator.assertNotNull("A center point is required.", center);
        // The radius must be strictly positive, so 0 is rejected; it is in whatever unit the
        // calculator's arc length uses.
        ArgumentValidator.assertNonInclusiveMinimum("The circle's radius must be greater than 0.", radius, 0.0D);
        ArgumentValidator.assertNotNull("A coordinate calculator is required.", coordinateCalculator);

        mCenter = center;
        mRadius = radius;
        mCoordinateCalculator = coordinateCalculator;
    }

    /**
     * @return true if the coordinate lies within the circle.
     */
    @Override
    public boolean contains(Coordinate position) {
        // The boundary is inclusive, so a point exactly one radius from the center counts as
        // inside.
        return mCoordinateCalculator.calculateArcLength(mCenter, position) <= mRadius;
    }
}
