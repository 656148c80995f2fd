/*
 * Builds a lookup from the service's maneuver types to Maneuver.Type by matching constant names,
 * and keeps one shared instance.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.EnumMap;
import java.util.Map;

/**
 * Maps the service's maneuver types to {@link Maneuver.Type} by name; a type with no counterpart throws.
 */
public class ManeuverTypeToManeuverTypeMapper extends EnumMapper<Navigation.ManeuverType, Maneuver.Type> {
    public static final ManeuverTypeToManeuverTypeMapper INSTANCE = new ManeuverTypeToManeuverTypeMapper();

    @Override
    protected Map<Navigation.ManeuverType, Maneuver.Type> buildMapping() {
        Map<Navigation.ManeuverType, Maneuver.Type> mapping = new EnumMap<>(Navigation.ManeuverType.class);
        for (Maneuver.Type type : Maneuver.Type.values()) {
            // valueOf throws IllegalArgumentException when a model type has no service constant of
            // the same name; service constants with no model counterpart are simply left out of
            // the map.
            mapping.put(Navigation.ManeuverType.valueOf(type.name()), type);
        }
        return mapping;
    }
}
