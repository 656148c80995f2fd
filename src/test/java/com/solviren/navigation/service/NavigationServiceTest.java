package com.solviren.navigation.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.util.location.DeviceLocationProviderAdapter;
import com.solviren.navigation.dataclient.RouteService;
import com.solviren.navigation.dataclient.RouteServiceTest;
import com.solviren.navigation.dataclient.listener.RoutesResponseListener;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.UserLocationTrackingConsentStatus;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.notification.NotificationOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The navigation service and its client: routes started through the client.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NavigationServiceTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final NotificationOptions mOptions = new NotificationOptions("nav", "Navigation", android.R.drawable.ic_dialog_map, "Navigating");
    private final PendingIntent mClick = PendingIntent.getActivity(mApp, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    private final DeviceLocationProviderAdapter mAdapter = new DeviceLocationProviderAdapter();
    private static final Coordinate START = new Coordinate(44.9778, -93.2650);

    @Test
    public void aNavigationStartedAfterAStopReportsItStarted() throws Exception {
        Route route = route(new Destination(new Coordinate(44.9537, -93.0900), null));
        List<String> events = new ArrayList<>();
        NavigationCallbacks callbacks = (NavigationCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigationCallbacks.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        ServiceController<NavigationService> service = Robolectric.buildService(NavigationService.class).create();
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, NavigationService.class), service.get().onBind(null));

        Navigation.INSTANCE.start(mApp, "KEY", null, mOptions, null, route, callbacks, mClick, mAdapter, UserLocationTrackingConsentStatus.DENIED);
        service.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Navigation.INSTANCE.stop(mApp);
        shadowOf(Looper.getMainLooper()).idle();
        Navigation.INSTANCE.start(mApp, "KEY", null, mOptions, null, route, callbacks, mClick, mAdapter, UserLocationTrackingConsentStatus.DENIED);
        service.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, Collections.frequency(events, "onNavigationSuccessfullyStarted"));
    }

    private Route route(Destination... stops) throws Exception {
        AtomicReference<List<Route>> routes = new AtomicReference<>();
        new RouteService.Builder().build(mApp, "KEY").requestRoutes(START, Arrays.asList(stops),
                new RouteOptions.Builder().language("en_US").build(), new RoutesResponseListener() {
                    @Override public void onRoutesRetrieved(List<Route> result) { routes.set(result); }
                    @Override public void onRequestMade() { }
                    @Override public void onRequestFailed(Integer code, IOException e) { }
                });
        RouteServiceTest.waitFor(() -> routes.get() != null);
        return routes.get().get(0);
    }
}
