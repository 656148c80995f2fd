/*
 * Exercises the manager's edit mode on the trip and expense detail screens. The first action_edit
 * press enters edit mode, the test changes fields, and a second press sends the changes, after
 * which the server row is polled because the reply arrives later. Setup logs in as the manager and
 * seeds the employee's work, which the tests reach by id (501, 504, 505). Answers from pickers and
 * file choosers are fed back through receiveResult on the host activity, and fields are found by
 * key with the shared field helper.
 */
package com.quarivo.selnerix.approvals;

import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.employeeWork;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.loginAsManager;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.row;
import static com.quarivo.selnerix.approvals.ApprovalsTestSupport.waitFor;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.field;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.approvals.activity.ApprovalsExpenseDetailActivity;
import com.quarivo.selnerix.approvals.activity.ApprovalsTripDetailActivity;
import com.quarivo.selnerix.approvals.activity.ListTypeActivity;
import com.quarivo.selnerix.widget.fields.AddressFieldView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The manager edits a trip and an expense on their detail screens and sends them back to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsDetailEditTest {

    /**
     * A new rule per test; setUp seeds its server before any screen is built.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // Logs in as the manager before the employee's trips and expenses are seeded into this
        // test's server.
        loginAsManager();
        employeeWork(stub.server());
    }

    @Test
    public void tripDetailEditsTheMemoAndReferenceAndUpdatesTheTrip() {
        Intent intent = new Intent().putExtra("TRIP_ID", "501").putExtra(ApprovalsTripDetailActivity.TRIP_USER_NAME, "Erin Walker");
        ApprovalsTripDetailActivity activity = Robolectric.buildActivity(ApprovalsTripDetailActivity.class, intent).setup().get();
        // The detail loads after setup; waiting for the known memo ensures the fields exist before
        // edit mode is toggled.
        waitFor(() -> field(activity, "memo") != null && "Site visit".equals(field(activity, "memo").getValue()));

        // The first press of action_edit enters edit mode, which hides the approve and reject bar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        assertEquals(View.GONE, activity.findViewById(R.id.approve_actions).getVisibility());
        type(field(activity, "memo"), "Site visit and supplier");
        // The reference is picked in the list picker, whose answer the host hands to the overview page.
        field(activity, "reference").performClick();
        // Clicking the reference field starts ListTypeActivity with list_type 1; the test answers
        // that intent directly instead of building the picker.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListTypeActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("list_type", 0));
        // The picked name comes back in the result extra; the second action_edit press then saves.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", "Acme Foods"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));

        JsonObject trip = row(stub.server(), "trips", "trip_id", "501");
        // Polls the trip row because the save reply arrives later; after saving, the approval bar
        // shows again and the status stays awaiting_approval.
        waitFor(() -> "Site visit and supplier".equals(trip.get("memo").getAsString()));
        assertEquals("Acme Foods", trip.get("reference").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.approve_actions).getVisibility());
        assertEquals("awaiting_approval", trip.get("status").getAsString());
    }

    @Test
    public void aTripsAddressRowTakesASelectAction() {
        Intent intent = new Intent().putExtra("TRIP_ID", "501").putExtra(ApprovalsTripDetailActivity.TRIP_USER_NAME, "Erin Walker");
        ApprovalsTripDetailActivity activity = Robolectric.buildActivity(ApprovalsTripDetailActivity.class, intent).setup().get();
        waitFor(() -> field(activity, "start_name") != null);
        AddressFieldView start = (AddressFieldView) field(activity, "start_name");
        // A one-element array lets the lambda record the click, since a captured local boolean
        // could not be assigned inside it.
        boolean[] selected = {false};
        start.setSelectOnClickListener(v -> selected[0] = true);
        // The view returned by setSelectButtonVisibility is clicked, and the assertion shows that
        // click reaches the listener set above.
        start.setSelectButtonVisibility(true).performClick();
        assertTrue(selected[0]);
    }

    @Test
    public void expenseDetailEditsTheMemoAndReplacesTheReceiptWithAGalleryImage() throws Exception {
        Intent intent = new Intent().putExtra(ApprovalsExpenseDetailActivity.EXPENSE_ID, "504")
                .putExtra(ApprovalsExpenseDetailActivity.EXPENSE_USER_NAME, "Erin Walker");
        ApprovalsExpenseDetailActivity activity = Robolectric.buildActivity(ApprovalsExpenseDetailActivity.class, intent).setup().get();
        waitFor(() -> field(activity, "memo") != null && "Client lunch".equals(field(activity, "memo").getValue()));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        type(field(activity, "memo"), "Client lunch, two guests");
        activity.findViewById(R.id.upload_receipt_btn).performClick();
        // The chooser offers camera, gallery and a document; the gallery hands back a picked image.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is the gallery; it starts an activity for result whose intent is
        // answered below.
        shadowOf(chooser.getListView()).performItemClick(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Any bytes will do: the final assertion Base64-decodes the file stored on the server and
        // compares it with this array.
        byte[] image = "jpeg bytes of the lunch receipt".getBytes(StandardCharsets.UTF_8);
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // Registers the stream so the activity can open the picked content URI through the shadow
        // content resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        String selected = activity.getString(R.string.receipt_selected);
        // Waits for a showing dialog whose message equals receipt_selected, the sign the screen
        // has read the picked image, before the save is pressed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && selected.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));

        JsonObject expense = row(stub.server(), "expenses", "expense_id", "504");
        // An empty receipt_file_name means the upload has not landed yet.
        waitFor(() -> !expense.get("receipt_file_name").getAsString().isEmpty());
        assertEquals("Client lunch, two guests", expense.get("expense_memo").getAsString());
        // The stored file is found by the name the expense row points to.
        JsonObject file = stub.server().data.find("files", "name", expense.get("receipt_file_name").getAsString());
        assertArrayEquals(image, Base64.getDecoder().decode(file.get("content").getAsString()));
        assertEquals("awaiting_approval", expense.get("status").getAsString());
    }

    @Test
    public void aPdfChosenAsTheReceiptReachesTheOverviewOnScreenAndIsSent() throws Exception {
        Intent intent = new Intent().putExtra(ApprovalsExpenseDetailActivity.EXPENSE_ID, "505")
                .putExtra(ApprovalsExpenseDetailActivity.EXPENSE_USER_NAME, "Erin Walker");
        ApprovalsExpenseDetailActivity activity = Robolectric.buildActivity(ApprovalsExpenseDetailActivity.class, intent).setup().get();
        waitFor(() -> field(activity, "memo") != null);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        activity.findViewById(R.id.upload_receipt_btn).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is the document choice; it starts an ACTION_GET_CONTENT request, checked below.
        shadowOf(chooser.getListView()).performItemClick(2);
        // The document picker answers the host activity, which hands the answer to the overview page.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Writes a real file into the cache dir so the file URI handed back can be opened.
        File pdf = new File(activity.getCacheDir(), "parking.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 parking".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));

        JsonObject expense = row(stub.server(), "expenses", "expense_id", "505");
        // Only the .pdf ending of the stored name is checked here; the content is not compared.
        waitFor(() -> expense.get("receipt_file_name").getAsString().endsWith(".pdf"));
    }

    @Test
    public void upClosesADetailScreenOpenedWithoutItsItem() {
        // Built without TRIP_ID or EXPENSE_ID, yet the up button must still finish each screen.
        ApprovalsTripDetailActivity trip = Robolectric.buildActivity(ApprovalsTripDetailActivity.class, new Intent()).setup().get();
        trip.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(trip.isFinishing());
        ApprovalsExpenseDetailActivity expense = Robolectric.buildActivity(ApprovalsExpenseDetailActivity.class, new Intent()).setup().get();
        expense.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(expense.isFinishing());
    }
}
