package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.ShapeCalculator;
import com.solviren.navigation.internal.location.CoordinateCalculator;
import com.solviren.navigation.internal.location.GreatCircleCoordinateCalculator;
import com.solviren.navigation.internal.marshalling.Parceling;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.location.Coordinate;

import java.util.List;

/**
 * Represents a single <code>RouteLeg</code> of an entire {@link Route}.
 */
@SuppressWarnings("unused")
public class RouteLeg implements Parcelable {

    /**
     * Restores a leg through LegCreator, which reads the fields in the order writeToParcel writes
     * them.
     */
    public static final Creator<RouteLeg> CREATOR = new LegCreator();

    private final String mId;

    private final double mLength;

    private final Shape mShape;

    private final List<Maneuver> mManeuvers;

    private final List<Prompt> mPrompts;

    private final Features mFeatures;

    private final List<Instruction> mInstructions;

    private final Traffic mTraffic;

    /**
     * Constructs a RouteLeg with an ID, length, coordinates, maneuvers, and prompts.
     * @param id the identifier of the Route Leg.
     * @param length the length of the Route Leg.
     * @param shape the path of coordinates to get from this Leg's start to its end.
     * @param maneuvers the maneuvers between each instruction point.
     * @param prompts the prompts for the Segment.
     * @param features the collection of grouped features for this Leg of navigation.
     * @param instructions a {@link List} of instructions for this Route Leg.
     * @param traffic the {@link Traffic} object associated with this RouteLeg.
     */
    public RouteLeg(String id, double length, Shape shape, List<Maneuver> maneuvers, List<Prompt> prompts, Features features, List<Instruction> instructions, Traffic traffic) {

        // Every argument is required, and each message names the argument it checks so a failure
        // points at that argument. A negative length is rejected.
        ArgumentValidator.assertNotNull("RouteLeg id cannot be null", id);
        ArgumentValidator.assertMinimum("Length cannot be negative.", length, 0.0);
        ArgumentValidator.assertNotNull("Path is required.", shape);
        ArgumentValidator.assertNotNull("Maneuver list is required.", maneuvers);
        ArgumentValidator.assertNotNull("Prompt list is required.", prompts);
        ArgumentValidator.assertNotNull("Speed limits list is required.", features);
        ArgumentValidator.assertNotNull("Instructions list is required.", instructions);
        ArgumentValidator.assertNotNull("Traffic is required.", traffic);

        // Lists and objects are kept as the given references, not copied.
        mId = id;
        mLength = length;
        mShape = shape;
        mManeuvers = maneuvers;
        mPrompts = prompts;
        mFeatures = features;
        mInstructions = instructions;
        mTraffic = traffic;
    }

    /**
     * Calculates the Coordinate that represents the given position.
     * @param position the position for which to calculate the coordinate
     * @return the Coordinate that represents the given position
     */
    public Coordinate calculatePositionCoordinate(double position) {
        // The public entry point fixes the great-circle calculator. The package-level overload
        // lets a different CoordinateCalculator be supplied.
        return calculatePositionCoordinate(position, GreatCircleCoordinateCalculator.INSTANCE);
    }

    /**
     * Calculates the {@link Coordinate} that represents the given position.
     * @param position the position for which to calculate the coordinate
     * @param calculator the CoordinateCalculator used to calculate the Coordinate.
     * @return the {@link Coordinate} that represents the given position
     */
    /* package */ Coordinate calculatePositionCoordinate(double position, CoordinateCalculator calculator) {
        // A new ShapeCalculator is made on each call so that the chosen calculator is used.
        // ShapeCalculator interprets the position against this leg's shape coordinates.
        ShapeCalculator shapeCalculator = new ShapeCalculator(calculator);
        return shapeCalculator.calculatePositionCoordinate(mShape.getCoordinates(), position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the order in which LegCreator.createFromParcel passes the
        // constructor arguments.
        out.writeString(mId);
        out.writeDouble(mLength);
        // Shape, Features and Traffic are written with their class, so readParcelable can find
        // each CREATOR through the given class loader.
        out.writeParcelable(mShape, 0);
        out.writeTypedList(mManeuvers);
        out.writeTypedList(mPrompts);
        out.writeParcelable(mFeatures, 0);
        out.writeTypedList(mInstructions);
        out.writeParcelable(mTraffic, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Returns the group of features associated with this leg.
     * @return The {@code RouteLeg}'s Features.
     */
    public Features getFeatures() {
        return mFeatures;
    }

    /**
     * Returns the ID associated with this RouteLeg.
     * @return The {@code RouteLeg}'s ID.
     */
    public String getId() {
        return mId;
    }

    /**
     * Returns a {@link List} of all {@link Instruction}s in the {@code RouteLeg}.
     * @return The {@code RouteLeg}'s Instructions.
     */
    public List<Instruction> getInstructions() {
        return mInstructions;
    }

    /**
     * Returns the length of this RouteLeg.
     * @return The {@code RouteLeg}'s length.
     */
    public double getLength() {
        return mLength;
    }

    /**
     * Returns a {@link List} of all Maneuvers in the {@code RouteLeg}.
     * @return The {@code RouteLeg}'s Maneuvers.
     */
    public List<Maneuver> getManeuvers() {
        return mManeuvers;
    }

    /**
     * Returns a {@link List} of all Prompts in the {@code RouteLeg}.
     * @return The {@code RouteLeg}'s Prompts.
     */
    public List<Prompt> getPrompts() {
        return mPrompts;
    }

    /**
     * Returns the {@link Shape} that represents the geographic path of the {@code RouteLeg}.
     * @return The {@code RouteLeg}'s Shape.
     */
    public Shape getShape() {
        return mShape;
    }

    /**
     * Returns the {@link Traffic} object associated with the {@code RouteLeg}.
     * @return The {@code RouteLeg}'s Traffic information.
     */
    public Traffic getTraffic() {
        return mTraffic;
    }

    /**
     * Factory implementation for creating a {@link RouteLeg} from a {@link Parcel}.
     */
    private static class LegCreator implements Creator<RouteLeg> {

        /**
         * {@inheritDoc}
         */
        @Override
        public RouteLeg createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads run in the order
            // writeToParcel wrote the fields. Reordering the constructor parameters without
            // reordering the writes would misread the parcel. Any null that comes back, such as a
            // missing shape, fails the constructor's checks.
            return new RouteLeg(in.readString(),
                                in.readDouble(),
                                (Shape) in.readParcelable(Shape.class.getClassLoader()),
                                Parceling.readTypedList(in, Maneuver.CREATOR),
                                Parceling.readTypedList(in, Prompt.CREATOR),
                                (Features) in.readParcelable(Features.class.getClassLoader()),
                                Parceling.readTypedList(in, Instruction.CREATOR),
                                (Traffic) in.readParcelable(Traffic.class.getClassLoader()));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RouteLeg[] newArray(int size) {
            return new RouteLeg[size];
        }
    }
}
