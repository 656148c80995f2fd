/*
 * Drives the pending check-in list screen against the stub server's trips table. Before each test
 * that table is reseeded with two check-ins awaiting submission, 501 and 502. Rows are acted on
 * through CheckinSupport.row and polled with waitUntil. Each wait checks both the adapter count
 * and the server rows, so a screen change alone or a server change alone does not pass. The tests
 * take rows to appear in table order: row 0 is 501 and row 1 is 502.
 */
package com.quarivo.selnerix.checkin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.checkin.activity.CheckInActivity;
import com.quarivo.selnerix.checkin.activity.CheckInListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selnerix.quarivo.com.sdk.model.trip.Trip;

import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The check-ins awaiting submission: submit, delete, and open one to edit. */
@RunWith(RobolectricTestRunner.class)
public class CheckInListTest {

    /**
     * Provides the stub server whose data tables the setup seeds and the assertions read.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signInWithTwoCheckIns() {
        CheckinSupport.signIn(stub.server());
        // The table is emptied in place before the two check-ins go in, so no other seeded trip
        // joins the list and the counts of 2, 1 and 0 below hold.
        JsonArray trips = stub.server().data.table("trips");
        while (trips.size() > 0) trips.remove(0);
        trips.add(checkIn("501", "12 Elm Street", "62701", "400 Main Street", "62701"));
        trips.add(checkIn("502", "400 Main Street", "62701", "77 Lake Road", "62521"));
    }

    private static JsonObject checkIn(String id, String from, String fromZip, String to, String toZip) {
        // Holds the fields both check-ins share; only the id and the two addresses with their zips
        // differ, and those are set below.
        JsonObject trip = JsonParser.parseString("{user_id:'11',status:'awaiting_submission',trip_date:'2026-12-16',incomplete_data:'1',"
                + "is_mobile_checkin:'1',from_name:'a',from_city:'Springfield',from_state:'IL',to_name:'b',to_city:'Springfield',to_state:'IL',memo:''}").getAsJsonObject();
        trip.addProperty("trip_id", id);
        trip.addProperty("from_address", from);
        trip.addProperty("from_zip", fromZip);
        trip.addProperty("to_address", to);
        trip.addProperty("to_zip", toZip);
        return trip;
    }

    private JsonObject trip(String id) {
        return stub.server().data.find("trips", "trip_id", id);
    }

    /**
     * Counts the adapter's items rather than laid-out rows, so it works before the list has been
     * measured.
     */
    private static int count(CheckInListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.getAdapter().getItemCount();
    }

    private static Intent listIntent() {
        // The list is opened with TRIP_TYPE set to trips_awaiting_submission, the status both
        // seeded rows carry.
        return new Intent(RuntimeEnvironment.getApplication(), CheckInListActivity.class)
                .putExtra("TRIP_TYPE", "trips_awaiting_submission");
    }

    @Test
    public void theListSubmitsAndDeletesCheckIns() {
        CheckInListActivity activity = Robolectric.buildActivity(CheckInListActivity.class, listIntent()).setup().get();
        waitUntil(() -> count(activity) == 2);

        // A long press on row 0 (501) starts selection, so the submit button acts on that row.
        row(activity.findViewById(R.id.list), 0).performLongClick();
        activity.findViewById(R.id.submit).performClick();
        // Waits for both effects: 501's server status moves to awaiting_approval, and the list
        // drops from 2 rows to 1.
        waitUntil(() -> "awaiting_approval".equals(trip("501").get("status").getAsString()) && count(activity) == 1);

        // After the submit, row 0 is 502, the only row left.
        row(activity.findViewById(R.id.list), 0).performLongClick();
        activity.findViewById(R.id.delete).performClick();
        // Delete goes through a confirmation dialog, which is answered here with its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> trip("502") == null && count(activity) == 0);
    }

    @Test
    public void aRowOpensTheCheckInToEdit() {
        CheckInListActivity activity = Robolectric.buildActivity(CheckInListActivity.class, listIntent()).setup().get();
        waitUntil(() -> count(activity) == 2);
        // A plain tap on row 1 (502) starts the next activity, which is checked below without
        // being run.
        row(activity.findViewById(R.id.list), 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), started.getComponent().getClassName());
        // The trip reaches the editor as a serializable Trip under TRIP_ID, carrying 502's id.
        assertEquals("502", ((Trip) started.getSerializableExtra("TRIP_ID")).getTripId());
    }


}
