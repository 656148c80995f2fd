/*
 * Holds a route's speed limit spans, both as one full list and split into maximum, recommended and
 * school zone lists by each span's limit type. The public constructor does the split once; the
 * parcel carries all four lists so the private constructor can restore them without splitting
 * again. Getters hand out the stored lists themselves.
 */
package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to the different types of span features in the route.
 * This has only one feature at the moment: speed limit information.
 */
public class Features implements Parcelable {

    public static final Parcelable.Creator<Features> CREATOR = new FeaturesCreator();

    private final List<SpeedLimitSpan> mAllSpeedLimitSpans;
    private final List<SpeedLimitSpan> mMaximumSpeedLimitSpans;
    private final List<SpeedLimitSpan> mRecommendedSpeedLimitSpans;
    private final List<SpeedLimitSpan> mSchoolZoneSpeedLimitSpans;

    public Features(List<SpeedLimitSpan> speedLimitSpans) {
        // Copies the caller's list, so later changes to that list do not reach this object; the
        // bucket lists hold the same span objects.
        mAllSpeedLimitSpans = new ArrayList<>(speedLimitSpans);
        mMaximumSpeedLimitSpans = new ArrayList<>();
        mRecommendedSpeedLimitSpans = new ArrayList<>();
        mSchoolZoneSpeedLimitSpans = new ArrayList<>();

        for (SpeedLimitSpan speedLimitSpan : mAllSpeedLimitSpans) {
            // Each span goes to at most one bucket. A span whose type matches none of the three
            // cases stays only in the full list, and a null type throws NullPointerException from
            // the switch. Example: types MAXIMUM, SCHOOL_ZONE, MAXIMUM give two maximum spans, one
            // school zone span, an empty recommended list and three spans in the full list.
            switch (speedLimitSpan.getSpeedLimit().getType()) {
                case MAXIMUM:
                    mMaximumSpeedLimitSpans.add(speedLimitSpan);
                    break;
                case RECOMMENDED:
                    mRecommendedSpeedLimitSpans.add(speedLimitSpan);
                    break;
                case SCHOOL_ZONE:
                    mSchoolZoneSpeedLimitSpans.add(speedLimitSpan);
                    break;
            }
        }
    }

    /**
     * Used only by the creator; the lists are stored as given, not copied or re-split.
     */
    private Features(List<SpeedLimitSpan> allSpeedLimitSpans,
                     List<SpeedLimitSpan> maximumSpeedLimitSpans,
                     List<SpeedLimitSpan> recommendedSpeedLimitSpans,
                     List<SpeedLimitSpan> schoolZoneSpeedLimitSpans) {
        mAllSpeedLimitSpans = allSpeedLimitSpans;
        mMaximumSpeedLimitSpans = maximumSpeedLimitSpans;
        mRecommendedSpeedLimitSpans = recommendedSpeedLimitSpans;
        mSchoolZoneSpeedLimitSpans = schoolZoneSpeedLimitSpans;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        // The four lists are written in a fixed order that createFromParcel reads in the same
        // order; swapping either side would put spans in the wrong bucket.
        out.writeTypedList(mAllSpeedLimitSpans);
        out.writeTypedList(mMaximumSpeedLimitSpans);
        out.writeTypedList(mRecommendedSpeedLimitSpans);
        out.writeTypedList(mSchoolZoneSpeedLimitSpans);
    }

    @Override public int describeContents() {
        return 0;
    }

    public List<SpeedLimitSpan> getAllSpeedLimits() {
        return mAllSpeedLimitSpans;
    }

    public List<SpeedLimitSpan> getMaximumSpeedLimits() {
        return mMaximumSpeedLimitSpans;
    }

    public List<SpeedLimitSpan> getRecommendedSpeedLimits() {
        return mRecommendedSpeedLimitSpans;
    }

    public List<SpeedLimitSpan> getSchoolZoneSpeedLimits() {
        return mSchoolZoneSpeedLimitSpans;
    }

    private static class FeaturesCreator implements Parcelable.Creator<Features> {

        @Override public Features createFromParcel(Parcel source) {
            List<SpeedLimitSpan> allSpeedLimitSpans = source.createTypedArrayList(SpeedLimitSpan.CREATOR);
            List<SpeedLimitSpan> maximumSpeedLimitSpans = source.createTypedArrayList(SpeedLimitSpan.CREATOR);
            List<SpeedLimitSpan> recommendedSpeedLimitSpans = source.createTypedArrayList(SpeedLimitSpan.CREATOR);
            List<SpeedLimitSpan> schoolZoneSpeedLimitSpans = source.createTypedArrayList(SpeedLimitSpan.CREATOR);

            return new Features(allSpeedLimitSpans,
                                maximumSpeedLimitSpans,
                                recommendedSpeedLimitSpans,
                                schoolZoneSpeedLimitSpans);
        }

        @Override public Features[] newArray(int size) {
            return new Features[size];
        }
    }
}
