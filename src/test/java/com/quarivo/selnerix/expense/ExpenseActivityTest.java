/*
 * Drives the expense detail screen end to end under Robolectric, with a logged-in session and a
 * stub server that a JUnit rule supplies. openFromList builds the awaiting-submission list, waits
 * for its rows, lays the RecyclerView out so view holders exist, taps one row and replays the
 * recorded intent into a new ExpenseActivity. The test then checks the loaded values, edits the
 * memo, attaches a PDF through the receipt chooser, confirms the save warning and reads the stored
 * row back from the server's data.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.field;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseActivity;
import com.quarivo.selnerix.expense.activity.ExpensesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExpenseActivityTest {

    /**
     * JUnit builds a new test object for each test, so each test gets a fresh rule instance;
     * assertions read its server's data tables.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        // The session must be stored before any activity is built, because the screens read it
        // when they call the server.
        ExpenseTestSupport.login(stub);
    }

    /** The expense as the awaiting-submission list opens it. */
    private ExpenseActivity openFromList(int position) throws Exception {
        ExpensesActivity list = Robolectric.buildActivity(ExpensesActivity.class,
                new Intent().putExtra("EXPENSE_TYPE", "expenses_awaiting_posting")).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // Rows arrive asynchronously, so the main looper is pumped until the adapter holds exactly
        // two rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Without an explicit measure and layout no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records the intent, so it is replayed here to give ExpenseActivity the
        // extras the list put on it.
        Intent open = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ExpenseActivity.class, open).setup().get();
    }

    @Test
    public void expenseIsShownEditedAndGetsAPdfReceipt() throws Exception {
        ExpenseActivity activity = openFromList(0);
        // The memo field view is null until the form has been built, so it is checked before its
        // value is read.
        waitFor(() -> field(activity, "memo") != null && "Lunch with client".equals(field(activity, "memo").getValue()));
        assertEquals("42.50", field(activity, "expense_amount").getValue());

        // Calls the menu handler directly with a fake item instead of tapping a toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        ExpenseTestSupport.type(field(activity, "memo"), "Lunch with two clients");

        activity.findViewById(R.id.upload_receipt_btn).performClick();
        // The chooser offers camera, gallery and a document; the document is a PDF picked by the system.
        androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is the third chooser entry, the document option.
        shadowOf(chooser.getListView()).performItemClick(2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File pdf = new File(activity.getCacheDir(), "receipt.pdf");
        // The file starts with a PDF header, and its file URI is returned as though the system
        // picker had chosen it.
        Files.write(pdf.toPath(), "%PDF-1.4 receipt".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        activity.findViewById(R.id.save_expense).performClick();
        // 42.50 is over the meal threshold of 25.00, which the company's settings warn about.
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The save continues only once the warning is confirmed.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test expects list position 0 to be expense 501.
        JsonObject row = stub.server().data.find("expenses", "expense_id", "501");
        // The upload runs asynchronously, so the test waits for the stored receipt name to end in
        // .pdf.
        waitFor(() -> row.get("receipt_file_name").getAsString().endsWith(".pdf"));
        assertEquals("Lunch with two clients", row.get("expense_memo").getAsString());
        // The screen closes itself after a successful save.
        waitFor(activity::isFinishing);
    }
}
