/*
 * Robolectric tests that drive the new-trip form in TripCreateActivity against a stub server and
 * check both the screen and the rows the server stores. Each test signs in during setUp, builds
 * the form, types into its field views one character at a time, and runs the main looper through
 * waitUntil until an asynchronous result shows. The `mileage` field holds the session's mileage
 * settings, so a test changes a rule there before it builds the form. Saves are checked by
 * counting rows in the server's trips table before the click and waiting for exactly one more.
 * Pickers are driven by taking the intent the form started, building that activity, tapping a row
 * and handing its result back.
 */
package com.quarivo.selnerix.trip;

import static com.quarivo.selnerix.trip.TripTestSupport.dialogText;
import static com.quarivo.selnerix.trip.TripTestSupport.field;
import static com.quarivo.selnerix.trip.TripTestSupport.trips;
import static com.quarivo.selnerix.trip.TripTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.checkin.activity.QuickCheckinListActivity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;

import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selnerix.quarivo.com.sdk.model.login.settings.MileageSettings;

/** Creating a trip: the form, zip lookup, GET MILEAGE and its rules, the duplicate check, saving, the pickers. */
@RunWith(RobolectricTestRunner.class)
public class TripCreateTest {

    /**
     * JUnit builds a new test object for each method, so each test gets its own rule instance; the
     * helpers read and seed that rule's server data tables.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Taken from the signed-in session so that a test can set a rule, such as the home deduction
     * or the duplicate warning, before it builds the form.
     */
    private MileageSettings mileage;

    @Before
    public void setUp() {
        // Must run before anything else: it stores the token on the server's user row and puts a
        // user into Session, which the form and its requests read.
        TripTestSupport.signIn(stub.server());
        // Read only after signIn, because signIn replaces the session user whose settings these
        // are.
        mileage = Session.getUser().getLoginResult().getMileageSettings();
    }

    /** The new-trip form, loaded, with today picked as the trip date. */
    private TripCreateActivity open() {
        // setup() takes the activity through create, start and resume, but the field template
        // arrives asynchronously, so the next line waits until the start address field exists
        // before any field is touched.
        TripCreateActivity activity = Robolectric.buildActivity(TripCreateActivity.class, new Intent()).setup().get();
        waitUntil(() -> field(root(activity), "from_address") != null);
        ((DateFieldView) field(root(activity), "trip_date")).update(new Date(), true);
        return activity;
    }

    /**
     * Every field view of the form sits under this layout; field() searches its tree depth-first
     * by field key.
     */
    private static View root(Activity activity) {
        return activity.findViewById(R.id.fields_layout);
    }

    /** Types value into the field's edit box one character at a time, as a user does. */
    private static void type(Activity activity, String key, String value) {
        EditText box = findEditText(field(root(activity), key));
        // Clearing first means that text left over in the box is never merged with the new value.
        box.setText("");
        // Each prefix is set in turn, so text watchers see every growing value: "abc" arrives as
        // "a", "ab", then "abc". With an empty value the loop does not run and the box stays
        // cleared, which is how a test blanks a field.
        for (int i = 1; i <= value.length(); i++) box.setText(value.substring(0, i));
    }

    private static String value(Activity activity, String key) {
        // String.valueOf turns whatever object the field holds into text, so the assertions
        // compare strings.
        return String.valueOf(field(root(activity), key).getValue());
    }

    /** Name, street then zip: the zip fills city and state from the server. */
    private static void address(Activity activity, String side, String street, String zip) {
        // The name is the street without its leading house number, taken after the first space:
        // "10 X Road" gives "X Road". With no space, indexOf returns -1 and the whole street is
        // used.
        type(activity, side + "_name", street.substring(street.indexOf(' ') + 1));
        type(activity, side + "_address", street);
        // The zip is typed last because it is what starts the city and state lookup; the wait then
        // holds until the city is no longer empty.
        type(activity, side + "_zip", zip);
        waitUntil(() -> !value(activity, side + "_city").isEmpty());
    }

    private static String mileage(Activity activity) {
        TextView miles = activity.findViewById(R.id.mileage_textview);
        // Clicks GET MILEAGE and waits until the mileage text is not empty, so the caller sees the
        // miles the server answered with.
        activity.findViewById(R.id.get_mileage_btn).performClick();

        waitUntil(() -> miles.getText().length() > 0);
        return miles.getText().toString();
    }

