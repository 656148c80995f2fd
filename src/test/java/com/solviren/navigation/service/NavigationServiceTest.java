/*
 * Exercises the navigation service under Robolectric, through the Navigation client and through
 * its messenger. The tests cover a restart after a stop, the service stopping itself on arrival
 * when no client is registered, and the next leg's maneuvers reaching the client after an arrival
 * is confirmed. startService creates the service, binds it and sends the route with
 * MSG_START_NAVIGATING. drive then feeds locations through the shadow LocationManager and idles
 * the main looper after each one, so the service handles them in order. The mFixes counter is
 * shared by every drive call in one test and keeps location times increasing across calls.
 */
package com.solviren.navigation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.util.location.DeviceLocationProviderAdapter;
import com.solviren.navigation.dataclient.RouteServiceTest;
import com.solviren.navigation.display.DefaultIconProvider;
import com.solviren.navigation.model.Route;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The navigation service and its client: routes started through the client, and the service driven along a route.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NavigationServiceTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Notification options and click intent used by both ways of starting; FLAG_IMMUTABLE gives
     * the PendingIntent the mutability flag newer platform levels require.
     */
    private final NotificationOptions mOptions = new NotificationOptions("nav", "Navigation", android.R.drawable.ic_dialog_map, "Navigating");
    private final PendingIntent mClick = PendingIntent.getActivity(mApp, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    private final DeviceLocationProviderAdapter mAdapter = new DeviceLocationProviderAdapter();
    private static final Coordinate START = new Coordinate(44.9778, -93.2650);
    /**
     * Number of locations sent so far in this test; each one adds a second of wall and elapsed
     * time.
     */
    private int mFixes;

    @Test
    public void aNavigationStartedAfterAStopReportsItStarted() throws Exception {
        Route route = route(new Destination(new Coordinate(44.9537, -93.0900), null));
        List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of each callback method called, so one event can be
        // counted without writing out the interface; returning null suits only methods returning
        // void or an object.
        NavigationCallbacks callbacks = (NavigationCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigationCallbacks.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        ServiceController<NavigationService> service = Robolectric.buildService(NavigationService.class).create();
        // Makes the client's bindService resolve to this service's binder, so client and test
        // share one service instance.
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, NavigationService.class), service.get().onBind(null));

        // Robolectric records the start intent instead of running it, so the next line hands it to
        // the service with start id 1.
        Navigation.INSTANCE.start(mApp, "KEY", null, mOptions, null, route, callbacks, mClick, mAdapter, UserLocationTrackingConsentStatus.DENIED);
        service.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 1);
        // Idle so the bind and the start's messages are handled before the stop.
        shadowOf(Looper.getMainLooper()).idle();
        Navigation.INSTANCE.stop(mApp);
        shadowOf(Looper.getMainLooper()).idle();
        // Second start after the stop, delivered with start id 2; the success event must come
        // again for it.
        Navigation.INSTANCE.start(mApp, "KEY", null, mOptions, null, route, callbacks, mClick, mAdapter, UserLocationTrackingConsentStatus.DENIED);
        service.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Two starts must give two success events.
        assertEquals(2, Collections.frequency(events, "onNavigationSuccessfullyStarted"));
    }

    @Test
    public void arrivingWithNoClientStopsTheService() throws Exception {
        Route route = route(new Destination(new Coordinate(44.9537, -93.0900), null));
        // With a null client no MSG_REGISTER_CLIENT is sent, so no one can confirm the arrival.
        ServiceController<NavigationService> service = startService(route, null);

        // Driving every point of the only leg's shape ends on the destination.
        drive(route.getLeg(0).getShape().getCoordinates());

        // isStoppedBySelf is true only if the service called stopSelf itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theClientGetsTheManeuversOfTheNextLeg() throws Exception {
        // Two destinations give two legs, so arriving at the first leaves leg 1 to drive.
        Route route = route(new Destination(new Coordinate(44.9537, -93.0900), null), new Destination(new Coordinate(44.9800, -93.0000), null));
        List<Message> received = new ArrayList<>();
        // Each message is copied with Message.obtain(m) because the looper recycles the original
        // after the handler returns.
        ServiceController<NavigationService> service = startService(route, new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m)))));

        drive(route.getLeg(0).getShape().getCoordinates());
        Message confirm = Message.obtain(null, NavigationService.MSG_CONFIRM_DESTINATION_REACHED);
        // Answers with the id the service sent in its confirmation request; findFirst().get()
        // throws NoSuchElementException if no such request came.
        confirm.getData().putString(NavigationService.KEY_ARRIVAL_ID, received.stream().filter(m -> m.what == NavigationService.TO_CLIENT_MSG_DEST_REACHED_CONFIRMATION_NEEDED)
                .findFirst().get().getData().getString(NavigationService.DATA_ARRIVAL_CONFIRMATION_ID));
        // The confirmation goes through a fresh messenger on the service binder.
        new Messenger(service.get().onBind(null)).send(confirm);
        // Three points of leg 1 are enough to bring a maneuver update for that leg.
        drive(route.getLeg(1).getShape().getCoordinates().subList(0, 3));

        // Passes if any upcoming-maneuver message carries leg index 1.
        assertTrue(received.stream().anyMatch(m -> m.what == NavigationService.TO_CLIENT_MSG_NEW_UPCOMING_MANEUVER
                && m.getData().getInt(NavigationService.DATA_CURRENT_LEG_INDEX) == 1));
    }

    private Route route(Destination... stops) throws Exception {
        // Every route starts at START and visits the stops in the order given.
        return RouteServiceTest.firstRoute(START, stops);
    }

    /** Starts the service as the client's start does, registers the client if one is given and sends the route. */
    private ServiceController<NavigationService> startService(Route route, Messenger client) throws Exception {
        // Granted before the service starts, so location access is allowed from its first command.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // startCommand(0, 1) runs after create with flags 0 and start id 1.
        ServiceController<NavigationService> service = Robolectric.buildService(NavigationService.class, new Intent(mApp, NavigationService.class)
                .putExtra(NavigationService.EXTRA_NOTIFICATION_OPTIONS, mOptions)
                .putExtra(NavigationService.EXTRA_ICON_PROVIDER, new DefaultIconProvider())
                .putExtra(NavigationService.EXTRA_INTENT_FOR_NOTIFICATION_CLICK, mClick)
                .putExtra(NavigationService.EXTRA_LOCATION_PROVIDER, mAdapter)
                .putExtra(NavigationService.EXTRA_MAPQUEST_KEY, "KEY")
                .putExtra(NavigationService.EXTRA_USER_TRACKING_CONSENT_STATUS, UserLocationTrackingConsentStatus.DENIED)).create().startCommand(0, 1);
        Messenger messenger = new Messenger(service.get().onBind(null));
        // Registration is sent before the start message so the client is known when navigation
        // begins.
        if (client != null) {
            Message register = Message.obtain(null, NavigationService.MSG_REGISTER_CLIENT);
            register.replyTo = client;
            messenger.send(register);
        }
        Message start = Message.obtain(null, NavigationService.MSG_START_NAVIGATING);
        // The route travels as a Parcelable under KEY_ROUTE.
        start.getData().putParcelable(NavigationService.KEY_ROUTE, route);
        messenger.send(start);
        // Both messages are handled during this idle; without it navigation would not have started
        // when the caller drives.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The device reports a fix at each point, a second apart. */
    private void drive(List<Coordinate> points) {
        LocationManager locations = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        for (Coordinate point : points) {
            // Each location uses the GPS provider with 5 m accuracy.
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(point.getLatitude());
            fix.setLongitude(point.getLongitude());
            fix.setAccuracy(5f);
            // Wall time is now plus one second per earlier location, so the third one in a test is
            // 2000 ms ahead of the current time.
            fix.setTime(System.currentTimeMillis() + mFixes * 1000L);
            // Elapsed time uses the same count in nanoseconds, 0, 1e9, 2e9 and so on, and mFixes
            // is incremented after being read.
            fix.setElapsedRealtimeNanos(mFixes++ * 1_000_000_000L);
            shadowOf(locations).simulateLocation(fix);
            // Idle after each location so the service handles it before the next arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
