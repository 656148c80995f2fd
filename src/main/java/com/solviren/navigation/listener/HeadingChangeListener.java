package com.solviren.navigation.listener;

/**
 * Receives compass heading updates. See onHeadingChanged for the degree convention.
 */
public interface HeadingChangeListener {

    /**
     * Called when a new heading is received.  The angle is relative to the true north pole and is
     * in degrees from 0-360 degrees, where 0 is North, 90 is East, 180 is South, and 270 is West.
     *
     * @param heading The angle relative to the true north geographic pole in degrees, where 0 is
     *                North.
     */
    void onHeadingChanged(float heading);
}
