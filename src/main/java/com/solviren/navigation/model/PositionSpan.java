package com.solviren.navigation.model;

import android.os.Parcel;

import java.util.Comparator;

/**
 * Common logic for route elements that have a start and end position (based on index into
 * the list of shape points).
 */
public class PositionSpan {

    /**
     * Comparator that compares based on start position.
     */
    public static final Comparator<? super PositionSpan> START_POSITION_COMPARATOR =
        buildStartPositionComparator();

    private final double mStart;
    private final double mEnd;

    public PositionSpan(double start, double end) {
        mStart = start;
        mEnd = end;
    }

    /**
     * Not Parcelable itself. Subclasses call this first, and their creators read these two doubles
     * before their own fields.
     */
    protected void writeToParcel(Parcel out, int flags) {
        out.writeDouble(mStart);
        out.writeDouble(mEnd);
    }

    public double getEnd() {
        return mEnd;
    }

    public double getStart() {
        return mStart;
    }

    /**
     * Orders by start only. Spans with equal starts compare equal whatever their ends.
     */
    private static Comparator<PositionSpan> buildStartPositionComparator() {
        return new Comparator<PositionSpan>() {
            @Override public int compare(PositionSpan lhs, PositionSpan rhs) {
                return Double.compare(lhs.getStart(), rhs.getStart());
            }
        };
    }
}
