/*
 * Turns a service condition into a CongestionSpan, copying start and end as is and matching
 * severity by enum constant name.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.CongestionSpan;
import com.solviren.navigation.v3.service.model.Navigation;

/**
 * Maps a traffic condition of the service to a {@link CongestionSpan}.
 */
public class ConditionToCongestionSpanMapper implements Mapper<Navigation.Condition, CongestionSpan> {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ConditionToCongestionSpanMapper INSTANCE = new ConditionToCongestionSpanMapper();

    @Override
    public CongestionSpan map(Navigation.Condition condition) {
        // valueOf throws IllegalArgumentException if the service severity has a name Severity
        // lacks.
        return new CongestionSpan(condition.getStart(), condition.getEnd(),
                CongestionSpan.Severity.valueOf(condition.getSeverity().name()));
    }
}
