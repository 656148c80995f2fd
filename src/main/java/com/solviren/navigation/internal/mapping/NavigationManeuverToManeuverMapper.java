/*
 * Converts a service maneuver into a Maneuver. The position and both text fields are copied, the
 * type goes through the shared maneuver type mapper, and lane data is turned into a list of
 * LaneInfo pairs.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.LaneInfo;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.ArrayList;
import java.util.List;

public class NavigationManeuverToManeuverMapper implements Mapper<Navigation.Maneuver, Maneuver> {
    public static final NavigationManeuverToManeuverMapper INSTANCE = new NavigationManeuverToManeuverMapper();

    @Override
    public Maneuver map(Navigation.Maneuver input) {
        return new Maneuver(
                input.getPosition(),
                ManeuverTypeToManeuverTypeMapper.INSTANCE.map(input.getType()),
                input.getManeuverTypeText(),
                input.getDisplayText(),
                buildLaneInfo(input)
        );
    }

    private static List<LaneInfo> buildLaneInfo(Navigation.Maneuver input) {
        List<LaneInfo> laneInfos = new ArrayList<>();
        // Lane info is built only when meta is present and the marking and highlight counts match.
        // Otherwise the list is empty: for example, 3 markings with 2 highlights give no lanes.
        if (input.hasMeta() && input.getMeta().getLaneMarkingsCount() == input.getMeta().getLaneHighlightsCount()) {
            for (int i = 0; i < input.getMeta().getLaneMarkingsList().size(); i++) {
                // The marking and highlight flags at the same index each become a set and describe
                // one lane together.
                laneInfos.add(new LaneInfo(
                        LaneTypeFlagsToSetMapper.INSTANCE.map(Integer.valueOf(input.getMeta().getLaneMarkings(i))),
                        LaneTypeFlagsToSetMapper.INSTANCE.map(Integer.valueOf(input.getMeta().getLaneHighlights(i)))
                ));
            }
        }

        return laneInfos;
    }
}
