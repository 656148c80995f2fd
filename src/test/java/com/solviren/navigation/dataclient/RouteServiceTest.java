/*
 * Exercises RouteService against the server of StubServerRule, with a RoutesResponseListener
 * recording either the routes or a failure code. Each request is answered asynchronously, so tests
 * poll with waitFor, which idles the main looper until a callback has recorded something. The
 * first test checks legs, leg lengths, the ends of the shape, the arrival time, the echoed options
 * and the route id the server stored in its navigation_routes table. The second checks that a
 * refused reroute on the same service leaves a pending route request to finish normally. waitFor
 * is public static so other test classes can poll the same way.
 */
package com.solviren.navigation.dataclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quarivo.selnerix.StubServerRule;
import com.solviren.navigation.dataclient.listener.RouteResponseListener;
import com.solviren.navigation.dataclient.listener.RoutesResponseListener;
import com.solviren.navigation.internal.route.RouteRequestType;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteOptionType;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RouteServiceTest {

    /**
     * The server this rule provides answers the requests made here, and the route records it
     * stores are read back through stub.server().data.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The route test runs START to STOP to END, so expected leg lengths come from
     * Coordinate.distanceTo between consecutive points.
     */
    private static final Coordinate START = new Coordinate(39.7392, -104.9903);
    private static final Coordinate STOP = new Coordinate(39.7555, -105.2211);
    private static final Coordinate END = new Coordinate(39.9205, -105.0867);

    @Test
    public void requestRoutesGivesARouteWithALegPerDestinationAndItsLength() throws Exception {
        RouteService service = new RouteService.Builder().build(RuntimeEnvironment.getApplication(), "KEY");
        RouteOptions options = new RouteOptions.Builder().routeType(RouteType.SHORTEST).highways(RouteOptionType.AVOID)
                .language("en_US").build();
        AtomicReference<List<Route>> routes = new AtomicReference<>();
        // Holds the failure code, or -1 when the callback passes a null code, so any non-null
        // value marks a failure.
        AtomicReference<Integer> failure = new AtomicReference<>();

        // The first destination carries an mqId and the second a null one; the mqId is expected
        // back on the route's first destination.
        service.requestRoutes(START, Arrays.asList(new Destination(STOP, "stop"), new Destination(END, null)), options,
                new RoutesResponseListener() {
                    @Override public void onRoutesRetrieved(List<Route> result) { routes.set(result); }
                    @Override public void onRequestMade() { }
                    @Override public void onRequestFailed(Integer code, IOException e) { failure.set(code == null ? -1 : code); }
                });
        // Continues as soon as either callback has recorded something, or fails at waitFor's
        // limit.
        waitFor(() -> routes.get() != null || failure.get() != null);

        assertNull(failure.get());
        Route route = routes.get().get(0);
        assertEquals(2, route.getLegCount());
        RouteLeg first = route.getLegs().get(0);
        // Each leg may differ from the straight distanceTo value by 0.5 %; a distanceTo of 20,000,
        // for example, accepts lengths from 19,900 to 20,100.
        assertEquals(START.distanceTo(STOP), first.getLength(), START.distanceTo(STOP) * 0.005);
        assertEquals(STOP.distanceTo(END), route.getLegs().get(1).getLength(), STOP.distanceTo(END) * 0.005);
        // the shape runs from the start to the first stop
        assertEquals(START.getLatitude(), first.getShape().coordinateAtIndex(0).getLatitude(), 1e-5);
        assertEquals(STOP.getLongitude(), first.getShape().coordinateAtIndex(first.getShape().coordinateCount() - 1).getLongitude(), 1e-5);
        // The estimated time of arrival of the first leg must lie after the current time.
        assertTrue(first.getTraffic().getEstimatedTimeOfArrival().getTime() > System.currentTimeMillis());
        // the options echoed by the service come back on the route
        assertEquals(RouteType.SHORTEST, route.getRouteOptions().getRouteType());
        assertEquals(RouteOptionType.AVOID, route.getRouteOptions().getHighways());
        assertEquals("stop", route.getDestinations().get(0).getMqId());
        // the server keeps the route for its traffic updates
        assertEquals(route.getId(), stub.server().data.table("navigation_routes").get(0).getAsJsonObject().get("route_id").getAsString());
    }

    @Test
    public void aRefusedWalkingRerouteLeavesTheRouteInFlightToArrive() throws Exception {
        // The builder's result is cast to RerouteService, so this test depends on build returning
        // that type.
        RerouteService service = (RerouteService) new RouteService.Builder().build(RuntimeEnvironment.getApplication(), "KEY");
        AtomicReference<List<Route>> routes = new AtomicReference<>();
        AtomicReference<Integer> failure = new AtomicReference<>();
        service.requestRoutes(START, Arrays.asList(new Destination(END, null)), new RouteOptions.Builder().language("en_US").build(),
                new RoutesResponseListener() {
                    @Override public void onRoutesRetrieved(List<Route> result) { routes.set(result); }
                    @Override public void onRequestMade() { }
                    @Override public void onRequestFailed(Integer code, IOException e) { failure.set(code == null ? -1 : code); }
                });
        // a walk to Minneapolis is refused at once
        assertNull(service.requestReroute(new Location(START.getLatitude(), START.getLongitude(), 0, 0f, 0f, 5f, System.currentTimeMillis()),
                Arrays.asList(new Destination(new Coordinate(44.9778, -93.2650), null)),
                new RouteOptions.Builder().routeType(RouteType.PEDESTRIAN).language("en_US").build(), new RouteResponseListener() {
                    @Override public void onRouteRetrieved(Route route) { }
                    @Override public void onRequestMade() { }
                    @Override public void onRequestFailed(Integer code, IOException e) { }
                }, RouteRequestType.OFF_ROUTE));
        // The reroute was asked while the route request was still pending; a null from
        // requestReroute is the refusal, and the pending request must still give exactly one route
        // and no failure.
        waitFor(() -> routes.get() != null || failure.get() != null);

        assertNull(failure.get());
        assertEquals(1, routes.get().size());
    }

    /** The first route that the stand-in server gives from start to the stops. */
    public static Route firstRoute(Coordinate start, Destination... stops) throws InterruptedException {
        // Failures are ignored here, so a failed request shows up only as waitFor's timeout
        // assertion.
        AtomicReference<List<Route>> routes = new AtomicReference<>();
        new RouteService.Builder().build(RuntimeEnvironment.getApplication(), "KEY").requestRoutes(start, Arrays.asList(stops),
                new RouteOptions.Builder().language("en_US").build(), new RoutesResponseListener() {
                    @Override public void onRoutesRetrieved(List<Route> result) { routes.set(result); }
                    @Override public void onRequestMade() { }
                    @Override public void onRequestFailed(Integer code, IOException e) { }
                });
        waitFor(() -> routes.get() != null);
        // An empty route list would throw IndexOutOfBoundsException here.
        return routes.get().get(0);
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 s, idling the main looper each turn so
     * posted callbacks run; the final idle lets a callback posted during the last sleep run before
     * the assertion.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
