/*
 * Exercises the new-expense form against the stub server: saving with a PDF receipt, scaling an
 * oversized photo, the duplicate-reason prompt and a save with required fields empty. open waits
 * until the server-driven type and payment dropdowns exist. fill sets type, date, amount and
 * payment like a user, idling the main looper after each dropdown pick so listeners it triggers
 * can run. created finds the expense the form added by scanning the expenses table for a high id,
 * and the tests poll it to see whether a save reached the server.
 */
package com.quarivo.selnerix.expense;

import static com.quarivo.selnerix.expense.ExpenseTestSupport.field;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.type;
import static com.quarivo.selnerix.expense.ExpenseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expense.activity.ExpenseCreateActivity;
import com.quarivo.selnerix.util.ImageChooserUtil;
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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import okhttp3.RequestBody;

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
        // The form is built from server data, so both dropdown fields are missing until that
        // answer is handled.
        waitFor(() -> field(activity, "expense_type_id") != null && field(activity, "expense_payment_id") != null);
        return activity;
    }

    /** Type, date, amount and payment method as the user picks them. */
    private static void fill(ExpenseCreateActivity activity, String typeId, String date, String amount) {
        ((DropdownWithIdType) field(activity, "expense_type_id")).select(typeId);
        // Selecting a type can post further work to the main looper, which must run before the
        // next field is filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DateFieldView) field(activity, "expense_date")).setValue(date);
        type(field(activity, "expense_amount"), amount);
        ((DropdownWithIdType) field(activity, "expense_payment_id")).select("2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private JsonObject created() {
        // Any expense id of 1000 or more counts as created during the test, so seeded rows must
        // stay below that.
        for (JsonElement e : stub.server().data.table("expenses")) {
            if (Integer.parseInt(e.getAsJsonObject().get("expense_id").getAsString()) >= 1000) return e.getAsJsonObject();
        }
        // Null means nothing new has been saved, which the duplicate and missing-field tests
        // assert.
        return null;
    }

    @Test
    public void newExpenseWithAPdfReceiptIsSavedForSubmission() throws Exception {
        ExpenseCreateActivity activity = open();
        // The labels come from the field definitions the form loaded.
        assertEquals("Amount", field(activity, "expense_amount").getLabel());
        assertEquals("Receipt", field(activity, "expense_receipt").getLabel());
        fill(activity, "1", "2026-12-01", "18.40");
        type(field(activity, "vendor"), "Harbor Grill");
        type(field(activity, "c1"), "Acme Corp");

        // Choosing yes on the radio group before the receipt button is pressed.
        activity.findViewById(R.id.radio_yes).performClick();
        activity.findViewById(R.id.upload_receipt_btn).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is the third chooser entry, the document option.
        shadowOf(chooser.getListView()).performItemClick(2);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File pdf = new File(activity.getCacheDir(), "dinner.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 dinner".getBytes(StandardCharsets.ISO_8859_1));
        // Delivers the PDF's file URI as the picker's result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        activity.findViewById(R.id.save_expense).performClick();
        // The save is asynchronous, so the test polls until the new row appears.
        waitFor(() -> created() != null);
        JsonObject row = created();
        assertEquals("1", row.get("expense_type_id").getAsString());
        assertEquals("18.40", row.get("expense_amount").getAsString());
        assertEquals("2", row.get("expense_payment_id").getAsString());
        assertEquals("Harbor Grill", row.get("vendor").getAsString());
        // Custom field values are stored in a nested object keyed by field key.
        assertEquals("Acme Corp", row.getAsJsonObject("custom_fields_values").get("c1").getAsString());
        assertEquals("awaiting_posting", row.get("status").getAsString());
        assert row.get("receipt_file_name").getAsString().endsWith(".pdf");
    }

    @Test
    public void oversizedLandscapeReceiptIsSentStillLandscape() throws Exception {
        ExpenseCreateActivity activity = open();
        // A one-element array lets the anonymous listener hand the sent file back to the test.
        File[] sent = new File[1];
        ImageChooserUtil chooser = new ImageChooserUtil(activity);
        chooser.choose(ImageChooserUtil.EXPENSE_RECEIPT_REQUEST_ID, new ImageChooserUtil.ImageRequestBodyListener() {
            @Override public void onImageRequestBody(int requestId, RequestBody body, File file) { sent[0] = file; }
            @Override public void onProgress(boolean show) { }
            @Override public void onChooseFileClicked() { }
        });
        // A noisy 2400x1600 photo with no EXIF orientation, saved well over the size limit.
        int[] pixels = new int[2400 * 1600];
        // A fixed seed gives the same noise on every run, and random pixels keep the quality-100
        // JPEG large.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        File photo = new File(activity.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The photo must exceed the limit, or the resizing path would not run.
        assertTrue(photo.length() > ImageChooserUtil.FILE_SIZE_LIMIT);

        // Hands the photo in as if the picker library had returned it, skipping any real chooser.
        chooser.onImagesChosen(Collections.singletonList(new ChosenImage(photo.getPath(), ImageChooserUtil.EXPENSE_RECEIPT_REQUEST_ID)));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent[0].getPath(), bounds);
        // Scaling 2400 x 1600 so the long side is 1024 gives 1600 * 1024 / 2400 = 682.67, kept as
        // 682; width above height shows no rotation.
        assertEquals(1024, bounds.outWidth);
        assertEquals(682, bounds.outHeight);
    }

    @Test
    public void duplicateIsSavedOnlyWithAReason() throws Exception {
        ExpenseCreateActivity activity = open();
        // The test expects this type, date and amount to match an existing expense, which triggers
        // the reason prompt.
        fill(activity, "2", "2026-11-03", "12.00");
        activity.findViewById(R.id.save_expense).performClick();

        // The reason dialog is built around a text box, which separates it from other dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ExpenseTestSupport.editTextOf(ShadowDialog.getLatestDialog()) != null);
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason must not save.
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
        // Saves with every field left empty.
        activity.findViewById(R.id.save_expense).performClick();
        // No condition can be polled here, so the test sleeps and then idles to let any request
        // settle.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(created());
        // The table still holds its 7 starting rows.
        assertEquals(7, stub.server().data.table("expenses").size());
    }
}
