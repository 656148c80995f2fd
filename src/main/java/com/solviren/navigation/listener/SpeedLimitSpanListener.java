package com.solviren.navigation.listener;

import com.solviren.navigation.model.SpeedLimitSpan;

import java.util.Set;

/**
 * Told when the user leaves and enters speed limit spans.
 */
public interface SpeedLimitSpanListener {
    void onSpeedLimitBoundariesCrossed(Set<SpeedLimitSpan> exitedSpeedLimits, Set<SpeedLimitSpan> enteredSpeedLimits);
}
