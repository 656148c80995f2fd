/*
 * Drives the check-in form end to end under Robolectric. Each test seeds the stub server and a
 * device location, logs the employee in and opens the form from the main screen. It then works the
 * form's address choices and fields and reads back the trip row the form saved, found as the last
 * trips entry marked is_mobile_checkin. Work done off the main thread is awaited with waitUntil.
 * Activities started by the form are built by hand from the intents the shadow records, since
 * Robolectric records them but does not launch them.
 */
package com.quarivo.selnerix.checkin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.checkin.activity.CheckInCreateActivity;
import com.quarivo.selnerix.checkin.activity.CheckInListActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quarivo.selnerix.checkin.CheckinSupport.field;
import static com.quarivo.selnerix.checkin.CheckinSupport.fill;
import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.texts;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a check-in from the main screen, with the device's location. */
@RunWith(RobolectricTestRunner.class)
public class CheckInCreateTest {

    // The address choices' option ids (CheckInCreateViewHelper).
    private static final int HOME = 103;
    private static final int WORK = 104;
    private static final int BY_HAND = 106;
    private static final int NEARBY = 107;

    /**
     * stub.server() gives the server whose tables each test seeds and later reads back.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The device's last fix, with location allowed. */
    private static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and the GPS provider enabled before the fix is set, so a lookup
        // of the last known GPS location finds it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time rather than left at zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The employee's home and work addresses as confirmed ones (accuracy 8), so both are offered. */
    private void homeAndWorkConfirmed() {
        // The settings row for user 11 is changed in place, so it must exist, and this must run
        // before openFromMainScreen builds the form.
        JsonObject settings = stub.server().data.find("user_settings", "user_id", "11");
        settings.addProperty("home_accuracy", "8");
        settings.addProperty("work_accuracy", "8");
    }

