/*
 * Drives the address screens through Robolectric against a stub server and checks what they save
 * and where they route next. Before each test it signs in. Each test then fills the street, city,
 * state and zip fields, validates and saves, and checks the user_settings row of user 11 on the
 * server. The shared enter helper waits until validation has filled the latitude and enabled
 * saving, so the save click never goes out with an empty latitude. One test confirms the home
 * address and logs in again, one follows the routing from type P to type C, and one changes the
 * work address and finds it on the profile.
 */
package com.quarivo.selnerix.addresses;

import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.addresses.activity.ChangeAddressActivity;
import com.quarivo.selnerix.addresses.activity.NeedAddressActivity;
import com.quarivo.selnerix.checkin.CheckinSupport;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.LoginActivityTest;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.settings.activity.ProfileActivity;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.quarivo.selnerix.checkin.CheckinSupport.dialogText;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Confirming the home address after login, and changing the work address from the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkAddressTest {

    /**
     * JUnit makes a new test instance, and so a new rule with its own server, for each test; the
     * tests read and change its data tables directly.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        // Runs before each test against this test's server, so Session already holds a user when a
        // test reads Session.getUser() directly.
        CheckinSupport.signIn(stub.server());
    }

    /**
     * Called afresh in each check, so every assertion reads the row as the server holds it at that
     * moment; it can return null, which the third test guards against while it waits.
     */
    private JsonObject settings() {
        return stub.server().data.find("user_settings", "user_id", "11");
    }

    /**
     * Fills the address form of any screen that uses these field ids; the state is always IL, so
     * only street, city and zip vary between callers.
     */
    private static void enter(android.app.Activity activity, String street, String city, String zip) {
        ((EditTextFieldView) activity.findViewById(R.id.address_field)).update(street);
        ((EditTextFieldView) activity.findViewById(R.id.city_field)).update(city);
        ((EditTextFieldView) activity.findViewById(R.id.state_field)).update("IL");
        ((EditTextFieldView) activity.findViewById(R.id.zip_field)).update(zip);
        // Validation finishes later; the wait below holds until it has both enabled saving and
        // filled the latitude, so the save click never sends an unvalidated address.
        activity.findViewById(R.id.validate_address_btn).performClick();
        waitUntil(() -> activity.findViewById(R.id.save_btn).isEnabled()
                && !((EditTextFieldView) activity.findViewById(R.id.latitude_field)).getValue().isEmpty());
        // The helper returns right after this click, so callers must wait on a dialog or on the
        // server row before they assert.
        activity.findViewById(R.id.save_btn).performClick();
    }

    @Test
    public void theHomeAddressIsConfirmedAndTheNextLoginReachesTheMainScreen() throws Exception {
        // Marks the home address as needing confirmation on the server, so after saving the test
        // can see the flag reset to 0.
        settings().addProperty("need_confirm_home_address", "1");
        // ADDRESS_TYPE P opens the screen for the address whose result shows up in home_lat below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedAddressActivity.class).putExtra("ADDRESS_TYPE", "P");
        NeedAddressActivity activity = Robolectric.buildActivity(NeedAddressActivity.class, intent).setup().get();
        enter(activity, "12 Elm Street", "Springfield", "62701");
        // The confirmation dialog appears only after the save reply, so the row checks below wait
        // for it first.
        waitUntil(() -> dialogText().contains("Address confirmed"));
        assertEquals("39.799", settings().get("home_lat").getAsString());
        assertEquals("0", settings().get("need_confirm_home_address").getAsString());
        // Clears the session so the next login starts fresh; with the flag now 0 on the server,
        // that login must land on MainActivity.
        Session.clearSession();
        Intent next = LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterTheHomeAddressTheRoutingAsksForTheWorkAddress() {
        // Sets both flags on the session's settings object rather than the server row; with both
        // set, confirming P must route on to C.
        Session.getUser().getLoginResult().getUserSettings().setNeedConfirmHomeAddress("1");
        Session.getUser().getLoginResult().getUserSettings().setNeedConfirmWorkAddress("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeedAddressActivity.class).putExtra("ADDRESS_TYPE", "P");
        NeedAddressActivity activity = Robolectric.buildActivity(NeedAddressActivity.class, intent).setup().get();
        enter(activity, "12 Elm Street", "Springfield", "62701");
        waitUntil(() -> dialogText().contains("Address confirmed"));
        // Pressing OK dismisses the confirmation; idling the main looper lets the posted
        // navigation run before the started activity is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NeedAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C", next.getStringExtra("ADDRESS_TYPE"));
    }

    @Test
    public void theWorkAddressIsChangedAndShowsOnTheProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class)
                .putExtra("ADDRESS_TYPE", "C").putExtra("HAS_BACK", true);
        ChangeAddressActivity activity = Robolectric.buildActivity(ChangeAddressActivity.class, intent).setup().get();
        enter(activity, "77 Lake Road", "Decatur", "62521");
        // Polls the server row until the new street lands; the null check keeps the wait from
        // failing on a missing row.
        waitUntil(() -> settings() != null && "77 Lake Road".equals(settings().get("work_address").getAsString()));
        assertEquals("62521", settings().get("work_zip").getAsString());
        // Opens the profile afresh, so it must load and show the street that was just saved.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(() -> CheckinSupport.screenText(profile).contains("77 Lake Road"));
    }
}
