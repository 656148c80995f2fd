/*
 * Robolectric tests that open TripActivity for one stored trip and check what it shows and whether
 * it can be edited. The intent carries a Trip holding only its id plus an awaiting-payment flag;
 * the activity loads the rest from the stub server, and the tests wait for the memo field before
 * touching anything. Editing goes through the toolbar's edit item, then save, and the result is
 * read back from the server's trip row.
 */
package com.quarivo.selnerix.trip;

import static com.quarivo.selnerix.trip.TripTestSupport.field;
import static com.quarivo.selnerix.trip.TripTestSupport.trip;
import static com.quarivo.selnerix.trip.TripTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.trip.activity.TripActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnerix.quarivo.com.sdk.model.trip.Trip;

/** One trip opened from the list: its details shown, then edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() {
        // Signs in first, because the activity's requests read the session's user and token.
        TripTestSupport.signIn(stub.server());
    }

    private TripActivity open(String tripId, boolean awaitingPayment) {
        // Only the id is filled in, so everything shown has to come from the server's row for that
        // id.
        Trip trip = new com.google.gson.Gson().fromJson("{\"trip_id\": \"" + tripId + "\"}", Trip.class);
        Intent intent = new Intent().putExtra("TRIP_ID", trip).putExtra("IS_AWAITING_PAYMEN", awaitingPayment);
        TripActivity activity = Robolectric.buildActivity(TripActivity.class, intent).setup().get();
        // Waiting for the memo field means the trip has loaded and its fields are built.
        waitUntil(() -> field(activity.findViewById(R.id.fields_layout), "memo") != null);
        return activity;
    }

    @Test
    public void tripIsShownThenEditedAndSaved() {
        TripActivity activity = open("502", false);
        View fields = activity.findViewById(R.id.fields_layout);
        assertEquals("Client meeting", String.valueOf(field(fields, "memo").getValue()));
        assertTrue(TripTestSupport.texts(fields).contains("500 Oak Avenue"));

        // The edit menu item makes the fields editable; without it, setting the memo text would
        // not be what gets saved.
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        EditText memo = editText(field(fields, "memo"));
        memo.setText("Client meeting and demo");
        activity.findViewById(R.id.save_trip).performClick();

        // Save finishes the activity once it is done, so the server row is read only after that.
        waitUntil(activity::isFinishing);
        assertEquals("Client meeting and demo", trip(stub.server(), "502").get("memo").getAsString());
    }

    @Test
    public void tripAwaitingPaymentOffersNoEdit() {
        // With the awaiting-payment flag set, the toolbar must have no edit item, while the trip's
        // memo is still shown.
        TripActivity activity = open("503", true);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_edit) != null);
        assertEquals("Training", String.valueOf(field(activity.findViewById(R.id.fields_layout), "memo").getValue()));
    }

    /**
     * Returns the first EditText found depth-first, or null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
