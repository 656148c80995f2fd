/*
 * Walks the trip logger's screens end to end under Robolectric: each screen is built from the
 * intent the previous one started, read with started, while deviceAt sets where the device reports
 * being before each lookup. Results between screens are handed over with receiveResult, and waits
 * go through await, or settle when nothing specific is awaited. Online runs are checked in the
 * stub server's tables, and offline runs in the list PersistentUtil keeps on the device, until the
 * sync screens post the trip and its visit. One test takes the lock on stub.server() to order the
 * sync screen's lookups against its own teardown.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.answerPermissionRequest;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.await;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.deviceAt;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.locationServiceBindable;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.openTripLogger;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.press;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.settle;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.started;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.texts;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.triplogger.endroutedialog.activity.TripLoggerCreateActivity;
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity;
import com.quarivo.selnerix.triplogger.syncofflinetrip.activity.SyncTripActivity;
import com.quarivo.selnerix.triplogger.syncofflinevisit.activity.SyncVisitDialogActivity;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.triplogger.todaytrip.activity.TodayTripActivity;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

/**
 * A route started from the main screen ends in a logged trip that today's trip lists with its visit:
 * skip for now, the timer, End route, the end-route form saved; online, and offline with the later sync
 * of the trip and its visit.
 */
@RunWith(RobolectricTestRunner.class)
public class EndRouteTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aRouteEndedOnlineIsLoggedAndListedInTodaysTrip() throws Exception {
        // openTripLogger gives the intent that the destination screen below is built from.
        Intent open = openTripLogger();
        // The position is set before the screen is built, so the screen's first nearby lookup
        // already sees Champaign.
        deviceAt(40.1164, -88.2434);
        SelectDestinationActivity select = Robolectric.buildActivity(SelectDestinationActivity.class, open).setup().get();
        // the nearby warehouse is the start
        await(() -> texts(select.getWindow().getDecorView()).contains("77 Lake Road"));
        select.findViewById(R.id.skip_for_now_btn).performClick();
        // The click starts the next screen asynchronously, so the test waits until a start is
        // queued before reading it.
        await(() -> shadowOf(select).peekNextStartedActivity() != null);
        // The controller is kept so the timer can be paused, stopped and destroyed before today's
        // trip screen is built.
        ActivityController<TimerActivity> timerController = Robolectric.buildActivity(TimerActivity.class, started(select, TimerActivity.class)).setup();
        TimerActivity timer = timerController.get();

        // the route ends at the head office in Springfield
        deviceAt(39.8017, -89.6437);
        timer.findViewById(R.id.end_route_btn).performClick();
        Intent endIntent = started(timer, TripLoggerCreateActivity.class);
        TripLoggerCreateActivity end = Robolectric.buildActivity(TripLoggerCreateActivity.class, endIntent).setup().get();
        // the destination is looked up from the device's position
        await(() -> texts(end.getWindow().getDecorView()).contains("400 Main Street"));
        end.findViewById(R.id.save_trip).performClick();
        // The form finishes only once saving has completed, so isFinishing marks the moment the
        // server has the trip.
        await(() -> end.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(end).getResultCode());
        // The trips table was empty before this run, so its first row is the trip just saved.
        JsonObject trip = stub.server().data.table("triplogger_trips").get(0).getAsJsonObject();
        assertEquals("77 Lake Road", trip.get("from_address").getAsString());
        assertEquals("400 Main Street", trip.get("to_address").getAsString());

