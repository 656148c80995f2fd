package com.solviren.navigation.internal.model.positioned;

import android.os.Parcel;

public class BasePositioned implements Positioned {

    private double mPosition;

    /**
     * Constructs a base positioned.
     *
     * @param position the linear distance traveled along the containing route at which this object is located
     */
    public BasePositioned(double position) {
        mPosition = position;
    }

    /**
     * Writes only the position as one double. A reader must consume it at the same point in the
     * parcel.
     */
    protected void writeToParcel(Parcel out, int flags) {
        out.writeDouble(mPosition);
    }

    public double getPosition() {
        return mPosition;
    }

}
