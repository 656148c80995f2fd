/*
 * Converts a service speed span into a SpeedLimitSpan. The start, end and speed are copied
 * unchanged, and the limit type is fixed when the mapper is built, so each SpeedLimit.Type needs
 * its own instance.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.SpeedLimit;
import com.solviren.navigation.model.SpeedLimitSpan;
import com.solviren.navigation.model.SystemOfMeasurement;
import com.solviren.navigation.v3.service.model.Navigation;

/**
 * Maps a speed span of the service to a {@link SpeedLimitSpan} of the given type.
 */
public class SpeedSpanToSpeedZoneMapper implements Mapper<Navigation.SpeedSpan, SpeedLimitSpan> {
    /**
     * This same type is stamped on every span the instance maps.
     */
    private final SpeedLimit.Type mType;

    public SpeedSpanToSpeedZoneMapper(SpeedLimit.Type type) {
        mType = type;
    }

    @Override
    public SpeedLimitSpan map(Navigation.SpeedSpan span) {
        // Only METRIC stays metric; any other unit value becomes United States customary.
        return new SpeedLimitSpan(span.getStart(), span.getEnd(), span.getSpeed(), mType,
                span.getUnit() == Navigation.RouteOptions.SystemOfMeasurement.METRIC
                        ? SystemOfMeasurement.METRIC : SystemOfMeasurement.UNITED_STATES_CUSTOMARY);
    }
}
