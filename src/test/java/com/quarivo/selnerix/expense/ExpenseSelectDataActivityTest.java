/*
 * Tests the selection screen that lists server data for a caller and returns the picked row as the
 * activity result. open waits until the adapter holds the expected count and lays the list out so
 * rows can be tapped. The tests cover a pick returning id and name, a server answer arriving after
 * the screen is destroyed, and an error dialog shown when the stored session token is rejected.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpenseSelectDataActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        ExpenseTestSupport.login(stub);
    }

    private static RecyclerView open(ExpenseSelectDataActivity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickedPaymentMethodGoesBackToTheCaller() throws Exception {
        ExpenseSelectDataActivity activity = Robolectric.buildActivity(ExpenseSelectDataActivity.class,
                new Intent().putExtra("list_type", 9)).setup().get();
        RecyclerView list = open(activity, 2);
        assertEquals("Company card", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.select_data_name)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        // Tapping a row sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The id and the display name go back under separate extras.
        assertEquals("2", result.getStringExtra("result"));
        assertEquals("Company card", result.getStringExtra("result_name"));
    }

    @Test
    public void aListAnsweredAfterTheScreenClosedIsNotShownOnIt() throws Exception {
        ActivityController<ExpenseSelectDataActivity> controller;
        // The screen is created, paused, stopped and destroyed inside a block synchronized on the
        // server object; the test expects the reply only after destroy.
        synchronized (stub.server()) {
            controller = Robolectric.buildActivity(ExpenseSelectDataActivity.class,
                    new Intent().putExtra("list_type", 9)).setup();
            controller.pause().stop().destroy();
        }
        RecyclerView list = controller.get().findViewById(R.id.list);
        // about half a second for the held answer to arrive
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No rows may reach the adapter of the destroyed screen.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorShowsItsMessageUnderTheErrorTitle() throws Exception {
        // The employee's stored token no longer matches the session, so the request for list type
        // 10 fails.
        stub.server().data.find("users", "username", "employee").addProperty("token", "expired");
        ExpenseSelectDataActivity activity = Robolectric.buildActivity(ExpenseSelectDataActivity.class,
                new Intent().putExtra("list_type", 10)).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.error_title), dialog.getTitle().toString());
        // The message is the server's text, shown under the app's error title.
        assertEquals("Your session has expired. Please log in again.", dialog.getMessage().toString());
    }
}
