/*
 * Tracks, for each leg of the accepted route, the start and end edges of speed-limit spans not yet
 * passed, and reports the edges crossed by each position update to the listener manager.
 * acceptRoute must run before handleProgress, because handleProgress reads the per-leg map that
 * acceptRoute creates. On each update, handleProgress takes the edges that lie between the
 * previous and current positions and removes them from the leg's list, so they are never reported
 * again. It then drops spans whose start and end were both crossed in the same update, and passes
 * the remaining entered and exited spans to the manager in one call.
 */
package com.solviren.navigation.internal.progress;

import com.solviren.navigation.internal.collection.Multimap;
import com.solviren.navigation.internal.listener.manager.SpeedLimitSpanListenerManager;
import com.solviren.navigation.internal.model.passpoint.SpanBoundPasspoint;
import com.solviren.navigation.internal.model.positioned.Positioned;
import com.solviren.navigation.internal.model.positioned.PositionedUtil;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.PositionSpan;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.SpeedLimitSpan;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link RouteProgressHandler} implementation that uses a {@link PositionSpan} concept to discern when
 * a road boundary has been crossed during a location change.  Listeners to this class's {@link
 * SpeedLimitSpanListenerManager} will be notified when the road boundary is crossed during a location change
 * update.
 * <p/>
 * Each zone entrance and exit of an accepted route is reported at most once, since crossed passpoints are
 * consumed.
 */
public class SpeedLimitSpanRouteProgressHandler implements RouteProgressHandler {
    // -------------------------------------------------------
    // Fields
    // -------------------------------------------------------
    private Multimap<RouteLeg, SpanBoundPasspoint<SpeedLimitSpan>> mUnconsumedPasspointsByLeg;

    private SpeedLimitSpanListenerManager mListenerManager;

    // -------------------------------------------------------
    // Constructors
    // -------------------------------------------------------
    public SpeedLimitSpanRouteProgressHandler(SpeedLimitSpanListenerManager manager) {
        // The manager receives one notifyListenersBoundariesCrossed call per update that still has
        // crossed edges after filtering.
        mListenerManager = manager;
    }

    // -------------------------------------------------------
    // Methods - RouteProgressHandler
    // -------------------------------------------------------
    @Override
    public void acceptRoute(Route route) {
        // Each call builds a new map, so any edges left over from a previously accepted route are
        // discarded.
        mUnconsumedPasspointsByLeg = new Multimap<RouteLeg, SpanBoundPasspoint<SpeedLimitSpan>>(route.getLegCount());
        for (RouteLeg leg : route.getLegs()) {
            // Each leg keeps its own list, so an update searches only the edges of the leg being
            // travelled.
            mUnconsumedPasspointsByLeg.putAll(leg, buildPasspoints(leg.getFeatures().getAllSpeedLimits()));
        }
    }

    /**
     * Creates one START and one END passpoint per span. For example, three spans give six entries,
     * ordered by position.
     */
    private List<SpanBoundPasspoint<SpeedLimitSpan>> buildPasspoints(List<SpeedLimitSpan> features) {
        List<SpanBoundPasspoint<SpeedLimitSpan>> passpoints =
                new ArrayList<SpanBoundPasspoint<SpeedLimitSpan>>(features.size() * 2);
        for (SpeedLimitSpan feature : features) {
            passpoints.add(new SpanBoundPasspoint<SpeedLimitSpan>(feature.getStart(),
                                                                  SpanBoundPasspoint.Bound.START,
                                                                  feature));
            passpoints.add(new SpanBoundPasspoint<SpeedLimitSpan>(feature.getEnd(),
                                                                  SpanBoundPasspoint.Bound.END,
                                                                  feature));
        }
        // First sort by bound.  Then sort by position; the stable sort keeps the bound order for equal positions.
        Collections.sort(passpoints, SpanBoundPasspoint.BoundComparator.INSTANCE);
        Collections.sort(passpoints, Positioned.ASCENDING_COMPARATOR);
        return passpoints;
    }

