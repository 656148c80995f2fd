package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.marshalling.Parceling;

import java.util.List;

/**
 * Represents the remaining traffic conditions on the route.
 */
public class Traffic implements Parcelable {
    /**
     * The static creator for the Parcelable contract.
     */
    public static final Parcelable.Creator<Traffic> CREATOR = new TrafficUpdateCreator();

    /**
     * The conditions the expected conditions along the route. May contain spans that have already
     * been traversed. See {@link com.solviren.navigation.model.CongestionSpan#isValid()} for more.
     */
    private final List<CongestionSpan> mConditions;
    /**
     * The EstimatedTimeOfArrival for the user to reach the destination.
     */
    private final EstimatedTimeOfArrival mEstimatedTimeOfArrival;

    /**
     * Instantiates a new Traffic update.
     *
     * @param conditions the conditions
     */
    public Traffic(final List<CongestionSpan> conditions, final EstimatedTimeOfArrival
            estimatedTimeOfArrival) {
        // The list is stored as given, not copied. getConditions returns this same reference, so
        // callers and this object share one list.
        mConditions = conditions;
        mEstimatedTimeOfArrival = estimatedTimeOfArrival;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Conditions are written before the ETA, and the creator reads them in that order. The two
        // must change together.
        dest.writeTypedList(mConditions);
        // A null ETA is written as a null marker and comes back as null from readParcelable.
        dest.writeParcelable(mEstimatedTimeOfArrival, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the current congestion conditions along the route. May contain spans that have already
     * been traversed. See {@link com.solviren.navigation.model.CongestionSpan#isValid()} for
     * more.
     *
     * @return the current congestion conditions
     */
    public List<CongestionSpan> getConditions() {
        return mConditions;
    }

    /**
     * Gets the ETA for the driver to reach the destination.
     *
     * @return the ETA.
     */
    public EstimatedTimeOfArrival getEstimatedTimeOfArrival() {
        return mEstimatedTimeOfArrival;
    }

    /**
     * The static creator used by the Parcelable contract
     */
    private static class TrafficUpdateCreator implements Parcelable.Creator<Traffic> {
        @Override
        public Traffic createFromParcel(final Parcel source) {
            // Reads the list with CongestionSpan.CREATOR, matching writeTypedList above. It must
            // stay the first read.
            final List<CongestionSpan> congestionSpans =
                    Parceling.readTypedList(source, CongestionSpan.CREATOR);
            final EstimatedTimeOfArrival estimatedTimeOfArrival = source.readParcelable(
                    EstimatedTimeOfArrival.class.getClassLoader());
            return new Traffic(congestionSpans, estimatedTimeOfArrival);
        }

        @Override
        public Traffic[] newArray(final int size) {
            return new Traffic[size];
        }
    }
}
