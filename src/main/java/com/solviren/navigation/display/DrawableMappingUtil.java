/*
 * Builds the fixed table from maneuver types to the bundled drawable ids. Each call fills a new
 * map and returns a read-only view of it. Callers can share the result but cannot change it, and
 * no caller sees another caller's map.
 */
package com.solviren.navigation.display;

import com.solviren.navigation.R;
import com.solviren.navigation.model.Maneuver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DrawableMappingUtil {
    /**
     * Constructs a {@link Map} of {@link Maneuver.Type}s to the appropriate
     * drawable resource ids for the enclosed images.
     *
     * @return A {@link Map} of drawable resource id's by {@link Maneuver.Type}
     */
    public static Map<Maneuver.Type, Integer> buildManeuverDrawableIdMapping() {
        // Any maneuver type not put below stays absent, so a lookup on it returns null;
        // DefaultIconProvider turns that into 0.
        Map<Maneuver.Type, Integer> maneuverDrawableIdsByType = new HashMap<Maneuver.Type, Integer>();

        // Left and right variants appear in mirrored pairs, and each side has its own drawable.
        maneuverDrawableIdsByType.put(Maneuver.Type.LEFT_UTURN, R.drawable.navatar_uturn_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.SHARP_LEFT, R.drawable.navatar_sharp_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.LEFT, R.drawable.navatar_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.SLIGHT_LEFT, R.drawable.navatar_slight_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.STRAIGHT, R.drawable.navatar_straight);
        maneuverDrawableIdsByType.put(Maneuver.Type.SLIGHT_RIGHT, R.drawable.navatar_slight_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.RIGHT, R.drawable.navatar_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.SHARP_RIGHT, R.drawable.navatar_sharp_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.RIGHT_UTURN, R.drawable.navatar_uturn_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.MERGE, R.drawable.navatar_merge);
        maneuverDrawableIdsByType.put(Maneuver.Type.LEFT_MERGE, R.drawable.navatar_merge_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.RIGHT_MERGE, R.drawable.navatar_merge_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.LEFT_OFF_RAMP, R.drawable.navatar_exit_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.RIGHT_OFF_RAMP, R.drawable.navatar_exit_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.LEFT_FORK, R.drawable.navatar_fork_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.RIGHT_FORK, R.drawable.navatar_fork_right);
        // A straight fork gets no fork drawable; it uses the street-becomes-another-street image
        // instead.
        maneuverDrawableIdsByType.put(Maneuver.Type.STRAIGHT_FORK, R.drawable.navatar_street_becomes_another_street);
        // Entering and exiting a roundabout map to the same drawable, so the icon alone cannot
        // tell them apart.
        maneuverDrawableIdsByType.put(Maneuver.Type.ENTER_ROUNDABOUT, R.drawable.navatar_round_a_bout);
        maneuverDrawableIdsByType.put(Maneuver.Type.EXIT_ROUNDABOUT, R.drawable.navatar_round_a_bout);
        maneuverDrawableIdsByType.put(Maneuver.Type.LEFT_ON_RAMP, R.drawable.navatar_ramp_left);
        maneuverDrawableIdsByType.put(Maneuver.Type.RIGHT_ON_RAMP, R.drawable.navatar_ramp_right);
        maneuverDrawableIdsByType.put(Maneuver.Type.DESTINATION, R.drawable.navatar_stop_directly_front);

        // The wrapper makes put or remove on the result throw UnsupportedOperationException; the
        // backing HashMap is never returned, so it stays unchanged from here on.
        return Collections.unmodifiableMap(maneuverDrawableIdsByType);
    }
}
