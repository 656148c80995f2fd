package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.ShapeCalculator;
import com.solviren.navigation.internal.location.CoordinateCalculator;
import com.solviren.navigation.internal.location.GreatCircleCoordinateCalculator;
import com.solviren.navigation.model.location.Coordinate;

import java.util.List;

/**
 * A shape represents a sequence of coordinates.
 */
public class Shape implements Parcelable {

    public static final Creator<Shape> CREATOR = new ShapeCreator();

    private final List<Coordinate> mCoordinates;

    /**
     * A great-circle calculator is created for each instance. It is not parcelled, and the field
     * initializer recreates it when ShapeCreator constructs a new Shape.
     */
    private final ShapeCalculator mShapeCalculator = new ShapeCalculator(GreatCircleCoordinateCalculator.INSTANCE);

    /**
     * Creates a new shape from coordinates.
     * @param coordinates the points where this shape will pass through.
     */
    public Shape(List<Coordinate> coordinates) {
        // The list is neither null-checked nor copied. A null list makes every method that reads
        // the coordinates throw.
        mCoordinates = coordinates;
    }

    /**
     * Returns the number of coordinates for this shape.
     * @return the number of coordinates for this shape.
     */
    public int coordinateCount() {
        return mCoordinates.size();
    }

    /**
     * Returns the coordinate at the given index.
     * @param index the index of the requested Coordinate.
     * @return The point at the given index.
     */
    public Coordinate coordinateAtIndex(int index) {
        // Valid indexes run from 0 to coordinateCount() - 1.
        return mCoordinates.get(index);
    }

    /**
     * Returns the point at the given route position. This method will calculate the coordinate between two
     * coordinates based on the route position received.
     * @param routePosition the position where the coordinate is requested.
     * @return the coordinate between two coordinates, based on the route position received.
     */
    public Coordinate coordinateAtPosition(double routePosition) {
        // Uses the same great-circle calculator as mShapeCalculator, but through a new
        // ShapeCalculator on each call.
        return calculatePositionCoordinate(routePosition, GreatCircleCoordinateCalculator.INSTANCE);
    }

    /**
     * Returns the distance between two route positions.
     * @param startPosition the start route position.
     * @param endPosition the end route position.
     * @return the distance between two route positions.
     */
    public double distance(double startPosition, double endPosition) {
        return mShapeCalculator.calculateDistanceBetweenPositions(mCoordinates, startPosition, endPosition);
    }

    /**
     * Returns the closest route position to the coordinate received.
     * @param coordinate the Coordinate for which to find the closest position.
     * @return the closest route position to the given coordinate
     */
    public double closestPositionOnRouteToCoordinate(Coordinate coordinate) {
        // Returns only the position of the closest point found, not the point itself.
        return mShapeCalculator.findClosestPoint(coordinate, mCoordinates).getPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Pairs with createTypedArrayList in ShapeCreator. The coordinate list is the only
        // parcelled state.
        out.writeTypedList(mCoordinates);
    }

    private Coordinate calculatePositionCoordinate(double position, CoordinateCalculator calculator) {
        ShapeCalculator shapeCalculator = new ShapeCalculator(calculator);
        return shapeCalculator.calculatePositionCoordinate(mCoordinates, position);
    }

    /**
     * {@inheritDoc}
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Returns the list of coordinates that make up the shape.
     * @return the list of coordinates that make up the shape.
     */
    public List<Coordinate> getCoordinates() { return mCoordinates; }

    private static class ShapeCreator implements Creator<Shape> {

        /**
         * {@inheritDoc}
         */
        @Override
        public Shape createFromParcel(Parcel in) {
            return new Shape(in.createTypedArrayList(Coordinate.CREATOR));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Shape[] newArray(int size) {
            return new Shape[size];
        }
    }
}
