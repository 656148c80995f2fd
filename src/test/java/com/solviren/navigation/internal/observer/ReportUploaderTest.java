/*
 * Checks that the report uploader sends the points it holds when the route changes in a report
 * tagged with the old route, and sends later points under the new route. A MockWebServer records
 * each upload. The uploader posts through an OkHttp-based reporting client aimed at that server,
 * so each taken request body parses as one JSON report. Robolectric supplies the application
 * context that the shared-preference storage is built on.
 */
package com.solviren.navigation.internal.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solviren.navigation.internal.observer.dataclient.ObserverReportingClient;
import com.solviren.navigation.internal.observer.dataclient.TraceReportMarshaller;
import com.solviren.navigation.internal.observer.models.AppInfo;
import com.solviren.navigation.internal.observer.models.DeviceInfo;
import com.solviren.navigation.internal.observer.models.UserIdType;
import com.solviren.navigation.internal.observer.models.UserInfo;
import com.solviren.navigation.internal.observer.storage.SharedPrefStorageManager;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Location;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {

    @Test
    public void pointsPendingAtARouteChangeAreReportedUnderTheOldRoute() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two canned answers, one for each expected upload: the report sent on the route change
        // and the one sent by the final flush.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // The single-thread scheduled executor runs the uploads, so requests may arrive off the
        // test thread; takeRequest below waits for them.
        ReportUploader uploader = new ReportUploader("provider", new UserInfo(UserIdType.UUID, "user"),
                new DeviceInfo("34", "maker", "Android"), new AppInfo("app", "1", "3.5.0"), new ScheduledThreadPoolExecutor(1),
                new SharedPrefStorageManager(RuntimeEnvironment.getApplication()),
                new ObserverReportingClient(server.url("/v1/traces").toString(), new TraceReportMarshaller(), new OkHttpClient()));

        // The first point, at time 1000, is added while the pedestrian route with id "walk" is
        // active.
        uploader.scheduleUploads(route("walk", RouteType.PEDESTRIAN));
        uploader.addLocation(new Location(39.7392, -104.9903, 0, 0f, 0f, 5f, 1000));
        // Switching to "drive" is what should send the pending point, so the first recorded
        // request must carry the walk route.
        uploader.scheduleUploads(route("drive", RouteType.FASTEST));
        // takeRequest waits up to 10 seconds and returns null on timeout, which would make getBody
        // throw and fail the test.
        JSONObject previous = new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8());
        uploader.addLocation(new Location(39.7400, -104.9900, 0, 0f, 0f, 5f, 3000));
        // The point at time 3000 is added under the new route; flushAndCancelUploads is expected
        // to send it as the second request.
        uploader.flushAndCancelUploads();
        JSONObject current = new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8());
        server.shutdown();

        assertEquals("walk", previous.getString("routeSessionId"));
        // The route type goes out in lowercase, "pedestrian" for RouteType.PEDESTRIAN.
        assertEquals("pedestrian", previous.getString("routeType"));
        assertEquals("drive", current.getString("routeSessionId"));
        // Each route change starts a new navigation session id, so the two reports must differ
        // here.
        assertNotEquals(current.getString("navSessionId"), previous.getString("navSessionId"));
    }

    /**
     * Minimal route with the given id and route type, empty lists, unknown traffic, a fixed start
     * coordinate and a null last argument.
     */
    private static Route route(String id, RouteType type) {
        return new Route(id, Collections.emptyList(), Route.TrafficOverview.UNKNOWN,
                new RouteOptions.Builder().routeType(type).build(), new Coordinate(39.7392, -104.9903), Collections.emptyList(), null);
    }
}
