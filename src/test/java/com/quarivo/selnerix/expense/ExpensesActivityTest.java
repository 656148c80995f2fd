/*
 * Robolectric tests of the expenses list screen, run against the stub server after logging in
 * before each test. Each test opens the screen for one expense type through open(), which waits
 * for the first rows and lays the list out so row views can be tapped. The tests then act through
 * the menu, the action mode and the submit or delete buttons, and check both the list and the stub
 * server's expenses table. status() reads a row's status back from that table.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpensesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ExpensesActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        // The login runs before every test, so each test opens the screen with a session against a
        // fresh stub server.
        ExpenseTestSupport.login(stub);
    }

    /**
     * Opens the screen for the given expense type passed as the EXPENSE_TYPE extra and returns
     * once the list holds at least one row.
     */
    private ExpensesActivity open(String type) throws Exception {
        ExpensesActivity activity = Robolectric.buildActivity(ExpensesActivity.class,
                new Intent().putExtra("EXPENSE_TYPE", type)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The rows arrive asynchronously from the stub server, so setup() alone can leave the
        // adapter empty.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView only binds view holders during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null and select() could not tap any row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static RecyclerView list(ExpensesActivity activity) {
        return activity.findViewById(R.id.list);
    }

    /** Edit mode from the menu, then a tap on each given row. */
    private static void select(ExpensesActivity activity, int... positions) {
        // Edit mode must be on before the row clicks, so each click toggles selection instead of
        // acting as a normal row tap.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        for (int position : positions) {
            list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Runs the click handlers and any posted UI work queued on the main looper before the
        // caller checks the selection.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String status(String id) {
        // Returns null when the row is gone from the table, which the delete test relies on;
        // otherwise returns the row's status string.
        JsonObject row = stub.server().data.find("expenses", "expense_id", id);
        return row == null ? null : row.get("status").getAsString();
    }

    @Test
    public void submitsTheSelectedExpensesForApproval() throws Exception {
        ExpensesActivity activity = open("expenses_awaiting_posting");
        // The awaiting-posting seed holds two expenses whose total the header shows as 54.50.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.total_amount_value, "54.50"),
                ((TextView) activity.findViewById(R.id.total_amount_expense)).getText().toString());

        select(activity, 0);
        activity.findViewById(R.id.submit).performClick();

        // Submitting the first row moves it out of this list, so the list shrinks from 2 to 1
        // while the second expense keeps its status.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("awaiting_approval", status("501"));
        assertEquals("awaiting_posting", status("502"));
    }

    @Test
    public void repostNeedsAMemoForEachExpense() throws Exception {
        ExpensesActivity activity = open("expenses_rejected");
        select(activity, 0);
        activity.findViewById(R.id.submit).performClick();
        // With no memo typed, submitting shows no confirmation dialog and the expense stays
        // rejected; instead the memo field on the selected row becomes visible.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("rejected", status("503"));

        EditText memo = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.repostResponseList);
        assertEquals(View.VISIBLE, memo.getVisibility());
        memo.setText("Receipt attached now");
        activity.findViewById(R.id.submit).performClick();
        // Once a memo is filled in, submit asks for confirmation, and only the positive button
        // sends the repost.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The status flips asynchronously, so the test polls the stub table and then checks the
        // memo text was stored on the same row.
        waitFor(() -> "awaiting_approval".equals(status("503")));
        assertEquals("Receipt attached now", stub.server().data.find("expenses", "expense_id", "503").get("repost_memo").getAsString());
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyAfterOk() throws Exception {
        ExpensesActivity activity = open("expenses_awaiting_posting");
        select(activity, 1);
        activity.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation must leave expense 502 on the server.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(stub.server().data.find("expenses", "expense_id", "502"));

        // The row is selected again before the second delete, and this time the positive button
        // removes 502 from the server and then from the list.
        select(activity, 1);
        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stub.server().data.find("expenses", "expense_id", "502") == null);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
    }

    @Test
    public void refreshAndPagingLoadWhatTheServerHolds() throws Exception {
        ExpensesActivity activity = open("expenses_awaiting_posting");
        // Adds 60 copies of expense 502 under ids 9000 to 9059, so the server holds 2 + 60 = 62
        // awaiting-posting rows.
        for (int i = 0; i < 60; i++) {
            JsonObject row = stub.server().data.find("expenses", "expense_id", "502").deepCopy();
            row.addProperty("expense_id", String.valueOf(9000 + i));
            stub.server().data.table("expenses").add(row);
        }
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_layout);
        // Reads the refresh listener the activity registered on the layout through reflection and
        // calls onRefresh directly, in place of a pull-down gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh loads the first page of 50 of the 62 rows.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 50);

        // Scrolling to the last loaded row and laying out again lets the list request the next
        // page, which brings in the remaining 12 for 62 in all.
        list(activity).scrollToPosition(49);
        list(activity).layout(0, 0, 1080, 1920);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 62);
    }

    @Test
    public void selectAllSelectsEveryRowAgainInANewMode() throws Exception {
        ExpensesActivity activity = open("expenses_awaiting_posting");
        // Reads the activity's current action mode and its callback through reflection, so
        // select-all can be fired as a menu click inside that mode.
        Field mode = ExpensesActivity.class.getDeclaredField("actionMode");
        Field callback = ExpensesActivity.class.getDeclaredField("actionModeCallback");
        mode.setAccessible(true);
        callback.setAccessible(true);
        // Two rounds check that finishing one action mode does not stop select-all from selecting
        // both rows again in the next.
        for (int round = 0; round < 2; round++) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
            androidx.appcompat.view.ActionMode actionMode = (androidx.appcompat.view.ActionMode) mode.get(activity);
            ((androidx.appcompat.view.ActionMode.Callback) callback.get(activity)).onActionItemClicked(actionMode, new RoboMenuItem(R.id.select_all));
            assertEquals(2, ((com.quarivo.selnerix.expense.adapter.ExpensesRecyclerViewAdapter) list(activity).getAdapter()).getSelectedCount());
            actionMode.finish();
        }
    }
}
