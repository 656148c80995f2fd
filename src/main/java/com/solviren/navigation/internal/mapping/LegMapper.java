/*
 * Converts service-model legs into RouteLeg models, keeping their order. For each leg, mapLeg
 * decodes the compressed coordinates into a Shape and maps maneuvers, prompts, list views and
 * traffic conditions through singleton mappers and CollectionMapping.mapList. Speed limits from
 * three typed lists are merged into one sorted, unmodifiable list. The estimated arrival time
 * string is parsed into a timestamp.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.internal.marshalling.LineStringCompressor;
import com.solviren.navigation.internal.util.UtcDateTimeUtil;
import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Features;
import com.solviren.navigation.model.Instruction;
import com.solviren.navigation.model.PositionSpan;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.Shape;
import com.solviren.navigation.model.SpeedLimit;
import com.solviren.navigation.model.SpeedLimitSpan;
import com.solviren.navigation.model.Traffic;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LegMapper implements Mapper<List<Navigation.Leg>, List<RouteLeg>> {
    public static final LegMapper INSTANCE = new LegMapper();

    @Override
    public List<RouteLeg> map(List<Navigation.Leg> input) {
        // Presized to the input size because exactly one RouteLeg is added per input leg.
        List<RouteLeg> legs = new ArrayList<>(input.size());
        for (int i = 0; i < input.size(); i++) {
            Navigation.Leg inputLeg = input.get(i);
            legs.add(mapLeg(i, inputLeg));
        }

        return legs;
    }

    public RouteLeg mapLeg(int index, Navigation.Leg inputLeg) {
        // Each leg is decoded with its own precision value, so legs can use different encodings.
        List<Coordinate> coordinates = LineStringCompressor.decode(
                inputLeg.getCoordinatesList(), inputLeg.getCoordinatesPrecision());
        Navigation.Traffic traffic = inputLeg.getTraffic();
        Navigation.EstimatedTimeOfArrival inputEta = traffic.getEstimatedTimeOfArrival();
        List congestionSpans = CollectionMapping.mapList(traffic.getConditionsList(),
                ConditionToCongestionSpanMapper.INSTANCE);

        // The arrival time arrives as text and is stored as a long timestamp inside the Traffic
        // model.
        long etaTimestamp = UtcDateTimeUtil.parseTimestamp(inputEta.getEstimatedTimeOfArrival());
        return new RouteLeg(
                inputLeg.getLegId(),
                inputLeg.getLength(),
                new Shape(coordinates),
                CollectionMapping.mapList(inputLeg.getManeuversList(), NavigationManeuverToManeuverMapper.INSTANCE),
                CollectionMapping.mapList(inputLeg.getPromptsList(), PromptToGuidancePromptMapper.INSTANCE),
                new Features(mapSpeedLimits(inputLeg.getFeatures())),
                mapListViews(inputLeg.getListViewList()),
                new Traffic(congestionSpans, new EstimatedTimeOfArrival(etaTimestamp)));
    }

    private static List<SpeedLimitSpan> mapSpeedLimits(Navigation.Feature feature) {
        // Capacity is the sum of the three list counts, so every span fits without the list
        // growing.
        List<SpeedLimitSpan> speedLimits = new ArrayList<>(feature.getMaximumSpeedCount() +
                feature.getRecommendedSpeedCount() + feature.getSchoolZoneSpeedCount());
        // Each mapper tags its spans with a type, so spans stay distinguishable once the three
        // lists are merged.
        speedLimits.addAll(CollectionMapping.mapList(feature.getMaximumSpeedList(),
                new SpeedSpanToSpeedZoneMapper(SpeedLimit.Type.MAXIMUM)));
        speedLimits.addAll(CollectionMapping.mapList(feature.getRecommendedSpeedList(),
                new SpeedSpanToSpeedZoneMapper(SpeedLimit.Type.RECOMMENDED)));
        speedLimits.addAll(CollectionMapping.mapList(feature.getSchoolZoneSpeedList(),
                new SpeedSpanToSpeedZoneMapper(SpeedLimit.Type.SCHOOL_ZONE)));
        // Sorting interleaves the three types by start position: a maximum span starting at 100
        // and a school zone span starting at 40 end up with the school zone first. The sort is
        // stable, so spans with equal starts stay in the order maximum, recommended, school zone.
        Collections.sort(speedLimits, PositionSpan.START_POSITION_COMPARATOR);
        return Collections.unmodifiableList(speedLimits);
    }

    private static List<Instruction> mapListViews(List<Navigation.ListView> input) {
        // A new anonymous mapper is created on each call; it turns each list view into an
        // Instruction.
        return CollectionMapping.mapList(input, new Mapper<Navigation.ListView, Instruction>() {
            @Override
            public Instruction map(Navigation.ListView input) {
                return new Instruction(
                        input.getText(),
                        input.getPosition(),
                        ManeuverTypeToManeuverTypeMapper.INSTANCE.map(input.getManeuverType()),
                        input.getLength()
                );
            }
        });
    }
}
