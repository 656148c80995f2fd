/*
 * Wraps a single long time value that can be passed through an Android Parcel.
 */
package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the epoch time in milliseconds the active {@link RouteLeg} is estimated to arrive at
 * its destination.
 */
public class EstimatedTimeOfArrival implements Parcelable {

    public static final Parcelable.Creator<EstimatedTimeOfArrival> CREATOR = new
              EstimatedTimeOfArrivalCreator();

    private final long mTime;

    public EstimatedTimeOfArrival(long time) {
        mTime = time;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parcel holds only this one long, so createFromParcel needs just a single readLong to
        // rebuild an equal object.
        out.writeLong(mTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTime() {
        return mTime;
    }

    public static class EstimatedTimeOfArrivalCreator implements Parcelable.Creator<EstimatedTimeOfArrival> {

        @Override
        public EstimatedTimeOfArrival createFromParcel(Parcel source) {
            // Reads the one long written above and passes it to the public constructor.
            return new EstimatedTimeOfArrival(source.readLong());
        }

        @Override
        public EstimatedTimeOfArrival[] newArray(int size) {
            return new EstimatedTimeOfArrival[size];
        }
    }
}
