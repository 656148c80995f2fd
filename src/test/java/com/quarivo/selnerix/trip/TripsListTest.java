/*
 * Robolectric tests that open TripsActivity for one kind of list, named by the TRIP_TYPE extra,
 * against a stub server's trips table. Each test waits until the adapter reaches an expected
 * count, then lays out the RecyclerView so that view holders exist before it clicks rows. A long
 * click starts selection, and the activity's delete or submit button then acts on the selected
 * trips, sometimes through a confirm dialog. Results are checked both in the list's count and in
 * the server rows' status and memo.
 */
package com.quarivo.selnerix.trip;

import static com.quarivo.selnerix.trip.TripTestSupport.count;
import static com.quarivo.selnerix.trip.TripTestSupport.dialogText;
import static com.quarivo.selnerix.trip.TripTestSupport.trip;
import static com.quarivo.selnerix.trip.TripTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.trip.activity.TripActivity;
import com.quarivo.selnerix.trip.activity.TripsActivity;
import com.quarivo.selnerix.trip.adapter.TripsRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selnerix.quarivo.com.sdk.model.trip.Trip;

/** The trips list of each kind: paging, opening one trip, and the bulk delete, submit and repost. */
@RunWith(RobolectricTestRunner.class)
public class TripsListTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() {
        // Signs in first, because the list's requests need the session's user and token.
        TripTestSupport.signIn(stub.server());
    }

    private TripsActivity open(String type) {
        Intent intent = new Intent().putExtra(TripsActivity.TRIP_TYPE, type);
        TripsActivity activity = Robolectric.buildActivity(TripsActivity.class, intent).setup().get();
        return activity;
    }

    private static RecyclerView list(TripsActivity activity) {
        return activity.findViewById(R.id.list);
    }

    @Test
    public void listPagesThroughTheTripsAwaitingApproval() {
        // Fifty-three copies of trip 501 get ids 600 to 652; deepCopy keeps each added row a
        // separate object. With the two trips already awaiting approval that makes 55, so the
        // first page of 50 is full, and scrolling to its last row loads the remaining 5.
        for (int i = 0; i < 53; i++) {
            JsonObject extra = trip(stub.server(), "501").deepCopy();
            extra.addProperty("trip_id", String.valueOf(600 + i));
            TripTestSupport.trips(stub.server()).add(extra);
        }
        TripsActivity activity = open("trips_awaiting_approval");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 50);

        list.scrollToPosition(49);
        waitUntil(() -> list.getAdapter().getItemCount() == 55);
        // The header must show a total in miles for the list.
        assertTrue(TripTestSupport.texts(activity.findViewById(R.id.header_total_trip)).contains("miles"));
    }

    @Test
    public void tappingATripOpensItsDetails() {
        TripsActivity activity = open("trips_awaiting_payment");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measure and layout are needed before a view holder exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), started.getComponent().getClassName());
        // The tapped trip is passed as a serialized Trip under TRIP_ID, with the awaiting-payment
        // flag set because this list holds trips awaiting payment.
        assertEquals("503", ((Trip) started.getSerializableExtra("TRIP_ID")).getTripId());
        assertTrue(started.getBooleanExtra("IS_AWAITING_PAYMEN", false));
    }

    @Test
    public void selectedTripsAreDeleted() {
        TripsActivity activity = open("trips_awaiting_approval");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The long click selects the first trip; delete then asks for confirmation, and only OK
        // sends the request.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        activity.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Both the list and the server keep one of the two trips awaiting approval.
        assertEquals(1, count(stub.server(), "awaiting_approval"));
    }

    @Test
    public void rejectedTripIsRepostedWithItsMemo() {
        TripsActivity activity = open("trips_rejected");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The list is laid out again after the long click, so the holder that is looked up is the
        // current one before its repost memo box is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        EditText memo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.repostResponseList);
        memo.setText("Date corrected");
        activity.findViewById(R.id.submit).performClick();
        // The repost is confirmed in a dialog; afterwards the trip leaves the rejected list,
        // becomes awaiting approval again, and keeps the typed memo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        JsonObject reposted = trip(stub.server(), "504");
        assertEquals("awaiting_approval", reposted.get("status").getAsString());
        assertEquals("Date corrected", reposted.get("repost_memo").getAsString());
    }

    @Test
    public void repostWithoutAMemoIsRefused() {
        TripsActivity activity = open("trips_rejected");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // With no repost memo, submit must show no dialog (dialogText is empty), and the trip must
        // stay rejected.
        activity.findViewById(R.id.submit).performClick();

        assertEquals("", dialogText());
        assertEquals("rejected", trip(stub.server(), "504").get("status").getAsString());
    }

    @Test
    public void awaitingSubmissionTripsAreSubmitted() {
        // The stored status is changed before the list opens, so the awaiting-submission list
        // holds exactly this trip.
        trip(stub.server(), "502").addProperty("status", "awaiting_submission");
        TripsActivity activity = open("trips_awaiting_submission");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Submitting here needs no confirm click; the trip leaves the list and becomes awaiting
        // approval.
        activity.findViewById(R.id.submit).performClick();

        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("awaiting_approval", trip(stub.server(), "502").get("status").getAsString());
    }

    @Test
    public void selectAllSelectsEveryTripAgainInTheNextSelection() {
        TripsActivity activity = open("trips_awaiting_approval");
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The selection callback is built directly with inner-class syntax and given a null action
        // mode, so select all can be triggered without a real action bar.
        TripsActivity.ActionModeCallback selection = activity.new ActionModeCallback();
        MenuItem selectAll = new RoboMenuItem(R.id.select_all);

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        selection.onActionItemClicked(null, selectAll);
        // Each row is tapped with the looper idled and the list laid out again first, so the
        // holder clicked reflects the latest adapter state.
        for (int row = 0; row < 2; row++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // A second selection starts with a long click; select all must then count both trips
        // again.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        selection.onActionItemClicked(null, selectAll);
        assertEquals(2, ((TripsRecyclerViewAdapter) list.getAdapter()).getSelectedCount());
    }
}
