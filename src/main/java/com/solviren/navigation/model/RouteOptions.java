package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.util.ArgumentValidator;

/**
 * Represents the options required to generate a single Route or multiple Routes from a given set of destinations.
 */
@SuppressWarnings("unused") public class RouteOptions extends RouteOptionsBase {
    /**
     * Restores options through the Builder, so unparcelled values pass the same null checks as
     * newly built ones.
     */
    public static final Creator<RouteOptions> CREATOR = new RouteOptionsCreator();

    private final int mMaxRoutes;

    private final RouteOptionType mFerries;

    private final RouteOptionType mHighways;

    private final RouteOptionType mTolls;

    private final RouteOptionType mUnpaved;

    private final RouteOptionType mInternationalBorders;

    private final RouteOptionType mSeasonalClosures;

    private final Boolean mRallyMode;

    private final SystemOfMeasurement mSystemOfMeasurementForDisplayText;

    private final String languageCode;

    /**
     * The constructor is private, so build() is the only way to create options. As a result the
     * six option types, rally mode, the measurement system and the route type are never null. Only
     * the language may be null.
     */
    private RouteOptions(int maxRoutes,
                         RouteOptionType ferries,
                         RouteOptionType highways,
                         RouteOptionType tolls,
                         RouteOptionType unpaved,
                         RouteOptionType internationalBorders,
                         RouteOptionType seasonalClosures,
                         Boolean rallyMode,
                         SystemOfMeasurement systemOfMeasurementForDisplayText,
                         String language,
                         RouteType routeType) {
        // The route type is stored in RouteOptionsBase, but writeToParcel writes it last itself
        // rather than calling super.writeToParcel.
        super(routeType);

        mMaxRoutes = maxRoutes;
        mFerries = ferries;
        mHighways = highways;
        mTolls = tolls;
        mUnpaved = unpaved;
        mInternationalBorders = internationalBorders;
        mSeasonalClosures = seasonalClosures;
        mRallyMode = rallyMode;
        mSystemOfMeasurementForDisplayText = systemOfMeasurementForDisplayText;
        languageCode = language;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // RouteOptionsCreator reads back these eleven values in this order. The base class writer
        // is not called, so the route type appears only once, at the end. Changing the order or
        // count here needs the same change there.
        out.writeInt(mMaxRoutes);
        out.writeSerializable(mFerries);
        out.writeSerializable(mHighways);
        out.writeSerializable(mTolls);
        out.writeSerializable(mUnpaved);
        out.writeSerializable(mInternationalBorders);
        out.writeSerializable(mSeasonalClosures);
        out.writeSerializable(mRallyMode);
        out.writeSerializable(mSystemOfMeasurementForDisplayText);
        // A String is Serializable, so both a set language and a null one round-trip through
        // writeSerializable.
        out.writeSerializable(languageCode);
        out.writeSerializable(getRouteType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * [Passthrough] Indicates whether or not and how ferries can be taken during the {@link Route}
     */
    public RouteOptionType getFerries() {
        return mFerries;
    }

    /**
     * [Passthrough] Indicates whether or not and how highways can be taken during the {@link Route}
     */
    public RouteOptionType getHighways() {
        return mHighways;
    }

    /**
     * [Passthrough] Indicates whether or not and how international borders can be crossed during the {@link Route}
     */
    public RouteOptionType getInternationalBorders() {
        return mInternationalBorders;
    }

    /**
     * Controls the level of language-specific symbols and diagrams displayed in the response.
     * @return the language code, or null if none was set.
     */
    public String getLanguage() {
        return languageCode;
    }

    /**
     * [Passthrough] The maximum number of Routes returned by Map Service
     */
    public int getMaxRoutes() {
        return mMaxRoutes;
    }

    /**
     * [Passthrough] Indicates whether or not the route is used in rally mode
     */
    public Boolean getRallyMode() {
        return mRallyMode;
    }

    /**
     * [Passthrough] Indicates whether or not and how seasonal closures can be taken during the {@link Route}
     */
    public RouteOptionType getSeasonalClosures() {
        return mSeasonalClosures;
    }

    /**
     * Controls the units of measure for displayed text.
     */
    public SystemOfMeasurement getSystemOfMeasurementForDisplayText() {
        return mSystemOfMeasurementForDisplayText;
    }

    /**
     * [Passthrough] Indicates whether or not and how toll roads can be taken during the {@link Route}
     */
    public RouteOptionType getTolls() {
        return mTolls;
    }

    /**
     * [Passthrough] Indicates whether or not and how unpaved roads can be taken during the {@link Route}
     */
    public RouteOptionType getUnpaved() {
        return mUnpaved;
    }

    /**
     * This {@link Builder} will be used to create an immutable {@link RouteOptions} object based on the values passed to it.
     */
    public static class Builder {

        /**
         * These defaults apply when a setter is not called: up to 3 routes, ferries, highways,
         * tolls, unpaved roads, borders and seasonal closures all allowed, rally mode off, US
         * customary units, no language and the fastest route type.
         */
        private int mMaxRoutes = 3;
        private RouteOptionType mFerries = RouteOptionType.ALLOW;
        private RouteOptionType mHighways = RouteOptionType.ALLOW;
        private RouteOptionType mTolls = RouteOptionType.ALLOW;
        private RouteOptionType mUnpaved = RouteOptionType.ALLOW;
        private RouteOptionType mInternationalBorders = RouteOptionType.ALLOW;
        private RouteOptionType mSeasonalClosures = RouteOptionType.ALLOW;
        private Boolean mRallyMode = false;
        private SystemOfMeasurement mSystemOfMeasurementForDisplayText = SystemOfMeasurement.UNITED_STATES_CUSTOMARY;
        private String mLanguageCode = null;
        private RouteType mRouteType = RouteType.FASTEST;

        /**
         * Indicate whether this route is allowed to use ferries or not.
         * @param ferries
         */
        public Builder ferries(RouteOptionType ferries) {
            // A null value is rejected here, and the other option setters do the same, so built
            // options never hold a null option type.
            ArgumentValidator.assertNotNull("Ferries route option type should not be null", ferries);
            mFerries = ferries;
            return this;
        }

        /**
         * Indicate whether this route is allowed to use highways or not.
         * @param highways
         */
        public Builder highways(RouteOptionType highways) {
            ArgumentValidator.assertNotNull("Highways route option type should not be null", highways);
            mHighways = highways;
            return this;
        }

        /**
         * Indicate whether this route is allowed to use tolls or not.
         * @param tolls
         */
        public Builder tolls(RouteOptionType tolls) {
            ArgumentValidator.assertNotNull("Tolls route option type should not be null", tolls);
            mTolls = tolls;
            return this;
        }

        /**
         * Indicate whether this route is allowed to use unpaved roads or not.
         * @param unpaved
         */
        public Builder unpaved(RouteOptionType unpaved) {
            ArgumentValidator.assertNotNull("Unpaved route option type should not be null", unpaved);
            mUnpaved = unpaved;
            return this;
        }

        /**
         * Indicate whether this route is allowed to cross international borders or not.
         * @param internationalBorders
         */
        public Builder internationalBorders(RouteOptionType internationalBorders) {
            ArgumentValidator.assertNotNull("International borders route option type should not be null", internationalBorders);
            mInternationalBorders = internationalBorders;
            return this;
        }

        /**
         * Indicate whether this route is allowed to traverse seasonal closures or not.
         * @param seasonalClosures
         */
        public Builder seasonalClosures(RouteOptionType seasonalClosures) {
            ArgumentValidator.assertNotNull("Seasonal closures route option type should not be null", seasonalClosures);
            mSeasonalClosures = seasonalClosures;
            return this;
        }

        /**
         * Indicate whether rally mode is turned on or not.
         * @param rallyMode
         */
        public Builder rallyMode(Boolean rallyMode) {
            // The boxed Boolean is checked like the enums, so the built rally mode is never null.
            ArgumentValidator.assertNotNull("Rally mode boolean should not be null", rallyMode);
            mRallyMode = rallyMode;
            return this;
        }

        /**
         * Units measurement system to be used for sign text strings.
         * @param systemOfMeasurement
         */
        public Builder systemOfMeasurementForDisplayText(SystemOfMeasurement systemOfMeasurement) {
            ArgumentValidator.assertNotNull("System of measurement should not be null", systemOfMeasurement);
            mSystemOfMeasurementForDisplayText = systemOfMeasurement;
            return this;
        }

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

        /**
         * [Passthrough] Builds and returns the {@link RouteOptions}
         */
        public RouteOptions build() {
            // Each call makes a new object from the current values. One builder can therefore
            // produce several option sets, and later setter calls do not change options already
            // built.
            return new RouteOptions(mMaxRoutes, mFerries, mHighways, mTolls, mUnpaved, mInternationalBorders, mSeasonalClosures, mRallyMode, mSystemOfMeasurementForDisplayText, mLanguageCode, mRouteType);
        }

        /**
         * Controls the level of language-specific symbols and diagrams displayed in the response.
         * @param language the language code to use.
         * @return The {@link RouteOptions.Builder} this {@code RouteOptions.Builder}.
         */
        public Builder language(String language) {
            // There is no null check, and a null language means none is set.
            mLanguageCode = language;
            return this;
        }

        /**
         * [Passthrough] Set the maximum number of Routes returned by Map Service
         */
        public Builder maxRoutes(int maxRoutes) {
            // There is no range check, so any int, including 0 or a negative number, is passed
            // through as given.
            mMaxRoutes = maxRoutes;
            return this;
        }
    }

    /**
     * Factory implementation for creating a {@link RouteOptions} from a {@link Parcel}.
     */
    private static class RouteOptionsCreator implements Creator<RouteOptions> {

        /**
         * {@inheritDoc}
         */
        @Override
        public RouteOptions createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel wrote: maximum routes, six option types,
            // rally mode, units, language, then route type.
            int maxRoutes = in.readInt();
            RouteOptionType ferries = (RouteOptionType) in.readSerializable();
            RouteOptionType highways = (RouteOptionType) in.readSerializable();
            RouteOptionType tolls = (RouteOptionType) in.readSerializable();
            RouteOptionType unpaved = (RouteOptionType) in.readSerializable();
            RouteOptionType intlBorders = (RouteOptionType) in.readSerializable();
            RouteOptionType seasonalClosures = (RouteOptionType) in.readSerializable();
            Boolean rallyMode = (Boolean) in.readSerializable();
            SystemOfMeasurement systemOfMeasurementForDisplayText = (SystemOfMeasurement) in.readSerializable();
            String language = (String) in.readSerializable();
            RouteType routeType = (RouteType) in.readSerializable();

            // Rebuilding through the Builder runs its null checks again, so a null option type,
            // rally mode, unit system or route type in the parcel throws here. The language is the
            // only value allowed to be null.
            return new RouteOptions.Builder().maxRoutes(maxRoutes)
                                             .ferries(ferries)
                                             .highways(highways)
                                             .tolls(tolls)
                                             .unpaved(unpaved)
                                             .internationalBorders(intlBorders)
                                             .seasonalClosures(seasonalClosures)
                                             .rallyMode(rallyMode)
                                             .systemOfMeasurementForDisplayText(systemOfMeasurementForDisplayText)
                                             .language(language)
                                             .routeType(routeType)
                                             .build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RouteOptions[] newArray(int size) {
            return new RouteOptions[size];
        }
    }
}
