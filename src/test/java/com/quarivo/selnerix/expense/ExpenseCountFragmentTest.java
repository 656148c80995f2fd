/*
 * Checks the expense card on the main screen against the stub server's data, once a login has run
 * before each test. After the expenses menu is tapped, the test waits for the awaiting-submission
 * count and then reads the other three counts. Each card entry must start the right activity with
 * the right extra. Activities are never actually opened: every started intent is only recorded by
 * Robolectric and read back through the shadow.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseCreateActivity;
import com.quarivo.selnerix.expense.activity.ExpenseExpendableActivity;
import com.quarivo.selnerix.expense.activity.ExpensesActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.reports.activity.ReportsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpenseCountFragmentTest {

    /**
     * A new rule instance is built for each test, so server data changed by one test does not
     * carry into the next.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        ExpenseTestSupport.login(stub);
    }

    /**
     * Returns null while the view is absent, so waitFor can poll before the card has been
     * inflated.
     */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void expenseCardShowsTheCountsAndOpensEachList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_expenses).performClick();
        // Counts load asynchronously, so the first one is polled; once it shows, the others are
        // read directly.
        waitFor(() -> "2".equals(text(main, R.id.awaiting_submission_count)));
        assertEquals("2", text(main, R.id.awaiting_awaiting_approval_count));
        assertEquals("1", text(main, R.id.awaiting_awaiting_payment_count));
        assertEquals("1", text(main, R.id.awaiting_rejected_count));

        main.findViewById(R.id.menu_trip_awaiting_submission).performClick();
        // getNextStartedActivity consumes the recorded intent, so each later tap is checked
        // against its own intent.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpensesActivity.class.getName(), list.getComponent().getClassName());
        // The submission list is keyed by a string extra, while the batch screen takes an int
        // under the same key.
        assertEquals("expenses_awaiting_posting", list.getStringExtra("EXPENSE_TYPE"));

        main.findViewById(R.id.menu_trip_awaiting_payment).performClick();
        Intent batches = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpenseExpendableActivity.class.getName(), batches.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check instead of passing.
        assertEquals(2, batches.getIntExtra("EXPENSE_TYPE", 0));

        main.findViewById(R.id.menu_new_trip).performClick();
        assertEquals(ExpenseCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportsOpenFromTheMainScreen() throws Exception {
        // A fresh MainActivity, so no intent from the other test is pending on its shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_reports).performClick();
        assertEquals(ReportsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
