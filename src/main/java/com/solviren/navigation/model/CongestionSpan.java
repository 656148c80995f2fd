/*
 * A position span tagged with one congestion severity, which can be written to an Android Parcel
 * and rebuilt from it.
 */
package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A span along a route with a single congestion level.
 */
public class CongestionSpan extends PositionSpan implements Parcelable {

    public enum Severity {

        FREE_FLOW,
        SLOW,
        STOP_AND_GO,
        CLOSED
    }

    public static final Parcelable.Creator<CongestionSpan> CREATOR = new CongestionSpanCreator();

    private Severity mSeverity;

    public CongestionSpan(double start, double end, Severity severity) {
        super(start, end);
        mSeverity = severity;
    }

    /**
     * The superclass writes start then end as doubles, and the severity follows; the creator reads
     * them back in exactly that order.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeSerializable(mSeverity);
    }

    @Override public int describeContents() {
        return 0;
    }

    public Severity getSeverity() {
        return mSeverity;
    }

    private static class CongestionSpanCreator implements Parcelable.Creator<CongestionSpan> {

        @Override public CongestionSpan createFromParcel(Parcel source) {
            double start = source.readDouble();
            double end = source.readDouble();
            // Reads the enum written by writeSerializable and casts it back; any change to the
            // write order above must be mirrored here.
            Severity severity = (Severity) source.readSerializable();

            return new CongestionSpan(start, end, severity);
        }

        @Override public CongestionSpan[] newArray(int size) {
            return new CongestionSpan[size];
        }
    }
}
