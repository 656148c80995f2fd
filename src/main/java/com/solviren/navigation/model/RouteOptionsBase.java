/*
 * Keeps one route type and carries it across an Android Parcel: writeToParcel stores it as a
 * single serializable value, and CREATOR reads that value back and rebuilds the object through
 * Builder. Builder starts from FASTEST and rejects null, while the public constructor stores any
 * value it is given.
 */
package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.util.ArgumentValidator;

public class RouteOptionsBase implements Parcelable {
    public static final Creator<RouteOptionsBase> CREATOR = new RouteOptionsCreator();

    protected final RouteType mRouteType;

    public RouteOptionsBase(RouteType routeType) {
        mRouteType = routeType;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The route type is the only value written here, so the reader in CREATOR takes exactly
        // one serializable back.
        dest.writeSerializable(mRouteType);
    }

    @Override public int describeContents() {
        return 0;
    }

    public RouteType getRouteType() {
        return mRouteType;
    }

    private static class RouteOptionsCreator implements Creator<RouteOptionsBase> {
        @Override public RouteOptionsBase createFromParcel(Parcel source) {
            RouteType routeType = (RouteType) source.readSerializable();
            // Rebuilding through Builder means a null route type read from the parcel fails the
            // null check instead of producing an object.
            return new Builder().routeType(routeType).build();
        }

        @Override public RouteOptionsBase[] newArray(int size) {
            return new RouteOptionsBase[size];
        }
    }

    public static class Builder {
        private RouteType mRouteType = RouteType.FASTEST;

        /**
         * The routeType for route calculation.
         * @param routeType
         * @return The {@link Builder} this {@code Builder}.
         */
        public Builder routeType(RouteType routeType) {
            ArgumentValidator.assertNotNull("Route Type should not be null", routeType);
            mRouteType = routeType;
            return this;
        }

        public RouteOptionsBase build() {
            return new RouteOptionsBase(mRouteType);
        }
    }
}