    @Override
    public void handleProgress(Destination destination,
                               Route route,
                               RouteLeg leg,
                               Location location,
                               double previousPosition,
                               double currentPosition,
                               boolean onRoute,
                               boolean isFinalLeg) {
        // The route is only null-checked here; edge lookup uses the leg key alone.
        ArgumentValidator.assertNotNull("route object can not be null", route);
        List<SpanBoundPasspoint<SpeedLimitSpan>> unconsumedPasspoints = mUnconsumedPasspointsByLeg.get(leg);
        // These are edges the vehicle moved across between the two reported positions on this leg.
        List<SpanBoundPasspoint<SpeedLimitSpan>> zoneEdgePasspoints =
                PositionedUtil.findPositionsInRange(unconsumedPasspoints, previousPosition, currentPosition);
        // Edges are consumed before filtering. A span passed through entirely in one update is
        // therefore used up without ever being reported.
        unconsumedPasspoints.removeAll(zoneEdgePasspoints);

        // Example: previous 100, current 300, span A from 150 to 250, span B starting at 280. Both
        // of A's edges are dropped, and only B's start remains, so listeners learn of entering B.
        filterCompleteZonePoints(zoneEdgePasspoints);

        notifyListeners(zoneEdgePasspoints);
    }

    // -------------------------------------------------------
    // Methods
    // -------------------------------------------------------
    static <S extends PositionSpan> void filterCompleteZonePoints(List<SpanBoundPasspoint<S>> passpoints) {
        // Pick out all zones that have multiple zone edges included

        Multimap<S, SpanBoundPasspoint<S>> separatedSpanPoints = separateBySpan(passpoints);
        for (S span : separatedSpanPoints.keySet()) {
            List<SpanBoundPasspoint<S>> spanPoints = separatedSpanPoints.get(span);
            // A span contributes one START and one END edge, so more than one edge here means both
            // were crossed in this update. The zone was entered and left within a single step, and
            // neither edge is reported.
            if (spanPoints.size() > 1) {
                // Remove all, since we know we hit one or more whole zones
                //
                passpoints.removeAll(spanPoints);
            }
        }
    }

    private void notifyListeners(List<SpanBoundPasspoint<SpeedLimitSpan>> zoneEdgePasspoints) {
        // Collect all the distinct entered and exited zones for notification.
        Set<SpeedLimitSpan> enteredSpeedLimits = new HashSet<>();
        // Sets collapse repeated spans, so each span appears at most once per notification.
        Set<SpeedLimitSpan> exitedSpeedLimits = new HashSet<>();
        for (SpanBoundPasspoint<SpeedLimitSpan> zoneEdgePasspoint : zoneEdgePasspoints) {
            // Any bound other than START is treated as leaving the span.
            if (SpanBoundPasspoint.Bound.START.equals(zoneEdgePasspoint.getBound())) {
                enteredSpeedLimits.add(zoneEdgePasspoint.getSpan());
            }
            else {
                exitedSpeedLimits.add(zoneEdgePasspoint.getSpan());
            }
        }

        // Updates that cross no edges, or only whole zones, trigger no notification.
        if (!enteredSpeedLimits.isEmpty() || !exitedSpeedLimits.isEmpty()) {
            // The exited set is passed first and the entered set second. The unmodifiable wrappers
            // stop listeners from changing the sets.
            mListenerManager.notifyListenersBoundariesCrossed(Collections.unmodifiableSet(exitedSpeedLimits),
                                                              Collections.unmodifiableSet(enteredSpeedLimits));
        }
    }

    /**
     * Groups the passpoints under their span as the multimap key, so both edges of one span end up
     * in the same bucket for the count check.
     */
    private static <S extends PositionSpan> Multimap<S, SpanBoundPasspoint<S>> separateBySpan(List<SpanBoundPasspoint<S>> passpoints) {
        Multimap<S, SpanBoundPasspoint<S>> result = new Multimap<S, SpanBoundPasspoint<S>>();
        for (SpanBoundPasspoint<S> passpoint : passpoints) {
            result.put(passpoint.getSpan(), passpoint);
        }
        return result;
    }
}
