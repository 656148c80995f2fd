package com.solviren.navigation.model;

import java.io.Serializable;
import java.util.Set;

/**
 * The arrows painted on one lane before a maneuver, and those of them that lead along the route.
 */
public class LaneInfo implements Serializable {
    /**
     * A lane arrow; bit i of the service's lane flags stands for the i-th constant.
     */
    public enum LaneType {
        STRAIGHT,
        SLIGHT_LEFT,
        LEFT,
        SHARP_LEFT,
        UTURN_LEFT,
        SLIGHT_RIGHT,
        RIGHT,
        SHARP_RIGHT,
        UTURN_RIGHT
    }

    private final Set<LaneType> mMarkings;
    private final Set<LaneType> mHighlights;

    public LaneInfo(Set<LaneType> markings, Set<LaneType> highlights) {
        mMarkings = markings;
        mHighlights = highlights;
    }

    public Set<LaneType> getMarkings() {
        return mMarkings;
    }

    public Set<LaneType> getHighlights() {
        return mHighlights;
    }
}
