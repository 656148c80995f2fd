/*
 * Describes one maneuver at a position, with its type, display text, name and per-lane
 * information, and can be written to and rebuilt from an Android Parcel. Every constructor
 * argument goes through an ArgumentValidator check, and unparcelling goes through the same
 * constructor, so parcelled data passes the same checks as new objects.
 */
package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.marshalling.Parceling;
import com.solviren.navigation.internal.model.positioned.BasePositioned;
import com.solviren.navigation.internal.util.ArgumentValidator;

import java.util.List;

/**
 * Represents a specific action to take in the current step of a given {@link RouteLeg}.
 */
public class Maneuver extends BasePositioned implements Parcelable {

    public static final Parcelable.Creator<Maneuver> CREATOR = new ManeuverCreator();

    private final List<LaneInfo> mLaneInfoList;
    private final String         mName;
    private final Type           mType;
    private final String         mTypeText;

    public Maneuver(double position, Type type, String typeText, String name,
                    List<LaneInfo> laneInfoList) {
        // The position reaches the base class before the checks below run, since the super call
        // must be the first statement.
        super(position);

        ArgumentValidator.assertNotNull("Type is required.", type);
        ArgumentValidator.assertNotNull("Type text is required.", typeText);
        ArgumentValidator.assertNotNull("Bar text is required.", name);
        ArgumentValidator.assertMinimum("Position cannot be negative.", position, 0.0);
        ArgumentValidator.assertNotNull("LaneInfo list is required.", laneInfoList);

        mType = type;
        mTypeText = typeText;
        mName = name;
        // Stores the caller's list as is, not a copy, so changes made to it later show through
        // getLaneInfo().
        mLaneInfoList = laneInfoList;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        // The base writes its data first; ManeuverCreator reads a double before the type, so that
        // base data must be exactly one double for the two sides to line up.
        super.writeToParcel(out, flags);
        out.writeSerializable(mType);
        out.writeString(mTypeText);
        out.writeString(mName);
        Parceling.writeSerializableList(out, mLaneInfoList);
    }

    @Override public int describeContents() {
        return 0;
    }

    public List<LaneInfo> getLaneInfo() {
        return mLaneInfoList;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    public String getTypeText() {
        return mTypeText;
    }

    private static class ManeuverCreator implements Parcelable.Creator<Maneuver> {
        @Override public Maneuver createFromParcel(Parcel source) {
            // Reads in write order: position, type, type text, name, lane list. The two readString
            // calls are evaluated left to right, so the first is the type text and the second the
            // name.
            return new Maneuver(source.readDouble(),
                                (Type) source.readSerializable(),
                                source.readString(),
                                source.readString(),
                                Parceling.readSerializableList(source));
        }

        @Override public Maneuver[] newArray(int size) {
            return new Maneuver[size];
        }
    }

    /**
     * Describes the type of action taken place for this maneuver.
     */
    public enum Type {
        STRAIGHT,
        SLIGHT_RIGHT,
        RIGHT,
        SHARP_RIGHT,
        SHARP_LEFT,
        LEFT,
        SLIGHT_LEFT,
        LEFT_UTURN,
        RIGHT_UTURN,
        RIGHT_MERGE,
        LEFT_MERGE,
        MERGE,
        RIGHT_ON_RAMP,
        LEFT_ON_RAMP,
        RIGHT_OFF_RAMP,
        LEFT_OFF_RAMP,
        RIGHT_FORK,
        LEFT_FORK,
        STRAIGHT_FORK,
        DESTINATION,
        START,
        ENTER_ROUNDABOUT,
        EXIT_ROUNDABOUT
    }
}