    @Test
    public void formTemplateLoadsAndZipGivesCityAndState() {
        TripCreateActivity activity = open();
        assertNotNull(field(root(activity), "trip_date"));
        assertNotNull(field(root(activity), "memo"));

        // Typing the zip alone must fill both city and state from the server's answer.
        address(activity, "from", "400 Main Street", "62701");
        assertEquals("Springfield", value(activity, "from_city"));
        assertEquals("IL", value(activity, "from_state"));
    }

    /** A new trip from office to warehouse (or the given start), with its memo and mileage. */
    private TripCreateActivity fillTrip(String fromStreet) {
        // Fetching mileage is left to each caller, so a test can switch options on before or after
        // GET MILEAGE.
        TripCreateActivity activity = open();
        address(activity, "from", fromStreet, "62701");
        address(activity, "to", "77 Lake Road", "62521");
        type(activity, "memo", "Depot delivery");
        return activity;
    }

    private int save(Activity activity) {
        // The count is taken before the click, so the caller can wait for exactly one new row and
        // read it at index `before`: with four trips already stored, the new one is at index 4.
        int before = trips(stub.server()).size();
        activity.findViewById(R.id.save_trip).performClick();
        return before;
    }

    @Test
    public void createdTripCarriesTheMilesOfItsAddressesAndShowsInTheList() {
        TripCreateActivity activity = fillTrip("400 Main Street");
        // The miles shown after GET MILEAGE must match the miles stored with the saved trip.
        assertEquals("36.7", mileage(activity));

        int before = save(activity);
        waitUntil(() -> trips(stub.server()).size() == before + 1);
        // The server appends the new row, so it sits at the old count.
        JsonObject created = trips(stub.server()).get(before).getAsJsonObject();
        assertEquals("400 Main Street", created.get("from_address").getAsString());
        assertEquals("Decatur", created.get("to_city").getAsString());
        assertEquals("36.7", created.get("miles").getAsString());
        assertEquals("awaiting_approval", created.get("status").getAsString());
    }

    @Test
    public void duplicateTripAsksForAReasonThenSavesIt() {
        // The warning is switched on before either form is built, so the second save of the same
        // trip is checked.
        mileage.setDuplicateTripsWarning("1");
        TripCreateActivity first = fillTrip("400 Main Street");
        mileage(first);
        // The first trip must be stored before the second form opens, or there would be nothing to
        // match against.
        int before = save(first);
        waitUntil(() -> trips(stub.server()).size() == before + 1);

        TripCreateActivity second = fillTrip("400 Main Street");
        mileage(second);
        // This save asks for a reason in a dialog instead of sending the trip, so the test waits
        // for that dialog rather than for a new row.
        save(second);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK with no reason must not dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("an empty reason keeps the dialog open", dialog.isShowing());

        // The reason box is found by searching the dialog's whole view tree for its first
        // EditText.
        findEditText(dialog.getWindow().getDecorView()).setText("Second visit");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row count rises by two in all: the first trip plus the duplicate, which is stored
        // once a reason is given.
        waitUntil(() -> trips(stub.server()).size() == before + 2);
        JsonObject created = trips(stub.server()).get(before + 1).getAsJsonObject();
        assertEquals("1", created.get("duplicate_trip").getAsString());
        assertEquals("Second visit", created.get("duplicate_trip_reason").getAsString());
    }

    @Test
    public void homeTripLosesTheHomeDeduction() {
        // A 3-mile home adjustment, with the trip starting at the home street given at sign-in,
        // makes this a home trip: 36.7 - 3 = 33.7 miles are shown, and the deduction text reads
        // 3.0.
        mileage.setAdjustHomeTrip(3f);
        TripCreateActivity activity = fillTrip("12 Elm Street");
        assertEquals("33.7", mileage(activity));
        assertEquals("3.0", ((TextView) activity.findViewById(R.id.trip_deduction_tv)).getText().toString());
    }

    @Test
    public void roundTripDoublesTheMiles() {
        TripCreateActivity activity = fillTrip("400 Main Street");
        mileage(activity);
        ((SwitchFieldView) field(root(activity), "round_trip")).setChecked(true);
        // Switching round trip on after GET MILEAGE recalculates without a new request: 36.7 × 2 =
        // 73.4.
        assertEquals("73.4", ((TextView) activity.findViewById(R.id.mileage_textview)).getText().toString());
        assertFalse("a round trip is saved, not continued", activity.findViewById(R.id.continue_create_trip).isEnabled());
    }