        // The end form's OK result is handed to the timer, which answers by starting today's trip
        // screen.
        shadowOf(timer).receiveResult(endIntent, Activity.RESULT_OK, null);
        Intent todayIntent = started(timer, TodayTripActivity.class);
        // The timer is torn down before today's trip screen is built, so only one of them is
        // running.
        timerController.pause().stop().destroy();
        locationServiceBindable();
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class, todayIntent).setup().get();
        await(() -> texts(today.findViewById(R.id.routes)).contains("400 Main Street"));
        assertTrue(texts(today.findViewById(R.id.routes)).contains("400 Main Street"));

        // a visit at the end of the route
        TodayTripTest.startVisit(today);
        today.findViewById(R.id.start_visit).performClick();
        JsonArray visits = stub.server().data.table("triplogger_visits");
        await(() -> visits.size() == 1);
        // The visit is posted under the server id of the trip that was just logged.
        assertEquals(trip.get("trip_id").getAsString(), visits.get(0).getAsJsonObject().get("trip_id").getAsString());
        // A listed visit shows a time with AM or PM, so either half of the day is accepted.
        await(() -> texts(today.findViewById(R.id.routes)).contains("AM - ") || texts(today.findViewById(R.id.routes)).contains("PM - "));
    }

    @Test
    public void aRouteEndedInOfflineModeIsStoredOnTheDeviceAndListedInTodaysTrip() throws Exception {
        Intent open = openTripLogger();
        // Offline mode is switched on before the destination screen is built, so the screen reads
        // it during setup.
        PersistentUtil.setOfflineModeEnabled(RuntimeEnvironment.getApplication(), true);
        deviceAt(40.1164, -88.2434);
        SelectDestinationActivity select = Robolectric.buildActivity(SelectDestinationActivity.class, open).setup().get();
        settle();
        select.findViewById(R.id.skip_for_now_btn).performClick();
        // the start address is filled in later
        press(DialogInterface.BUTTON_POSITIVE);
        ActivityController<TimerActivity> timerController = Robolectric.buildActivity(TimerActivity.class, started(select, TimerActivity.class)).setup();
        TimerActivity timer = timerController.get();

        deviceAt(39.8017, -89.6437);
        timer.findViewById(R.id.end_route_btn).performClick();
        Intent endIntent = started(timer, TripLoggerCreateActivity.class);
        TripLoggerCreateActivity end = Robolectric.buildActivity(TripLoggerCreateActivity.class, endIntent).setup().get();
        // the network is there: stay offline
        press(DialogInterface.BUTTON_NEGATIVE);
        settle();
        end.findViewById(R.id.save_trip).performClick();
        await(() -> end.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(end).getResultCode());
        // Nothing reached the server: the trip exists only in the device's list.
        assertEquals(0, stub.server().data.table("triplogger_trips").size());
        TripLoggerInfo stored = PersistentUtil.getTripLoggerList(end).getTrips().get(0);
        // The stored copy has an offline id and no server id, which is what marks it for a later
        // sync.
        assertTrue(stored.getOfflineTripId() != null && stored.getTripId() == null);
        // The end latitude comes from the position set before End route, compared within 1e-4.
        assertEquals(39.8017, stored.getToLatitude(), 1e-4);

        shadowOf(timer).receiveResult(endIntent, Activity.RESULT_OK, null);
        Intent todayIntent = started(timer, TodayTripActivity.class);
        timerController.pause().stop().destroy();
        locationServiceBindable();
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class, todayIntent).setup().get();
        // the valid office address is taken for the end at the office
        await(() -> texts(today.findViewById(R.id.routes)).contains("latitude: 40.116400"));
        assertTrue(texts(today.findViewById(R.id.routes)).contains("office"));

        // a visit at the end of the route, kept on the device too
        TodayTripTest.startVisit(today, "39.8017");
        today.findViewById(R.id.start_visit).performClick();
        // The visit list is checked for null first, because a stored trip may have no list until
        // its first visit is added.
        await(() -> PersistentUtil.getTripLoggerList(today).getTrips().get(0).getVisits() != null
                && PersistentUtil.getTripLoggerList(today).getTrips().get(0).getVisits().size() == 1);
        assertEquals(0, stub.server().data.table("triplogger_visits").size());
        // The visit was kept on the device only, so it is labelled as an offline visit and the
        // server table stays empty.
        assertTrue(texts(today.findViewById(R.id.routes)).contains("Offline visit"));

        // later, online: the stored trip is synced
        today.findViewById(R.id.route_sync).performClick();
        // The sync button starts the sync screen for the stored trip.
        Intent syncIntent = started(today, SyncTripActivity.class);
        SyncTripActivity sync = Robolectric.buildActivity(SyncTripActivity.class, syncIntent).setup().get();
        // the stored coordinates are looked up into addresses
        await(() -> texts(sync.getWindow().getDecorView()).contains("77 Lake Road")
                && texts(sync.getWindow().getDecorView()).contains("400 Main Street"));
        // the captured destination gets its required name
        type(sync, "to_name", "Head Office");
        sync.findViewById(R.id.save_trip).performClick();
        await(() -> sync.isFinishing());

        JsonObject synced = stub.server().data.table("triplogger_trips").get(0).getAsJsonObject();
        // The sync screen's result intent is passed on, so today's screen can give the stored copy
        // the server's id.
        shadowOf(today).receiveResult(syncIntent, Activity.RESULT_OK, shadowOf(sync).getResultIntent());
        // The id is compared against the server row, so the wait ends only once the stored trip
        // has taken the server's id.
        await(() -> synced.get("trip_id").getAsString().equals(PersistentUtil.getTripLoggerList(today).getTrips().get(0).getTripId()));
        assertEquals("Head Office", synced.get("to_name").getAsString());
        assertEquals(synced.get("trip_id").getAsString(), PersistentUtil.getTripLoggerList(today).getTrips().get(0).getTripId());

        // a second later the screen offers to sync the trip's offline visit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent visitIntent = started(today, SyncVisitDialogActivity.class);
        SyncVisitDialogActivity syncVisit = Robolectric.buildActivity(SyncVisitDialogActivity.class, visitIntent).setup().get();
        settle();
        syncVisit.findViewById(R.id.sync_visit_dialog_save_btn).performClick();
        await(syncVisit::isFinishing);
        // The result code and intent are passed on exactly as the visit dialog set them.
        shadowOf(today).receiveResult(visitIntent, shadowOf(syncVisit).getResultCode(), shadowOf(syncVisit).getResultIntent());
        JsonArray visits = stub.server().data.table("triplogger_visits");
        await(() -> visits.size() == 1);
        // The offline visit is posted under the synced trip's server id, not under its offline id.
        assertEquals(synced.get("trip_id").getAsString(), visits.get(0).getAsJsonObject().get("trip_id").getAsString());
    }

    @Test
    public void lookupsStillRunningWhenTheSyncScreenClosesAreNotShownOnIt() throws Exception {
        openTripLogger();
        // The stored trip has coordinates but no addresses, so opening the sync screen starts a
        // lookup for both ends.
        TripLoggerInfo offline = new TripLoggerInfo();
        offline.setOfflineTripId("1700000000000");
        offline.setFromLatitude(40.1164);
        offline.setFromLongitude(-88.2434);
        offline.setToLatitude(39.8017);
        offline.setToLongitude(-89.6437);
        TripLoggerList stored = new TripLoggerList();
        stored.setTrips(new ArrayList<>(Collections.singletonList(offline)));
        PersistentUtil.setOfflineTripLoggerList(RuntimeEnvironment.getApplication(), stored);
        ActivityController<SyncTripActivity> controller;
        // The screen is set up while holding the lock on stub.server(), and the same lock is taken
        // again around idling and destroying it, so those steps run as one block with respect to
        // anything else synchronized on the server.
        synchronized (stub.server()) {
            controller = Robolectric.buildActivity(SyncTripActivity.class,
                    new Intent().putExtra("offline_trip_id", "1700000000000")).setup();
        }
        // the trip's info comes back and starts the nearby lookups of both ends, which the stand-in
        // holds until the screen is closed
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        synchronized (stub.server()) {
            // Still under the lock, the queued callback runs and starts the lookups, and the
            // screen is destroyed before they can be answered.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        // settle lets the held lookups finish after the screen is gone, so the assertion sees
        // anything they would have shown.
        settle();
        String shown = texts(controller.get().getWindow().getDecorView());
        // The shown text is used as the failure message, so a failing run prints what was on the
        // screen.
        assertFalse(shown, shown.contains("77 Lake Road") || shown.contains("400 Main Street"));
    }

    @Test
    public void theEndRouteFormLooksUpTheDestinationOnceLocationIsAllowed() throws Exception {
        Intent open = openTripLogger();
        deviceAt(40.1164, -88.2434);
        SelectDestinationActivity select = Robolectric.buildActivity(SelectDestinationActivity.class, open).setup().get();
        await(() -> texts(select.getWindow().getDecorView()).contains("77 Lake Road"));
        select.findViewById(R.id.skip_for_now_btn).performClick();
        await(() -> shadowOf(select).peekNextStartedActivity() != null);
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, started(select, TimerActivity.class)).setup().get();
        deviceAt(39.8017, -89.6437);
        timer.findViewById(R.id.end_route_btn).performClick();
        Intent endIntent = started(timer, TripLoggerCreateActivity.class);

        // the form opens before location is allowed, and the user allows it in the system prompt
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TripLoggerCreateActivity end = Robolectric.buildActivity(TripLoggerCreateActivity.class, endIntent).setup().get();
        settle();
        // The grant comes first, so the form's permission result callback finds location allowed
        // and starts the lookup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermissionRequest(end, 11);
        await(() -> texts(end.getWindow().getDecorView()).contains("400 Main Street"));
    }
}
