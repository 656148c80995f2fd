/*
 * Checks that the traffic-conditions manager retries a traffic request whose failure has no status
 * code. The real client is subclassed so requestTraffic counts its calls and fails at once. The
 * test advances the main looper's clock, so requests the manager posts there run without real
 * waiting.
 */
package com.solviren.navigation.internal.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarivo.selnerix.StubServerRule;
import com.solviren.navigation.dataclient.RouteServiceTest;
import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.dataclient.TrafficUpdateClient;
import com.solviren.navigation.internal.listener.manager.TrafficConditionsListenerManager;
import com.solviren.navigation.internal.provider.NavigationProgressProvider;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The traffic request cycle kept going for a route, with requests answered by a client that has no network.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrafficConditionsUpdateManagerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aRequestFailingWithoutAStatusCodeIsRetried() throws Exception {
        Route route = RouteServiceTest.firstRoute(new Coordinate(44.9778, -93.2650), new Destination(new Coordinate(44.9537, -93.0900), null));
        // Atomic because the counter is written inside the anonymous client and read after the
        // looper runs.
        AtomicInteger requests = new AtomicInteger();
        TrafficUpdateClient offline = new TrafficUpdateClient(RuntimeEnvironment.getApplication(), "KEY", null) {
            @Override
            public void requestTraffic(String routeSessionId, int legIndex, double distanceTraveled, double currentSpeed,
                                       TrafficResponseListener listener, RouteOptions routeOptions, Coordinate startLocation,
                                       List<Destination> destinations) {
                requests.incrementAndGet();
                // The null first argument is the missing status code; calling the listener inside
                // requestTraffic makes the failure arrive before the call returns.
                listener.onRequestFailed(null, new IOException("no network"));
            }
        };
        // Built with the client that always fails, a fresh listener manager and a progress source
        // that reports no movement.
        TrafficConditionsUpdateManager manager = new TrafficConditionsUpdateManager(offline, new TrafficConditionsListenerManager(),
                new NavigationProgressProvider() {
                    // Position and speed stay at 0, so every request is made with the same
                    // progress values.
                    @Override public double getPosition() { return 0; }
                    @Override public double getSpeed() { return 0; }
                });

        // the first request goes out 3 minutes after the start, the retry 3 minutes after its failure
        manager.startUpdates(route, 0);
        // Seven minutes covers the first request at 3 minutes and the retry at 6; a third at 9
        // would fall outside, so the count is exactly 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));

        // One original request plus one retry.
        assertEquals(2, requests.get());
    }
}