    /**
     * Returns the first EditText found depth-first in child order, or null when there is none; it
     * works both on field views and on a dialog's decor view.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void emptyRequiredFieldIsCaughtAndNothingIsSent() {
        TripCreateActivity activity = fillTrip("400 Main Street");
        mileage(activity);
        // An empty value leaves the required memo blank, so validation must stop the save.
        type(activity, "memo", "");
        int before = save(activity);
        // The wait holds until the save button is enabled again, so the click has been handled
        // before the rows are counted; the count must not change.
        waitUntil(() -> activity.findViewById(R.id.save_trip).isEnabled());
        assertEquals(before, trips(stub.server()).size());
    }

    @Test
    public void referencePickerFillsTheReference() {
        TripCreateActivity activity = open();
        ((EditTextFieldView) field(root(activity), "reference")).performClick();
        // Tapping the reference field starts the shared picker with list type 1; the test does not
        // run the picker but hands back a result with the "result" extra, which must fill the
        // field.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpenseSelectDataActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("list_type", 0));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", "Acme Foods"));
        assertEquals("Acme Foods", value(activity, "reference"));
    }

    @Test
    public void manualOverrideMilesGoWithTheSavedTrip() {
        TripCreateActivity activity = fillTrip("400 Main Street");
        assertEquals("36.7", mileage(activity));
        ((SwitchFieldView) field(root(activity), "manual_override")).setChecked(true);
        // The override switch is turned on after GET MILEAGE, so the computed miles stay as they
        // are and the typed override is sent beside them.
        type(activity, "override_miles", "40");

        int before = save(activity);
        waitUntil(() -> trips(stub.server()).size() == before + 1);
        JsonObject created = trips(stub.server()).get(before).getAsJsonObject();
        // Both values are stored: the override under its own key, and the computed 36.7 still
        // under miles.
        assertEquals("40", created.get("override_miles").getAsString());
        assertEquals("36.7", created.get("miles").getAsString());
    }

    @Test
    public void overriddenHomeDeductionKeepsTheFullMiles() {
        mileage.setAdjustHomeTrip(3f);
        // Allowing the override and turning its switch on before GET MILEAGE makes the home trip
        // keep the full 36.7 miles, with an empty deduction text.
        mileage.setAllowOverrideHomeDeduction("1");
        TripCreateActivity activity = fillTrip("12 Elm Street");
        ((SwitchFieldView) field(root(activity), "override_home_deduction")).setChecked(true);
        assertEquals("36.7", mileage(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.trip_deduction_tv)).getText().toString());
    }

    @Test
    public void projectCodeAndJobCostingArePickedFromTheServersLists() {
        TripCreateActivity activity = open();
        // The project code uses list type 2 and job costing list type 3; the expected values are
        // the rows at the given positions of the server's lists.
        pick(activity, "project_code", 2, 1);
        assertEquals("PRJ-200", value(activity, "project_code"));
        pick(activity, "job_costing", 3, 0);
        assertEquals("JC-10", value(activity, "job_costing"));
    }

    /** Taps the field, picks the row at position of the list the picker loads, hands the result back. */
    private static void pick(TripCreateActivity activity, String key, int listType, int position) {
        ((EditTextFieldView) field(root(activity), key)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Checks that the field asks the picker for the right list before the picker is run.
        assertEquals(listType, started.getIntExtra("list_type", 0));
        // The picker is built with the very intent the form started, so it reads the same list
        // type.
        ExpenseSelectDataActivity picker = Robolectric.buildActivity(ExpenseSelectDataActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.list);
        // Waits until the picker's list has loaded its two rows, which the chosen positions rely
        // on.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, position).performClick();
        // The picker's own result code and intent go back to the form, as the system would pass
        // them on return.
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void startFromTheAddressBookAndDestinationFromFindPlacesGiveTheMiles() {
        TripCreateActivity activity = open();
        // The start section's search button opens the address book; the book's third row is chosen
        // through its details container, and it must fill both street and city of the start.
        activity.findViewById(R.id.start_address_fields).findViewById(R.id.three_btn_search).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        AddressesActivity addresses = Robolectric.buildActivity(AddressesActivity.class, book).setup().get();
        RecyclerView list = addresses.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        row(list, 2).findViewById(R.id.adress_details_container).performClick();
        shadowOf(activity).receiveResult(book, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("77 Lake Road", value(activity, "from_address"));
        assertEquals("Decatur", value(activity, "from_city"));

        // The end section's find-places button opens a place search; one search result is
        // expected, and picking it fills the destination street.
        activity.findViewById(R.id.end_address_fields).findViewById(R.id.three_btn_find_places).performClick();
        Intent find = shadowOf(activity).getNextStartedActivity();
        FindPlacesActivity places = Robolectric.buildActivity(FindPlacesActivity.class, find).setup().get();
        ((EditTextFieldView) places.findViewById(R.id.search_for)).update("coffee");
        ((EditTextFieldView) places.findViewById(R.id.search_area_field)).update("400 Main Street, Springfield, IL");
        places.findViewById(R.id.search_button).performClick();
        RecyclerView found = places.findViewById(R.id.list);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        shadowOf(activity).receiveResult(find, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("210 S 5th Street", value(activity, "to_address"));

        // The miles follow the addresses filled by the two pickers, not typed ones.
        assertEquals("37.0", mileage(activity));
    }

    /** The row at position of a laid-out list. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders after measure and layout; measure(0, 0) passes
        // unspecified specs, and a fixed 1080 × 1920 layout gives room for the rows, so
        // findViewHolderForAdapterPosition does not return null for a visible row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void quickCapturesFillTheStartFromTheAddressNearItAndLeaveTheListOnceTheTripIsMade() {
        // The app's own DateUtil formats the date, so the capture rows match today in the form the
        // list expects.
        String today = DateUtil.formatDate(new Date());
        capture("901", today, "08:00:00", 39.8405, -88.9550);
        capture("902", today, "09:30:00", 40.1164, -88.2434);
        // The destination was added by hand: the form sends no address_id for it. The employee may
        // add addresses, so the form offers to add it to the address book.
        Session.getUser().getLoginResult().getUserSettings().setDENYADDTOPERSONALADDRESSBOOK("0");
        JsonObject byHand = stub.server().data.find("quick_check_in_locations", "location_id", "902");
        byHand.remove("address_id");
        byHand.addProperty("source", "2");
        // The list must show both captures before rows are touched; a long click, then taps on
        // both rows, make the selection that the create-trip button starts the form with.
        QuickCheckinListActivity captures = Robolectric.buildActivity(QuickCheckinListActivity.class).setup().get();
        RecyclerView list = captures.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performLongClick();
        row(list, 0).performClick();
        row(list, 1).performClick();
        captures.findViewById(R.id.quick_capture_create_trip).performClick();

        // The form is built from the intent the capture list started, so it receives the captures'
        // data.
        Intent intent = shadowOf(captures).getNextStartedActivity();
        TripCreateActivity activity = Robolectric.buildActivity(TripCreateActivity.class, intent).setup().get();
        // The start must become an address-book street, not the street stored on the capture rows
        // by capture().
        waitUntil(() -> "77 Lake Road".equals(value(activity, "from_address")));
        // The start section must also show the matched address as one line: the name, then the
        // street, city, state and zip.
        assertTrue(TripTestSupport.texts(activity.findViewById(R.id.start_address_fields)).contains("Warehouse: 77 Lake Road, Decatur, IL, 62521"));

        type(activity, "memo", "Route 36 calls");
        mileage(activity);
        // Continue, not save, finishes the form; a capture list built afterwards must show its
        // empty text, so the captures used for the trip are no longer listed.
        activity.findViewById(R.id.continue_create_trip).performClick();
        waitUntil(activity::isFinishing);
        View none = Robolectric.buildActivity(QuickCheckinListActivity.class).setup().get().findViewById(R.id.empty_text_view);
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
    }

    /** A quick capture of the employee's, as the main screen's capture stores it (source 0). */
    private void capture(String id, String date, String time, double lat, double lng) {
        // Builds a capture row the way the main screen's capture stores it and adds it straight to
        // the server's table.
        JsonObject row = new JsonObject();
        row.addProperty("location_id", id);
        // User 11 matches the ID the signed-in user gets at sign-in, so the row belongs to the
        // test's employee.
        row.addProperty("user_id", "11");
        row.addProperty("date", date);
        row.addProperty("time", time);
        // An address_id of "0", with source "0", marks the capture as not tied to an address-book
        // entry.
        row.addProperty("address_id", "0");
        row.addProperty("address_name", "Stop " + id);
        row.addProperty("address1", "Route 36");
        row.addProperty("city", "Decatur");
        row.addProperty("state", "IL");
        row.addProperty("zip", "62521");
        row.addProperty("latitude", lat);
        row.addProperty("longitude", lng);
        row.addProperty("source", "0");
        stub.server().data.table("quick_check_in_locations").add(row);
    }
}
