/*
 * Holds an instruction text with its position, the type of the maneuver it refers to and the
 * distance to that maneuver, and can be written to and rebuilt from an Android Parcel.
 */
package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents additional instructions to help the user navigate along a route.
 */
public class Instruction implements Parcelable {

    public static final Parcelable.Creator<Instruction> CREATOR = new InstructionCreator();

    private final Maneuver.Type mManeuverType;
    private final float         mDistanceToManeuver;
    private final String        mInstruction;
    private final double        mPosition;

    public Instruction(String instruction, double position, Maneuver.Type maneuverType,
                       float distanceToManeuver) {
        mInstruction = instruction;
        mPosition = position;
        mManeuverType = maneuverType;
        mDistanceToManeuver = distanceToManeuver;
    }

    /**
     * Field order in the parcel is string, double, serializable enum, float; InstructionCreator
     * must read the same four in that order, or values land in the wrong fields or the read fails.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(mInstruction);
        out.writeDouble(mPosition);
        out.writeSerializable(mManeuverType);
        out.writeFloat(mDistanceToManeuver);
    }

    @Override public int describeContents() {
        return 0;
    }

    public float getDistanceToManeuver() {
        return mDistanceToManeuver;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public Maneuver.Type getManeuverType() {
        return mManeuverType;
    }

    public double getPosition() {
        return mPosition;
    }

    private static class InstructionCreator implements Parcelable.Creator<Instruction> {
        @Override public Instruction createFromParcel(Parcel source) {
            String instruction = source.readString();
            double position = source.readDouble();
            Maneuver.Type maneuverType = (Maneuver.Type) source.readSerializable();
            float distanceToManeuver = source.readFloat();

            // Passes the values back through the public constructor, whose argument order matches
            // the parcel order, so no reordering is needed.
            return new Instruction(instruction, position, maneuverType, distanceToManeuver);
        }

        @Override public Instruction[] newArray(int size) {
            return new Instruction[size];
        }
    }
}
