/*
 * Opens one pending check-in in the check-in editor and checks what its buttons leave in the stub
 * server's trips table. An update keeps the row awaiting submission; a submit after fetching
 * mileage replaces the row with a new trip awaiting approval. Every test starts from edit, which
 * returns the activity only once the memo field exists. The update and submit tests then poll
 * until the activity finishes. A further test follows a document from the attachment field's
 * picker back into the field.
 */
package com.quarivo.selnerix.checkin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.checkin.activity.CheckInActivity;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import selnerix.quarivo.com.sdk.model.trip.Trip;

import static com.quarivo.selnerix.checkin.CheckinSupport.field;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One check-in awaiting submission: edited and updated, or submitted as a trip; a document picked for its attachment field. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signInWithTwoCheckIns() {
        CheckinSupport.signIn(stub.server());
        // The table is emptied in place before the two check-ins are added, so only 501 and 502
        // exist for the editor to load.
        JsonArray trips = stub.server().data.table("trips");
        while (trips.size() > 0) trips.remove(0);
        trips.add(checkIn("501", "12 Elm Street", "62701", "400 Main Street", "62701"));
        trips.add(checkIn("502", "400 Main Street", "62701", "77 Lake Road", "62521"));
    }

    private static JsonObject checkIn(String id, String from, String fromZip, String to, String toZip) {
        // Holds the fields both check-ins share; only the id and the two addresses with their zips
        // differ, and those are set below.
        JsonObject trip = JsonParser.parseString("{user_id:'11',status:'awaiting_submission',trip_date:'2026-12-16',incomplete_data:'1',"
                + "is_mobile_checkin:'1',from_name:'a',from_city:'Springfield',from_state:'IL',to_name:'b',to_city:'Springfield',to_state:'IL',memo:''}").getAsJsonObject();
        trip.addProperty("trip_id", id);
        trip.addProperty("from_address", from);
        trip.addProperty("from_zip", fromZip);
        trip.addProperty("to_address", to);
        trip.addProperty("to_zip", toZip);
        return trip;
    }

    private JsonObject trip(String id) {
        return stub.server().data.find("trips", "trip_id", id);
    }

    private static CheckInActivity edit(String tripId) {
        // The Trip sent to the editor carries only trip_id; Gson leaves every other field at its
        // default.
        Trip trip = new Gson().fromJson("{trip_id:'" + tripId + "'}", Trip.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class).putExtra("TRIP_ID", trip);
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
        // The memo field appearing in fields_layout marks the form as built, after which callers
        // can look fields up by key.
        waitUntil(() -> field(activity.findViewById(R.id.fields_layout), "memo") != null);
        return activity;
    }

    @Test
    public void anEditedCheckInIsUpdated() {
        CheckInActivity activity = edit("501");
        ((com.quarivo.selnerix.widget.fields.TextAreaFieldView) field(activity.findViewById(R.id.fields_layout), "memo")).update("Client visit", true);
        // Update saves the edited memo; the assertions then read the server row, not the screen.
        activity.findViewById(R.id.check_in_update).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Client visit", trip("501").get("memo").getAsString());
        // Updating must not move the status away from awaiting_submission.
        assertEquals("awaiting_submission", trip("501").get("status").getAsString());
    }

    @Test
    public void aCheckInSubmittedAsATripBecomesATripAwaitingApproval() {
        CheckInActivity activity = edit("502");
        activity.findViewById(R.id.get_mileage_btn).performClick();
        // Mileage is fetched first, and the test waits until submit is enabled before pressing it.
        waitUntil(() -> activity.findViewById(R.id.check_in_submit).isEnabled());
        ((com.quarivo.selnerix.widget.fields.TextAreaFieldView) field(activity.findViewById(R.id.fields_layout), "memo")).update("Delivery", true);
        activity.findViewById(R.id.check_in_submit).performClick();
        waitUntil(activity::isFinishing);
        // The check-in row 502 itself is gone. The trip it became is a different row, so it is
        // found below by its destination and status.
        assertNull(trip("502"));
        JsonObject made = null;
        for (JsonElement e : stub.server().data.table("trips")) {
            JsonObject t = e.getAsJsonObject();
            // If several rows match, the last one is kept; any match is enough. Every row here
            // comes from checkIn and so has to_address and status.
            if ("77 Lake Road".equals(t.get("to_address").getAsString()) && "awaiting_approval".equals(t.get("status").getAsString())) made = t;
        }
        assertTrue(made != null);
    }

    @Test
    public void aDocumentPickedForAnAttachmentFieldReachesTheField() throws Exception {
        // Adds a custom trip field with id 7 and type file_attachment, so the form builds a
        // FileAttachmentFieldView keyed by "7".
        stub.server().data.table("trip_advanced_custom_fields").add(JsonParser.parseString("{advanced_custom_field_id:'7',"
                + "advanced_custom_field_label:'Permit',advanced_custom_field_type:'file_attachment',advanced_custom_field_required:'0',"
                + "is_dropdown:'0',parent_dropdown_id:'',default_value:'',real_default_value:''}"));
        CheckInActivity activity = edit("501");
        FileAttachmentFieldView permit = (FileAttachmentFieldView) field(activity.findViewById(R.id.fields_layout), "7");
        // The upload button opens a chooser dialog. Position 2, its third entry, is the one that
        // starts a document picker.
        permit.findViewById(R.id.upload_file_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The picker is only recorded, not run; its result is handed back by hand below.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "permit.pdf");
        // A small file with a .pdf name that starts with a PDF header serves as the picked
        // document.
        Files.write(document.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        // Delivers RESULT_OK with the file's URI to the activity, as the picker would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        assertTrue(permit.getValue(), permit.getValue() != null && permit.getValue().endsWith(".pdf"));
        // Cleared again, the field still gives a file name instead of failing.
        permit.findViewById(R.id.clear_button).performClick();
        // After clearing, the name starts with file_7_, where 7 is the field id.
        assertTrue(permit.getFileName(), permit.getFileName().startsWith("file_7_"));
    }

    @Test
    public void submitIsDisabledWhileTheTripIsSent() {
        CheckInActivity activity = edit("502");
        activity.findViewById(R.id.get_mileage_btn).performClick();
        waitUntil(() -> activity.findViewById(R.id.check_in_submit).isEnabled());
        ((com.quarivo.selnerix.widget.fields.TextAreaFieldView) field(activity.findViewById(R.id.fields_layout), "memo")).update("Delivery", true);
        activity.findViewById(R.id.check_in_submit).performClick();
        // A second tap can't send the trip again.
        assertFalse(activity.findViewById(R.id.check_in_submit).isEnabled());
        waitUntil(activity::isFinishing);
    }
}