    /** Logs the employee in and opens the check-in form from the main screen's check-in entry. */
    private static CheckInCreateActivity openFromMainScreen() throws Exception {
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The main screen is built from the intent logIn returns, as the login would launch it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(login, "employee", "Secret123")).setup().get();
        main.findViewById(R.id.menu_checkin).performClick();
        // The click only records the started intent; the form is built from it so its extras reach
        // the activity.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckInCreateActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(CheckInCreateActivity.class, form).setup().get();
    }

    /** The newest check-in the stand-in holds. */
    private JsonObject lastCheckIn() {
        JsonObject last = null;
        // Scans in table order and keeps the last match, so the most recently added check-in wins;
        // the result is null when no row is marked.
        for (JsonElement e : stub.server().data.table("trips")) {
            JsonObject trip = e.getAsJsonObject();
            if (trip.has("is_mobile_checkin")) last = trip;
        }
        return last;
    }

    /** The address choice list of a block (R.id.start_address_fields or end_address_fields). */
    private static DropdownWithIdType choices(View fields, int block) {
        // The choice list is the first child of the block's group.
        return (DropdownWithIdType) ((ViewGroup) fields.findViewById(block)).getChildAt(0);
    }

    /** Picks the option with the given id as a user does: a touch, then the choice in the spinner's list. */
    private static void choose(DropdownWithIdType dropdown, int optionId) {
        Spinner spinner = dropdown.findViewById(R.id.field_spinner);
        // The touch is sent before the selection, in the order a user acts; every position whose
        // option id matches is selected, and with no match the selection stays as it was.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((BaseSpinnerData) spinner.getItemAtPosition(i)).getIntItemId() == optionId) spinner.setSelection(i);
        }
        // Idling the main looper runs the work the selection posted before the test reads the
        // form.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aCheckInFromTheLastCheckInToTheCapturedLocationIsSavedListedAndSubmittedAsATrip() throws Exception {
        // This morning's check-in began a trip at the head office.
        stub.server().data.table("trips").add(JsonParser.parseString("{trip_id:'601',user_id:'11',status:'awaiting_submission',"
                + "is_mobile_checkin:'1',incomplete_data:'1',trip_date:'2026-12-16',trip_start_time:'08:15:00',from_address_id:'102',"
                + "from_name:'Head Office',from_address:'400 Main Street',from_city:'Springfield',from_state:'IL',from_zip:'62701',"
                + "from_latitude:'39.8017',from_longitude:'-89.6437',memo:''}"));
        // In Peoria, with no saved address near: the location is captured and named.
        deviceAt(40.6936, -89.589);
        CheckInCreateActivity activity = openFromMainScreen();
        View fields = activity.findViewById(R.id.fields_layout);
        // The end address fills in after the form opens, so the test waits for it instead of
        // reading it at once.
        waitUntil(() -> "25 River Drive".equals(field(fields, "to_address").getValue()));
        fill(fields, "to_name", "Riverside Clinic");
        Button continueButton = fields.findViewById(R.id.checkin_continue);
        // Continue is enabled once the end has a name as well as the captured address.
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();

        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals.
        Intent[] list = new Intent[1];
        waitUntil(() -> (list[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CheckInListActivity.class.getName(), list[0].getComponent().getClassName());
        // The saved row keeps 601's start address and start time, joined with the new end.
        JsonObject saved = lastCheckIn();
        assertEquals("25 River Drive", saved.get("to_address").getAsString());
        assertEquals("400 Main Street", saved.get("from_address").getAsString());
        assertEquals("Riverside Clinic", saved.get("to_name").getAsString());
        assertEquals("Peoria", saved.get("to_city").getAsString());
        assertEquals("08:15:00", saved.get("trip_start_time").getAsString());
        // The start-only check-in now stands in the new one.
        assertNull(stub.server().data.find("trips", "trip_id", "601"));

        // The list screen is built from the intent the form recorded.
        CheckInListActivity shown = Robolectric.buildActivity(CheckInListActivity.class, list[0]).setup().get();
        RecyclerView rows = shown.findViewById(R.id.list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        String row = texts(row(rows, 0));
        // Passing the row text as the message shows it when the check fails.
        assertTrue(row, row.contains("400 Main Street") && row.contains("25 River Drive"));
        // Submitted from the list, it becomes a trip awaiting approval.
        row(rows, 0).performLongClick();
        shown.findViewById(R.id.submit).performClick();
        // saved is the object the server holds, so this wait sees the status change only if the
        // server updates that row in place.
        waitUntil(() -> "awaiting_approval".equals(saved.get("status").getAsString()));
    }

    @Test
    public void workToHomeIsSavedAsAHomeTripAndFinishLaterClosesTheForm() throws Exception {
        // With home and work confirmed, the end block offers HOME; the test waits for that option
        // before choosing.
        homeAndWorkConfirmed();
        deviceAt(39.799, -89.644);
        CheckInCreateActivity activity = openFromMainScreen();
        View fields = activity.findViewById(R.id.fields_layout);
        waitUntil(() -> choices(fields, R.id.end_address_fields).hasOption(HOME));
        choose(choices(fields, R.id.start_address_fields), WORK);
        choose(choices(fields, R.id.end_address_fields), HOME);
        Button finishLater = fields.findViewById(R.id.checkin_finish_later);
        assertTrue(finishLater.isEnabled());
        finishLater.performClick();

        waitUntil(activity::isFinishing);
        // Finish later saves and closes the form without starting another screen, which the null
        // next activity confirms.
        assertNull(shadowOf(activity).getNextStartedActivity());
        JsonObject saved = lastCheckIn();
        // Choosing WORK and HOME fills the names "office" and "home" with their addresses and
        // marks the trip with is_home "1".
        assertEquals("office", saved.get("from_name").getAsString());
        assertEquals("400 Main Street", saved.get("from_address").getAsString());
        assertEquals("home", saved.get("to_name").getAsString());
        assertEquals("12 Elm Street", saved.get("to_address").getAsString());
        assertEquals("1", saved.get("is_home").getAsString());
    }

    @Test
    public void aStartEnteredByHandToWorkNeedsEveryFieldAndIsLocatedWhenSaved() throws Exception {
        homeAndWorkConfirmed();
        deviceAt(39.799, -89.644);
        CheckInCreateActivity activity = openFromMainScreen();
        View fields = activity.findViewById(R.id.fields_layout);
        waitUntil(() -> choices(fields, R.id.end_address_fields).hasOption(HOME));
        choose(choices(fields, R.id.start_address_fields), BY_HAND);
        choose(choices(fields, R.id.end_address_fields), WORK);
        fill(fields, "from_name", "Depot");
        fill(fields, "from_address", "77 Lake Road");
        fill(fields, "from_city", "Decatur");
        fill(fields, "from_state", "IL");
        Button continueButton = fields.findViewById(R.id.checkin_continue);
        // With every start field but the zip filled, continue stays disabled; filling the zip
        // enables it.
        assertFalse(continueButton.isEnabled());

        fill(fields, "from_zip", "62521");
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        waitUntil(activity::isFinishing);
        JsonObject saved = lastCheckIn();
        assertEquals("Depot", saved.get("from_name").getAsString());
        // The typed start address gets a latitude when saved, checked to within 1e-4.
        assertEquals(39.8403, saved.get("from_latitude").getAsDouble(), 1e-4);
        // The end is the work address, 400 Main Street.
        assertEquals("400 Main Street", saved.get("to_address").getAsString());
    }

    @Test
    public void aFirstCheckInStartsANewTripWhereTheUserIs() throws Exception {
        deviceAt(40.6936, -89.589);
        CheckInCreateActivity activity = openFromMainScreen();
        View fields = activity.findViewById(R.id.fields_layout);
        // With no earlier check-in, the captured location appears in the end block but is saved as
        // the trip's start, hence the from_ fields there.
        View here = fields.findViewById(R.id.end_address_fields);
        waitUntil(() -> "25 River Drive".equals(field(here, "from_address").getValue()));
        fill(here, "from_name", "Riverside Clinic");
        // Continue stays disabled here, so finish later is the way to save this first check-in.
        assertFalse(fields.findViewById(R.id.checkin_continue).isEnabled());
        fields.findViewById(R.id.checkin_finish_later).performClick();

        waitUntil(activity::isFinishing);
        JsonObject saved = lastCheckIn();
        assertEquals("Riverside Clinic", saved.get("from_name").getAsString());
        assertEquals("25 River Drive", saved.get("from_address").getAsString());
        // The saved row has no end address at all.
        assertFalse(saved.has("to_address"));
    }

    @Test
    public void aNearbyAddressIsPickedAmongSeveralNearTheDevice() throws Exception {
        homeAndWorkConfirmed();
        // The device sits at the head office's coordinates, so saved addresses lie near it and
        // NEARBY appears.
        deviceAt(39.8017, -89.6437);
        CheckInCreateActivity activity = openFromMainScreen();
        View fields = activity.findViewById(R.id.fields_layout);
        DropdownWithIdType here = choices(fields, R.id.end_address_fields);
        waitUntil(() -> here.hasOption(NEARBY));
        choose(choices(fields, R.id.start_address_fields), WORK);
        choose(here, NEARBY);

        Intent[] pick = new Intent[1];
        waitUntil(() -> (pick[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AddressesActivity.class.getName(), pick[0].getComponent().getClassName());
        // The picker is given the device latitude as a string extra.
        assertEquals("39.8017", pick[0].getStringExtra("latitude"));
        AddressesActivity picker = Robolectric.buildActivity(AddressesActivity.class, pick[0]).setup().get();
        RecyclerView nearby = picker.findViewById(R.id.list);
        // More than one nearby address must be listed, with the head office first.
        waitUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 1);
        assertTrue(texts(row(nearby, 0)).contains("Head Office"));
        row(nearby, 0).findViewById(R.id.adress_details_container).performClick();
        // Separately built activities are not linked, so the picker's result code and intent are
        // handed to the form by hand.
        shadowOf(activity).receiveResult(pick[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form then shows the picked address as its name followed by its street.
        assertTrue(texts(fields).contains("Head Office: 400 Main Street"));

        fields.findViewById(R.id.checkin_finish_later).performClick();
        waitUntil(activity::isFinishing);
        JsonObject saved = lastCheckIn();
        // The saved end refers to the picked address by id 102 as well as by street.
        assertEquals("102", saved.get("to_address_id").getAsString());
        assertEquals("400 Main Street", saved.get("to_address").getAsString());
    }
}
