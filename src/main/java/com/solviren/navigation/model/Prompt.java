package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.model.positioned.BasePositioned;

/**
 * Represents addition textual and/or vocal instructions to help the user successfully execute the
 * current maneuver for their active leg while navigating along a given route.
 */
public class Prompt extends BasePositioned implements Parcelable {

    public static final Parcelable.Creator<Prompt> CREATOR = new PromptCreator();

    /**
     * Where the prompt should ideally be called. The prompt can be played at some time before and/or
     * after the optimal point.
     */
    public enum Placement {
        BEFORE,
        AFTER
    }

    private Placement mPlacement;
    private String    mSpeech;
    private String    mText;
    private int       mMinTime;
    private int       mMinDistance;

    public Prompt(double position, Placement placement, String speech, String text, int
                                                                                             minTime,
                  int minDistance) {
        super(position);
        mPlacement = placement;
        mSpeech = speech;
        mText = text;
        mMinTime = minTime;
        mMinDistance = minDistance;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order: position, placement, speech, text, minTime, minDistance. Raw fields are written,
        // not the getters' defaults, so a 0 stays 0 and reads as the default again after
        // unparceling.
        super.writeToParcel(out, flags);
        out.writeSerializable(mPlacement);
        out.writeString(mSpeech);
        out.writeString(mText);
        out.writeInt(mMinTime);
        out.writeInt(mMinDistance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Indicates the number of meters before the posted position that this prompt is eligible to be
     * vocalized.
     * <p/>
     * NOTE: Will return the default value of 10 if the value was not set explicitly in the
     * constructor.
     *
     * @return minimum distance in meters or 10 if this was not defined
     */
    public int getMinDistance() {
        // Zero means unset and maps to 10 m. Any other value, negatives included, is returned
        // unchanged, so an explicit 0 cannot be expressed.
        return mMinDistance == 0 ? 10 : mMinDistance;
    }

    /**
     * Indicates the number of seconds before the posted position that this prompt is eligible to be
     * vocalized.
     * <p/>
     * NOTE: Will return the default value of 6 if the value was not set explicitly in the
     * constructor.
     *
     * @return minimum time in seconds or 6 if this was not defined
     */
    public int getMinTime() {
        // Zero means unset and maps to 6 s. Any other value is returned unchanged.
        return mMinTime == 0 ? 6 : mMinTime;
    }

    public Placement getPlacement() {
        return mPlacement;
    }

    public String getSpeech() {
        return mSpeech;
    }

    public String getText() {
        return mText;
    }

    private static class PromptCreator implements Parcelable.Creator<Prompt> {

        @Override
        public Prompt createFromParcel(Parcel source) {
            // Arguments are read in the exact order writeToParcel wrote them. Java evaluates them
            // left to right, which keeps the two readString and two readInt calls aligned.
            return new Prompt(source.readDouble(), (Placement) source.readSerializable(),
                              source.readString(),
                              source.readString(), source.readInt(), source.readInt());
        }

        @Override
        public Prompt[] newArray(int size) {
            return new Prompt[size];
        }
    }
}
