package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.field;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.type;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseCreateActivity;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExpenseCreateActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void login() throws Exception {
        ExpenseTestSupport.login(stub);
    }

    private static ExpenseCreateActivity open() throws Exception {
        ExpenseCreateActivity activity = Robolectric.buildActivity(ExpenseCreateActivity.class).setup().get();
        waitFor(() -> field(activity, "expense_type_id") != null && field(activity, "expense_payment_id") != null);
        return activity;
    }

    /** Type, date, amount and payment method as the user picks them. */
    private static void fill(ExpenseCreateActivity activity, String typeId, String date, String amount) {
        ((DropdownWithIdType) field(activity, "expense_type_id")).select(typeId);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DateFieldView) field(activity, "expense_date")).setValue(date);
        type(field(activity, "expense_amount"), amount);
        ((DropdownWithIdType) field(activity, "expense_payment_id")).select("2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private JsonObject created() {
        for (JsonElement e : stub.server().data.table("expenses")) {
            if (Integer.parseInt(e.getAsJsonObject().get("expense_id").getAsString()) >= 1000) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void newExpenseWithAPdfReceiptIsSavedForSubmission() throws Exception {
        ExpenseCreateActivity activity = open();
        assertEquals("Amount", field(activity, "expense_amount").getLabel());
        assertEquals("Receipt", field(activity, "expense_receipt").getLabel());
        fill(activity, "1", "2026-12-01", "18.40");
        type(field(activity, "vendor"), "Harbor Grill");
        type(field(activity, "c1"), "Acme Corp");

        activity.findViewById(R.id.radio_yes).performClick();
        activity.findViewById(R.id.upload_receipt_btn).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File pdf = new File(activity.getCacheDir(), "dinner.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 dinner".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        activity.findViewById(R.id.save_expense).performClick();
        waitFor(() -> created() != null);
        JsonObject row = created();
        assertEquals("1", row.get("expense_type_id").getAsString());
        assertEquals("18.40", row.get("expense_amount").getAsString());
        assertEquals("2", row.get("expense_payment_id").getAsString());
        assertEquals("Harbor Grill", row.get("vendor").getAsString());
        assertEquals("Acme Corp", row.getAsJsonObject("custom_fields_values").get("c1").getAsString());
        assertEquals("awaiting_posting", row.get("status").getAsString());
        assert row.get("receipt_file_name").getAsString().endsWith(".pdf");
    }

    @Test
    public void duplicateIsSavedOnlyWithAReason() throws Exception {
        ExpenseCreateActivity activity = open();
        fill(activity, "2", "2026-11-03", "12.00");
        activity.findViewById(R.id.save_expense).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ExpenseTestSupport.editTextOf(ShadowDialog.getLatestDialog()) != null);
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(created());

        EditText text = ExpenseTestSupport.editTextOf(reason);
        text.setText("Two parking tickets that day");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> created() != null);
        assertEquals("Two parking tickets that day", created().get("duplicate_expense_reason").getAsString());
    }

    @Test
    public void missingRequiredFieldsSendNothing() throws Exception {
        ExpenseCreateActivity activity = open();
        activity.findViewById(R.id.save_expense).performClick();
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(created());
        assertEquals(7, stub.server().data.table("expenses").size());
    }
}
