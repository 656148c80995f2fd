package com.solviren.navigation.model;

/**
 * The {@link #UNITED_STATES_CUSTOMARY} units of measure will use Imperial units
 *  such as mph, ft,  miles, °F, lb, etc.
 */
public enum SystemOfMeasurement {
    /**
     * The {@link SystemOfMeasurement#UNITED_STATES_CUSTOMARY} units of measure will use United \
     * States units of measure such as mph, ft, miles, °F, lb, lb etc.
     */
    UNITED_STATES_CUSTOMARY,
    /**
     * The {@link SystemOfMeasurement#METRIC} measurement units will use metric units of measure \
     * such as kph, m, kilometers, °C, gram, kilogram etc.
     */
    METRIC
}
