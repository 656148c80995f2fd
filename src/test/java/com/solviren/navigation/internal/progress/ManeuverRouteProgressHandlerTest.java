/*
 * Checks that the maneuver progress handler reports a leg's arrival once the position reaches that
 * leg's last maneuver, and not before, on a route fetched for a fixed start and end. The handler
 * must get the route through acceptRoute before any progress call. Arrivals are gathered by the
 * callback given to its constructor.
 */
package com.solviren.navigation.internal.progress;

import static org.junit.Assert.assertEquals;

import com.quarivo.selnerix.StubServerRule;
import com.solviren.navigation.dataclient.RouteServiceTest;
import com.solviren.navigation.internal.listener.manager.NavigationProgressListenerManager;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The maneuver handler's upcoming maneuver and its arrival check, along a route from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ManeuverRouteProgressHandlerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aPositionAtTheDestinationManeuverReportsArrival() throws Exception {
        Coordinate end = new Coordinate(44.9537, -93.0900);
        // The route comes from RouteServiceTest.firstRoute, so maneuver positions are read from
        // the leg below rather than written in.
        Route route = RouteServiceTest.firstRoute(new Coordinate(44.9778, -93.2650), new Destination(end, null));
        RouteLeg leg = route.getLeg(0);
        List<RouteLeg> arrivals = new ArrayList<>();
        // The callback ignores whether the arrival is final and records only the finished leg.
        ManeuverRouteProgressHandler handler = new ManeuverRouteProgressHandler(new NavigationProgressListenerManager(),
                (isFinal, finishedLeg) -> arrivals.add(finishedLeg));
        handler.acceptRoute(route);
        Location atEnd = new Location(end.getLatitude(), end.getLongitude(), 0, 0, 10, 5, System.currentTimeMillis());
        // The arrival threshold is the position of the leg's last maneuver.
        double endPosition = leg.getManeuvers().get(leg.getManeuvers().size() - 1).getPosition();

        // First call at position 0 with the location already on the end coordinate; it must add
        // nothing, so being at the end point alone does not count.
        handler.handleProgress(route.getDestinations().get(0), route, leg, atEnd, 0, 0, true, true);
        // Same location at the last maneuver's position; this call must report the arrival.
        handler.handleProgress(route.getDestinations().get(0), route, leg, atEnd, 0, endPosition, true, true);

        // Exactly one entry, this leg: none from the first call and one from the second.
        assertEquals(Collections.singletonList(leg), arrivals);
    }
}
