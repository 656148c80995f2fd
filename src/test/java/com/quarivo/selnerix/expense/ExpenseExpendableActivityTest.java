/*
 * Covers the batch screen for awaiting-approval and awaiting-payment expenses, keyed by an int
 * EXPENSE_TYPE extra. open builds the screen, waits for the single batch row, taps it so its
 * expenses load, and switches on edit mode. The tests then wait for the grown adapter, lay it out
 * again, tap a row to select it, press delete, confirm the platform alert dialog and poll the
 * server data until the row is gone. A third test reads the total shown for the awaiting-payment
 * batch.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseExpendableActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpenseExpendableActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        ExpenseTestSupport.login(stub);
    }

    private static ExpenseExpendableActivity open(int type) throws Exception {
        ExpenseExpendableActivity activity = Robolectric.buildActivity(ExpenseExpendableActivity.class,
                new Intent().putExtra("EXPENSE_TYPE", type)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Batches load asynchronously, and each type is expected to have exactly one.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // View holders exist only after measure and layout.
        layout(list);
        // Tapping the batch loads its expenses; edit mode opens every batch.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        return activity;
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void awaitingApprovalBatchOpensAndSelectedExpensesAreDeleted() throws Exception {
        ExpenseExpendableActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.list);
        // After the batch expands the adapter holds three rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new rows need another layout pass before their view holders can be found.
        layout(list);

        // In edit mode a tap selects the row; the test expects position 2 to be expense 505.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.delete).performClick();
        // The delete goes ahead only when confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> stub.server().data.find("expenses", "expense_id", "505") == null);
        // The unselected expense 504 must survive.
        assertNotNull(stub.server().data.find("expenses", "expense_id", "504"));
    }

    @Test
    public void awaitingPaymentSelectedExpenseIsDeleted() throws Exception {
        ExpenseExpendableActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The test expects position 1 to be expense 506.
        waitFor(() -> stub.server().data.find("expenses", "expense_id", "506") == null);
    }

    @Test
    public void awaitingPaymentListShowsItsBatchWithTheTotal() throws Exception {
        ExpenseExpendableActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The total is formatted through the string resource, so the expected text is built from
        // that same resource.
        assertEquals(activity.getString(R.string.total_amount_value, "31.20"),
                ((android.widget.TextView) activity.findViewById(R.id.total_amount_expense)).getText().toString());
    }
}
