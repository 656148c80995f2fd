package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.LaneInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * Maps lane bit flags to the lane arrows they stand for (bit i is the i-th {@link LaneInfo.LaneType}).
 */
public class LaneTypeFlagsToSetMapper implements Mapper<Integer, Set<LaneInfo.LaneType>> {
    public static final LaneTypeFlagsToSetMapper INSTANCE = new LaneTypeFlagsToSetMapper();

    @Override
    public Set<LaneInfo.LaneType> map(Integer flags) {
        Set<LaneInfo.LaneType> types = EnumSet.noneOf(LaneInfo.LaneType.class);
        for (LaneInfo.LaneType type : LaneInfo.LaneType.values()) {
            if ((flags & (1 << type.ordinal())) != 0) {
                types.add(type);
            }
        }
        return types;
    }
}
