/*
 * Drives the today-trip screen and the dialogs it starts against the stub server. Routes are
 * seeded straight into the server's trips table by logged(), and the device position comes from
 * TripLoggerTestSupport helpers. Each test logs in and makes the location service bindable first,
 * then awaits the seeded routes on screen before acting. An activity the screen starts is built
 * from the intent that was started, driven, and its result is delivered back with receiveResult.
 * Asserts read both the screen's texts and the server's rows through text(), which gives null for
 * a missing row or field.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.await;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.deviceAt;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.deviceMovesTo;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.locationServiceBindable;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.press;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.started;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.texts;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.triplogger.edit.activity.TripLoggerEditActivity;
import com.quarivo.selnerix.triplogger.editvisitdialog.activity.EditVisitDialogActivity;
import com.quarivo.selnerix.triplogger.geofence.GeofenceModel;
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity;
import com.quarivo.selnerix.triplogger.startvisitdialog.activity.StartVisitDialogActivity;
import com.quarivo.selnerix.triplogger.todaytrip.activity.TodayTripActivity;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/**
 * Today's trip on the logged routes: delete a route, submit for approval, start the next route; a visit
 * started, ended into the server, edited and deleted, and ended by leaving its fence or switching location
 * off; a logged route edited.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayTripTest {

    /**
     * The stub server whose tables are seeded and checked directly by the tests.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void logInAsEmployee() throws Exception {
        Session.clearSession();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        // Done before each test, ahead of building any activity.
        locationServiceBindable();
    }

    @Test
    public void deleteARouteSubmitTheOtherAndStartTheNextRoute() throws Exception {
        // Each logged route has 7.5 miles, so two routes give the "Total Miles: 15" checked below.
        logged("1000", "Warehouse", "77 Lake Road", 39.8403, -88.9548);
        logged("1001", "Head Office", "400 Main Street", 39.8017, -89.6437);
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class).setup().get();
        ViewGroup routes = today.findViewById(R.id.routes);
        await(() -> routes.getChildCount() == 2);
        assertTrue(texts(today.getWindow().getDecorView()).contains("Total Miles: 15"));

        // The second route listed is trip 1001; its delete button only opens a confirmation.
        routes.getChildAt(1).findViewById(R.id.delete).performClick();
        // Confirms the delete; the route then goes from both the screen and the server.
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> routes.getChildCount() == 1);
        assertNull(stub.server().data.find("triplogger_trips", "trip_id", "1001"));

        // Only trip 1000 is left, and submitting sets its status on the server to "submitted".
        today.findViewById(R.id.submit_for_approval).performClick();
        await(() -> "submitted".equals(text(stub.server().data.find("triplogger_trips", "trip_id", "1000"), "trip_status")));
        // A dialog is shown once the submit has finished.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Starting the next route opens the destination picker with the RESTART action and closes
        // this screen.
        today.findViewById(R.id.start_next_route).performClick();
        Intent next = started(today, SelectDestinationActivity.class);
        assertEquals("RESTART", next.getAction());
        assertTrue(today.isFinishing());
    }

    @Test
    public void aVisitIsStartedEndedEditedAndDeleted() throws Exception {
        logged("1000", "Head Office", "400 Main Street", 39.8017, -89.6437);
        // About 0.0001 degrees from the head office, inside the visit's fence.
        deviceAt(39.8018, -89.6436);
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class).setup().get();
        TextView visitButton = today.findViewById(R.id.start_visit);
        // Waits until the button is visible and the route is listed, which is before a visit can
        // start.
        await(() -> visitButton.getVisibility() == View.VISIBLE && ((ViewGroup) today.findViewById(R.id.routes)).getChildCount() == 1);

        startVisit(today);
        // Once a visit is running, the same button ends it.
        assertEquals(today.getString(R.string.end_visit), visitButton.getText().toString());

        visitButton.performClick();
        // The live table on the server, so the wait below sees rows added after this read.
        JsonArray visits = stub.server().data.table("triplogger_visits");
        await(() -> visits.size() == 1);
        JsonObject visit = visits.get(0).getAsJsonObject();
        assertEquals("1000", text(visit, "trip_id"));
        assertEquals("Head Office", text(visit, "captured_name"));
        // The ended visit is then listed under its route by name.
        await(() -> texts(today.findViewById(R.id.routes)).contains("Head Office"));
        // the server holds the visit before its answer reaches the screen
        await(() -> today.getString(R.string.start_visit).equals(visitButton.getText().toString()));
        assertEquals(today.getString(R.string.start_visit), visitButton.getText().toString());

        // The edit button inside the visit's details opens the edit-visit dialog.
        today.findViewById(R.id.routes).findViewById(R.id.visit_details_content).findViewById(R.id.edit).performClick();
        Intent editIntent = started(today, EditVisitDialogActivity.class);
        EditVisitDialogActivity edit = Robolectric.buildActivity(EditVisitDialogActivity.class, editIntent).setup().get();
        // Waits for the dialog to load the visit, shown by its address, before typing into it.
        await(() -> texts(edit.getWindow().getDecorView()).contains("400 Main Street"));
        type(edit, "to_name", "Head Office, north door");
        edit.findViewById(R.id.edit_visit_dialog_save_btn).performClick();
        // Hands the dialog's result to the today screen as the framework would when the dialog
        // closed.
        shadowOf(today).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Re-reads the row fetched earlier, so this passes only when the server updates that row
        // in place.
        await(() -> "Head Office, north door".equals(text(visit, "captured_name")));

        await(() -> texts(today.findViewById(R.id.routes)).contains("north door"));
        // Deleting the visit also asks for confirmation first.
        today.findViewById(R.id.routes).findViewById(R.id.visit_details_content).findViewById(R.id.delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The row leaves the server's table and the visit name leaves the screen.
        await(() -> visits.size() == 0);
        assertFalse(texts(today.findViewById(R.id.routes)).contains("north door"));
    }

    @Test
    public void leavingTheVisitsFenceEndsTheVisit() throws Exception {
        logged("1000", "Head Office", "400 Main Street", 39.8017, -89.6437);
        deviceAt(39.8018, -89.6436);
        // location allowed all the time, as the hint asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class).setup().get();
        await(() -> ((ViewGroup) today.findViewById(R.id.routes)).getChildCount() == 1);
        // with no running visit the screen clears the fence 3 s after it opens: let that pass first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        startVisit(today);
        // the fence is at the visit's address with the company's radius (150 ft in metres), not at the device
        GeofenceModel fence = PersistentUtil.getActiveGeofence(today);
        // Checked to nine decimal places, so the fence sits at the route's coordinates and not at
        // the device's 39.8018, -89.6436.
        assertEquals(39.8017, fence.getLatitude(), 1e-9);
        assertEquals(-89.6437, fence.getLongitude(), 1e-9);
        assertEquals(45.75f, fence.getRadius(), 0.01f);

        // about 480 m north of the head office, outside its 150 ft fence
        deviceMovesTo(39.8060, -89.6437);

        // Leaving the fence sends the visit to the server without a button press.
        JsonArray visits = stub.server().data.table("triplogger_visits");
        await(() -> visits.size() == 1);
        assertEquals("Head Office", text(visits.get(0).getAsJsonObject(), "captured_name"));
        // The button goes back to starting a visit.
        await(() -> today.getString(R.string.start_visit).equals(((TextView) today.findViewById(R.id.start_visit)).getText().toString()));
        // The last dialog shown tells the user they left the location.
        assertEquals(today.getString(R.string.you_left_location), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void switchingLocationOffEndsTheVisit() throws Exception {
        logged("1000", "Head Office", "400 Main Street", 39.8017, -89.6437);
        deviceAt(39.8018, -89.6436);
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class).setup().get();
        await(() -> ((ViewGroup) today.findViewById(R.id.routes)).getChildCount() == 1);
        startVisit(today);

        // Turning off both providers leaves no location source.
        LocationManager manager = (LocationManager) today.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // The screen then shows a "Location service" dialog whose message says the visit has
        // ended.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Location service".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("has ended"));
    }

    @Test
    public void aLoggedRouteIsEditedKeepingItsDestinationWithItsMileage() throws Exception {
        logged("1000", "Head Office", "400 Main Street", 39.8017, -89.6437);
        deviceAt(39.8018, -89.6436);
        TodayTripActivity today = Robolectric.buildActivity(TodayTripActivity.class).setup().get();
        ViewGroup routes = today.findViewById(R.id.routes);
        await(() -> routes.getChildCount() == 1);

        // The first route's edit button starts the trip editor for trip 1000.
        routes.getChildAt(0).findViewById(R.id.edit).performClick();
        Intent editIntent = started(today, TripLoggerEditActivity.class);
        assertEquals("1000", editIntent.getStringExtra("TRIP_ID"));
        TripLoggerEditActivity edit = Robolectric.buildActivity(TripLoggerEditActivity.class, editIntent).setup().get();
        await(() -> texts(edit.getWindow().getDecorView()).contains("400 Main Street"));
        // Only the memo changes; the destination is left as loaded.
        type(edit, "memo", "Client meeting");
        edit.findViewById(R.id.save_trip).performClick();
        // The editor finishes once the server has accepted the save.
        await(edit::isFinishing);

        JsonObject trip = stub.server().data.find("triplogger_trips", "trip_id", "1000");
        assertEquals("Client meeting", text(trip, "memo"));
        // The destination is kept as it was.
        assertEquals("400 Main Street", text(trip, "to_address"));
        // the mileage is sent again, measured along the route from 12 Elm Street
        assertEquals("0.2", text(trip, "miles"));
        // The editor's result is delivered with no intent.
        shadowOf(today).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        // The route list then shows the new memo.
        await(() -> texts(routes).contains("Client meeting"));
    }

    /**
     * Starts a visit at the head office address used by most of the tests.
     */
    static void startVisit(TodayTripActivity today) throws Exception {
        startVisit(today, "400 Main Street");
    }

    /** Start visit, the background-location hint answered OK, the start-visit dialog saved once it shows the address. */
    static void startVisit(TodayTripActivity today, String address) throws Exception {
        // the last route's details load after the list; until then the button starts nothing
        await(() -> {
            // Clicks only while the hint is not up, so polling after the dialog appears adds no
            // extra clicks.
            if (!hintShown(today)) today.findViewById(R.id.start_visit).performClick();
            return hintShown(today);
        });
        // Answers the background-location hint with OK, after which the start-visit dialog is
        // started.
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> shadowOf(today).peekNextStartedActivity() != null);
        Intent startIntent = started(today, StartVisitDialogActivity.class);
        StartVisitDialogActivity start = Robolectric.buildActivity(StartVisitDialogActivity.class, startIntent).setup().get();
        // Saves only once the dialog shows the expected address, so the visit is saved with the
        // place it loaded.
        await(() -> texts(start.getWindow().getDecorView()).contains(address));
        start.findViewById(R.id.start_visit_dialog_save_btn).performClick();
        await(start::isFinishing);
        // Delivers the dialog's result, which is what starts the visit on the today screen.
        shadowOf(today).receiveResult(startIntent, shadowOf(start).getResultCode(), shadowOf(start).getResultIntent());
        // RESULT_OK shows that the dialog saved and was not cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
    }

    /**
     * True only while the latest alert dialog is showing and its message is the
     * background-location hint.
     */
    private static boolean hintShown(TodayTripActivity today) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && today.getString(R.string.background_location_hint).contentEquals(shadowOf(dialog).getMessage());
    }

    /**
     * Adds a route directly to the server's trips table, with no request, from a fixed start at 12
     * Elm Street to the given place, with 7.5 miles and today's date.
     */
    private void logged(String id, String name, String toAddress, double latitude, double longitude) {
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_id", id);
        trip.addProperty("user_id", "11");
        // Today's date in yyyy-MM-dd, so the route falls on today's trip; Locale.US keeps the
        // digits plain whatever the device locale.
        trip.addProperty("trip_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        trip.addProperty("from_name", "Home");
        trip.addProperty("from_address", "12 Elm Street");
        trip.addProperty("from_city", "Springfield");
        trip.addProperty("from_state", "IL");
        trip.addProperty("from_zip", "62701");
        trip.addProperty("from_latitude", 39.799);
        trip.addProperty("from_longitude", -89.644);
        trip.addProperty("to_name", name);
        trip.addProperty("to_address", toAddress);
        trip.addProperty("to_city", "Springfield");
        trip.addProperty("to_state", "IL");
        trip.addProperty("to_zip", "62701");
        trip.addProperty("to_latitude", latitude);
        trip.addProperty("to_longitude", longitude);
        trip.addProperty("miles", "7.5");
        trip.addProperty("trip_duration", "900");
        trip.addProperty("avoid_highways", "0");
        trip.addProperty("avoid_tolls", "0");
        stub.server().data.table("triplogger_trips").add(trip);
    }

    /**
     * Returns null for a null row, a missing key or a JSON null, and otherwise the value as a
     * string, so numeric fields compare as text.
     */
    private static String text(JsonObject row, String key) {
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? null : row.get(key).getAsString();
    }
}
