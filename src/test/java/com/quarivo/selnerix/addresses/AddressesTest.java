/*
 * Robolectric tests for the address list (AddressesActivity) and the single-address form
 * (AddressDetailActivity), run against a StubServer whose addresses table starts with three rows
 * that the signed-in user sees. The @Before method signs in before every test. Each test then
 * builds activities and polls through waitUntil until an adapter count or a field value matches.
 * Tests check both the screen and the server's addresses table. Each search is followed by a real
 * 600 ms sleep and a 600 ms idle of the main looper before the row count is polled. The paging
 * tests add sixty rows, so the first page shows 50 rows and scrolling brings the total to 63.
 */
package com.quarivo.selnerix.addresses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.addresses.activity.AddressDetailActivity;
import com.quarivo.selnerix.addresses.activity.AddressesActivity;
import com.quarivo.selnerix.checkin.CheckinSupport;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.trip.activity.TripCreateActivity;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import selnerix.quarivo.com.sdk.model.search.Address;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static com.quarivo.selnerix.checkin.CheckinSupport.dialogText;
import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book and one address's screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * The server's data tables are seeded and read directly by several tests; the last test sets
     * the URL property back to its url().
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        // Runs again before each test, so every test starts with a fresh session for the rule's
        // server.
        CheckinSupport.signIn(stub.server());
    }

    /**
     * Returns 0 while the list has no adapter yet, so a poll can start before the first load
     * without a null dereference.
     */
    private static int count(AddressesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Looks in the server's table rather than the list, so delete tests prove that the deletion
     * reached the server.
     */
    private boolean stored(String addressId) {
        return stub.server().data.find("addresses", "address_id", addressId) != null;
    }

    @Test
    public void theAddressBookListsFiltersAndSearches() {
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class).setup().get();
        waitUntil(() -> count(activity) == 3);

        Spinner type = activity.findViewById(R.id.address_type_spinner);
        // A touch-down goes to the spinner before its selection changes, as with a user's tap;
        // type index 1 narrows the three addresses to two.
        type.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        type.setSelection(1);
        waitUntil(() -> count(activity) == 2);

        SearchView search = activity.findViewById(R.id.search);
        // The query is set without submitting, and the real sleep plus the looper idle let it take
        // effect; "lake" leaves one row, the Warehouse.
        search.setQuery("lake", false);
        sleep(600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> count(activity) == 1);
        assertTrue(CheckinSupport.texts(row(activity.findViewById(R.id.list), 0)).contains("Warehouse"));
    }

    /** Sixty more of the user's addresses, so the book has a second page. */
    private void addClients() {
        // i runs from 10 to 69, adding 60 rows with ids 1010 to 1069 for user 11; with the
        // original 3 the book holds 63, which is 50 on the first page and 13 after scrolling.
        for (int i = 10; i < 70; i++) {
            JsonObject client = new JsonObject();
            client.addProperty("address_id", String.valueOf(1000 + i));
            client.addProperty("user_id", "11");
            client.addProperty("name", "Client " + i);
            client.addProperty("address", i + " Commerce Way");
            client.addProperty("city", "Springfield");
            client.addProperty("state", "IL");
            client.addProperty("zip", "62702");
            stub.server().data.table("addresses").add(client);
        }
    }

    @Test
    public void aSearchAfterScrollingToTheNextPageStartsFromTheFirstResult() {
        addClients();
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> count(activity) == 50);
        row(list, 0);
        // Scrolls far past the end of the first page so the next page is requested; the count
        // rises from 50 to 63.
        list.scrollBy(0, 100_000);
        waitUntil(() -> count(activity) == 63);

        SearchView search = activity.findViewById(R.id.search);
        search.setQuery("lake", false);
        sleep(600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // Exactly one row shows that the search was requested from the start of the results, not
        // after the 50 rows already loaded.
        waitUntil(() -> count(activity) == 1);
    }

    @Test
    public void aRecycledRowDropsTheIconOfTheAddressItShowedBefore() {
        // Gives every stored address display text and marks it user-modified, so each row shows a
        // left icon; row 0's is checked to be present.
        for (JsonElement e : stub.server().data.table("addresses")) {
            e.getAsJsonObject().addProperty("address_display", e.getAsJsonObject().get("address").getAsString());
            e.getAsJsonObject().addProperty("user_modified", "1");
        }
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> count(activity) == 3);
        assertNotNull(((TextView) row(list, 0).findViewById(R.id.address_description_txt)).getCompoundDrawables()[0]);

        // Depot is added after the first load and has no user_modified, so its row should show no
        // icon.
        JsonObject depot = JsonParser.parseString("{address_id:'104',user_id:'11',name:'Depot',address:'5 Quarry Lane',"
                + "city:'Decatur',state:'IL',zip:'62521',type:'P'}").getAsJsonObject();
        stub.server().data.table("addresses").add(depot);
        SearchView search = activity.findViewById(R.id.search);
        search.setQuery("quarry", false);
        sleep(600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> count(activity) == 1);
        // Keeps the row view that showed the first search's result, so the wait below can tell
        // when a different row shows the second result.
        View found = row(list, 0);
        // A second search binds the result to a row that showed one of the first addresses.
        search.setQuery("depot", false);
        sleep(600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> row(list, 0) != found);
        // A null left drawable shows that binding cleared the icon left over from the earlier
        // address.
        assertNull(((TextView) row(list, 0).findViewById(R.id.address_description_txt)).getCompoundDrawables()[0]);
    }

    @Test
    public void anAddressWithNoAccuracyIsListedAsNotLocated() {
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> count(activity) == 3);
        // Feeds the list a parsed result directly, with an empty accuracy. The row shows
        // address_display as its text and icon_error as its left drawable.
        activity.showAddressBook(new Gson().fromJson("{addresses:[{address_id:'104',address_name:'Depot',"
                + "address_display:'5 Quarry Lane, Decatur',user_modified:'0',accuracy:''}]}", AddressListResult.class));
        TextView description = row(list, 0).findViewById(R.id.address_description_txt);
        assertEquals("5 Quarry Lane, Decatur", description.getText().toString());
        assertEquals(R.drawable.icon_error, shadowOf(description.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void aLongPressDeletesTheUsersOwnAddress() {
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class).setup().get();
        waitUntil(() -> count(activity) == 3);
        // Row 0 is address 101, which belongs to the user. Confirming the long-press dialog
        // deletes it on the server and drops the list from 3 rows to 2.
        row(activity.findViewById(R.id.list), 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !stored("101") && count(activity) == 2);
    }

    @Test
    public void pickingAnAddressReturnsItToTheAskingScreen() {
        // With return_address_result set, tapping a row finishes the activity with RESULT_OK and
        // the chosen Address under address_result; row 2 is the Warehouse, zip 62521.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressesActivity.class)
                .putExtra("return_address_result", true);
        AddressesActivity activity = Robolectric.buildActivity(AddressesActivity.class, intent).setup().get();
        waitUntil(() -> count(activity) == 3);
        row(activity.findViewById(R.id.list), 2).findViewById(R.id.adress_details_container).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address picked = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address_result");
        assertEquals("Warehouse", picked.getAddressName());
        assertEquals("62521", picked.getZip());
    }

    /**
     * A real-time wait, separate from the looper's clock, that pairs with idleFor after each
     * search.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the field through EditTextFieldView.update; the zip test below writes into the inner
     * field_text EditText instead.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditTextFieldView) activity.findViewById(id)).update(text);
    }

    @Test
    public void anAddressIsShownEditedAndDeleted() {
        // ADDRESS_EDIT opens the form editable; the test waits until the loaded street is shown
        // before changing the name.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class)
                .putExtra("ADDRESS_ID", "101").putExtra("ADDRESS_EDIT", true);
        AddressDetailActivity activity = Robolectric.buildActivity(AddressDetailActivity.class, edit).setup().get();
        waitUntil(() -> "12 Elm Street".equals(((EditTextFieldView) activity.findViewById(R.id.address_field)).getValue()));
        type(activity, R.id.address_name_field, "My home");
        activity.findViewById(R.id.update_address_btn).performClick();
        waitUntil(activity::isFinishing);
        // Saving writes the new name into the server's row for address 101.
        assertEquals("My home", stub.server().data.find("addresses", "address_id", "101").get("address_name").getAsString());

        // Without ADDRESS_EDIT the form is view-only: the update button is hidden, and deleting
        // after confirming removes the row on the server.
        Intent view = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class).putExtra("ADDRESS_ID", "101");
        AddressDetailActivity shown = Robolectric.buildActivity(AddressDetailActivity.class, view).setup().get();
        waitUntil(() -> "My home".equals(((EditTextFieldView) shown.findViewById(R.id.address_name_field)).getValue()));
        assertFalse(shown.findViewById(R.id.update_address_btn).isShown());
        shown.findViewById(R.id.delete_address_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(shown::isFinishing);
        assertFalse(stored("101"));
    }

    @Test
    public void theZipFillsCityAndStateAndABadZipOrUnknownAddressIsRefused() {
        AddressDetailActivity activity = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.zip_field).findViewById(R.id.field_text)).setText("62521");
        // Entering 62521 fills the city with Decatur and the state with IL.
        waitUntil(() -> "Decatur".equals(((EditTextFieldView) activity.findViewById(R.id.city_field)).getValue()));
        assertEquals("IL", ((EditTextFieldView) activity.findViewById(R.id.state_field)).getValue());

        ((android.widget.EditText) activity.findViewById(R.id.zip_field).findViewById(R.id.field_text)).setText("6252x");
        // A zip with a letter brings up the error dialog and leaves the earlier city in place.
        waitUntil(() -> dialogText().contains(activity.getString(R.string.error_dialog_title)));
        assertEquals("Decatur", ((EditTextFieldView) activity.findViewById(R.id.city_field)).getValue());
        ShadowDialog.getLatestDialog().dismiss();

        type(activity, R.id.address_field, "1 Nowhere Lane");
        // An address the validation cannot place shows "could not be validated" and leaves the
        // latitude empty.
        activity.findViewById(R.id.validate_google_btn).performClick();
        waitUntil(() -> dialogText().contains("could not be validated"));
        assertEquals("", ((EditTextFieldView) activity.findViewById(R.id.latitude_field)).getValue());
    }

    @Test
    public void anEmptyRequiredFieldStopsTheSave() {
        AddressDetailActivity activity = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
        // The name field stays empty, so saving is refused: a dialog shows, the screen stays open,
        // the table size is unchanged and nothing is started.
        type(activity, R.id.address_field, "77 Lake Road");
        type(activity, R.id.zip_field, "62521");
        int before = stub.server().data.table("addresses").size();
        activity.findViewById(R.id.add_address_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(dialogText().contains(activity.getString(R.string.complete_all_required_fields)));
        assertFalse(activity.isFinishing());
        assertEquals(before, stub.server().data.table("addresses").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAddressCreatedFromTheMainScreensAddressBookIsPickedOnTheTripForm() throws Exception {
        // Clears the session and logs in through LoginActivity; logIn returns the intent used to
        // build MainActivity.
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(login, "employee", "Secret123")).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_menu_addresses);
        AddressesActivity book = Robolectric.buildActivity(AddressesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> count(book) == 3);
        shadowOf(book).clickMenuItem(R.id.menu_create_new);
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        type(detail, R.id.address_name_field, "Market Client");
        type(detail, R.id.address_field, "9 Market Square");
        type(detail, R.id.city_field, "Bloomington");
        type(detail, R.id.state_field, "IL");
        type(detail, R.id.zip_field, "61701");
        // Validation fills latitude 40.4842; the test waits for it before saving, so the stored
        // row carries longitude -88.9937 as well.
        detail.findViewById(R.id.validate_google_btn).performClick();
        waitUntil(() -> "40.4842".equals(((EditTextFieldView) detail.findViewById(R.id.latitude_field)).getValue()));
        detail.findViewById(R.id.add_address_btn).performClick();
        waitUntil(detail::isFinishing);
        // Scans the whole table and keeps the last row named Market Client; if none matched,
        // created would stay null and the longitude check would fail.
        JsonElement created = null;
        for (JsonElement e : stub.server().data.table("addresses")) {
            if (e.getAsJsonObject().has("address_name") && "Market Client".equals(e.getAsJsonObject().get("address_name").getAsString())) created = e;
        }
        assertEquals("-88.9937", created.getAsJsonObject().get("longitude").getAsString());

        // The trip form builds its fields asynchronously, so the test waits until from_address
        // exists.
        TripCreateActivity trip = Robolectric.buildActivity(TripCreateActivity.class, new Intent()).setup().get();
        View form = trip.findViewById(R.id.fields_layout);
        waitUntil(() -> CheckinSupport.field(form, "from_address") != null);
        trip.findViewById(R.id.three_btn_search).performClick();
        Intent pick = shadowOf(trip).getNextStartedActivity();
        AddressesActivity picker = Robolectric.buildActivity(AddressesActivity.class, pick).setup().get();
        // The picker now lists 4 addresses, the original three plus Market Client.
        waitUntil(() -> count(picker) == 4);
        RecyclerView list = picker.findViewById(R.id.list);
        int position = 0;
        while (!CheckinSupport.texts(row(list, position)).contains("Market Client")) position++;
        row(list, position).findViewById(R.id.adress_details_container).performClick();
        // Hands the picker's result back to the trip form, which fills its from_ fields from the
        // chosen address.
        shadowOf(trip).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("9 Market Square", CheckinSupport.field(form, "from_address").getValue());
        assertEquals("Bloomington", CheckinSupport.field(form, "from_city").getValue());
        assertEquals("61701", CheckinSupport.field(form, "from_zip").getValue());
    }

    @Test
    public void returningToTheBookAfterScrollingListsEachAddressOnce() {
        addClients();
        ActivityController<AddressesActivity> controller = Robolectric.buildActivity(AddressesActivity.class).setup();
        AddressesActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> count(activity) == 50);
        row(list, 0);
        list.scrollBy(0, 100_000);
        waitUntil(() -> count(activity) == 63);

        // Cycles the activity back to the foreground. A count of 50 rather than 113 (the 63 rows
        // kept plus 50 reloaded) shows that the list was reloaded from the first page instead of
        // appended to.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> count(activity) == 50);
    }

    @Test
    public void aBookThatCannotReachTheServerShowsOnlyTheConnectionError() {
        // Points the client at port 1 on localhost; the finally block sets the stub's URL back.
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(AddressesActivity.class).setup();
            waitUntil(() -> dialogText().contains("Error connection to remote server"));
            // The connection error is the only error shown; a second "Server error" dialog must
            // not appear.
            assertFalse(dialogText().contains("Server error"));
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, stub.server().url());
        }
    }
}
