package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.util.ArgumentValidator;

/**
 * Represents options created to override some values that were used to compute a Route.
 */
public class RouteSummaryOptions extends RouteOptionsBase {
    /**
     * Reads the single route type that writeToParcel writes and produces a RouteSummaryOptions
     * rather than a RouteOptionsBase.
     */
    public static final Creator<RouteSummaryOptions> CREATOR = new RouteSummaryOptionsCreator();

    /**
     * The constructor is private, so only the Builder creates instances, and the route type is
     * therefore never null.
     */
    private RouteSummaryOptions(RouteType routeType) {
        super(routeType);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Uses the same single-value layout as the base class writer.
        dest.writeSerializable(mRouteType);
    }

    /**
     * Factory implementation for creating a {@link RouteSummaryOptions} from a {@link Parcel}.
     */
    private static class RouteSummaryOptionsCreator implements Creator<RouteSummaryOptions> {
        /**
         * {@inheritDoc}
         */
        @Override
        public RouteSummaryOptions createFromParcel(Parcel source) {
            RouteType routeType = (RouteType) source.readSerializable();
            // Uses this class's Builder, which rejects a null route type read from the parcel.
            return new RouteSummaryOptions.Builder().routeType(routeType).build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RouteSummaryOptions[] newArray(int size) {
            return new RouteSummaryOptions[size];
        }
    }

    /**
     * This {@link Builder} will be used to create an immutable {@link RouteSummaryOptions} object based on the values passed to it.
     */
    public static class Builder {

        private RouteType mRouteType = RouteType.FASTEST;

        /**
         * The routeType for route calculation.
         * @param routeType
         * @return The {@link Builder} this {@code Builder}.
         */
        public RouteSummaryOptions.Builder routeType(RouteType routeType) {
            ArgumentValidator.assertNotNull("Route Type should not be null", routeType);
            mRouteType = routeType;
            return this;
        }

        /**
         * Builds and returns the {@link RouteSummaryOptions}.
         */
        public RouteSummaryOptions build() {
            return new RouteSummaryOptions(mRouteType);
        }
    }
}
