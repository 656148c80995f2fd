/*
 * Exercises the quick-capture list for today's date against the stub server's
 * quick_check_in_locations table. Setup seeds three captures for today (901 to 903, in time order)
 * and one on an old date. It opens the list and waits until exactly three rows show, so the old
 * capture must be left out. select picks rows by long-pressing the first and tapping each; the
 * delete, trip and mileage buttons then act on that selection. Two tests open a fresh list
 * activity after changing server data.
 */
package com.quarivo.selnerix.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.checkin.activity.QuickCheckinListActivity;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.util.DateUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;

import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick-capture list of a date: its summed mileage (and a leg with no route), deleting captures and making a trip of them. */
@RunWith(RobolectricTestRunner.class)
public class QuickCaptureListTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Set in openTodaysCaptures and shared by the tests and by select.
     */
    private QuickCheckinListActivity activity;
    private RecyclerView list;

    @Before
    public void openTodaysCaptures() {
        CheckinSupport.signIn(stub.server());
        // Captures are stamped with today's date as DateUtil formats it, the same form the list is
        // matched against.
        String today = DateUtil.formatDate(new Date());
        capture("901", today, "08:00:00", "Home", 39.7990, -89.6440);
        capture("902", today, "09:30:00", "Client Acme", 39.8017, -89.6437);
        capture("903", today, "11:00:00", "Depot", 39.8400, -89.6000);
        // This capture is dated long ago, so it must not appear in today's list; setup's wait for
        // 3 items depends on that.
        capture("904", "2001-01-01", "10:00:00", "Old", 39.0, -89.0);
        activity = Robolectric.buildActivity(QuickCheckinListActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    /**
     * Adds one row straight into the server table. All rows share the same street address and
     * differ in name, time and coordinates.
     */
    private void capture(String id, String date, String time, String name, double lat, double lng) {
        JsonObject row = new JsonObject();
        row.addProperty("location_id", id);
        row.addProperty("user_id", "11");
        row.addProperty("date", date);
        row.addProperty("time", time);
        row.addProperty("address_name", name);
        row.addProperty("address1", "1 Main Street");
        row.addProperty("city", "Springfield");
        row.addProperty("state", "IL");
        row.addProperty("zip", "62701");
        row.addProperty("latitude", lat);
        row.addProperty("longitude", lng);
        stub.server().data.table("quick_check_in_locations").add(row);
    }

    private void select(int... positions) {
        // For select(0, 2) this long-presses row 0, then taps rows 0 and 2. The tests rely on this
        // leaving exactly the given rows selected.
        row(list, positions[0]).performLongClick();
        for (int p : positions) row(list, p).performClick();
    }

    @Test
    public void getMileageSumsTheRouteBetweenTheDaysCapturesAgainOnEachRun() {
        TextView sum = activity.findViewById(R.id.sum_mileage);
        activity.findViewById(R.id.get_mileage_btn).performClick();
        // Waits until the total shows a digit, which means the mileage request has come back.
        waitUntil(() -> sum.getText().toString().matches(".*\\d.*"));

        String first = sum.getText().toString();
        // Strips everything but digits and dots, so a text like "Total 12.3" parses to 12.3, which
        // must be above 0.
        assertTrue(first, Double.parseDouble(first.replaceAll("[^0-9.]", "")) > 0);

        // A second run gives the same total rather than adding to the first.
        sum.setText("");
        // The text was blanked first, so the wait below can only end once the second run writes
        // its total.
        activity.findViewById(R.id.get_mileage_btn).performClick();
        waitUntil(() -> sum.getText().length() > 0);
        assertEquals(first, sum.getText().toString());
    }

    @Test
    public void aLegWithNoRouteEndsTheMileageRunWithAnError() {
        JsonObject unlocated = stub.server().data.find("quick_check_in_locations", "location_id", "903");
        // Setting 903's coordinates to 0 gives the last leg nothing to route to.
        unlocated.addProperty("latitude", 0);
        unlocated.addProperty("longitude", 0);
        // A new activity is opened so the changed coordinates are loaded; the one from setup read
        // the rows before the change.
        QuickCheckinListActivity reopened = Robolectric.buildActivity(QuickCheckinListActivity.class).setup().get();
        RecyclerView captures = reopened.findViewById(R.id.list);
        waitUntil(() -> captures.getAdapter().getItemCount() == 3);
        reopened.findViewById(R.id.get_mileage_btn).performClick();
        // The run must end in an error dialog with this message rather than in a total.
        waitUntil(() -> CheckinSupport.dialogText().contains("The mileage could not be calculated"));
    }

    @Test
    public void deleteRemovesTheSelectedCaptures() {
        // Selects row 0 (901); it is then deleted and the dialog is confirmed.
        select(0);
        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Four rows were seeded and only 901 is removed, so 3 remain, including the old-dated 904
        // that the list never showed.
        assertEquals(3, stub.server().data.table("quick_check_in_locations").size());
        assertEquals(null, stub.server().data.find("quick_check_in_locations", "location_id", "901"));
    }

    @Test
    public void makeTripHandsTheSelectedCapturesToTheTripForm() {
        select(0, 2);
        activity.findViewById(R.id.quick_capture_create_trip).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripCreateActivity.class.getName(), next.getComponent().getClassName());
        // Rows 0 and 2 were selected, so the trip form receives a list of 2 captures.
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra(TripCreateActivity.QUICK_CAPTURE_LIST_EXTRA)).size());
    }

    @Test
    public void aListRequestTheServerFailsShowsOneError() {
        // A capture the stand-in can't read: it answers the list request with a server failure.
        JsonObject unreadable = new JsonObject();
        // A user_id that is an object rather than a string is what makes this row unreadable.
        unreadable.add("user_id", new JsonObject());
        stub.server().data.table("quick_check_in_locations").add(unreadable);
        // A new list activity sends the list request; the activity from setup loaded before this
        // row existed.
        Robolectric.buildActivity(QuickCheckinListActivity.class).setup();
        // "rror" matches both "Error" and "error", so the wait ends on any error text; the exact
        // message is asserted next.
        waitUntil(() -> CheckinSupport.dialogText().contains("rror"));
        String dialog = CheckinSupport.dialogText();
        assertTrue(dialog, dialog.contains("Error connection to remote server"));
    }
}
