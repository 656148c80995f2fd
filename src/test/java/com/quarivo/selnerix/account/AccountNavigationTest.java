/*
 * Drives the app through Robolectric to check which screen each main menu entry, settings row and
 * profile edit button starts, using the intents the shadow activity records. One test signs in
 * against the stub server and builds the main screen from the login's result intent. It then
 * builds the profile and support screens from the intents their menu items produced, and checks
 * those screens' own links. Recorded intents are popped in the order they were started, so each
 * click has to be checked before the next one, or intents get matched to the wrong buttons.
 */
package com.quarivo.selnerix.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.addresses.activity.ChangeAddressActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.LoginActivityTest;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.settings.activity.ChangeCellPhoneActivity;
import com.quarivo.selnerix.settings.activity.ChangeEmailActivity;
import com.quarivo.selnerix.settings.activity.ChangePasswordActivity;
import com.quarivo.selnerix.settings.activity.ProfileActivity;
import com.quarivo.selnerix.settings.activity.SendFeedbackActivity;
import com.quarivo.selnerix.settings.activity.UserPreferencesActivity;
import com.quarivo.selnerix.settings.activity.WebActivity;
import com.quarivo.selnerix.support.activity.SupportActivity;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.quarivo.selnerix.account.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account screens are reached from the main screen's menu and settings, the profile and support. */
@RunWith(RobolectricTestRunner.class)
public class AccountNavigationTest {

    /**
     * The rule resets the stub server's seeded data before each test, so the user and addresses
     * read here never carry edits made by another test.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Clicks the view with this id and pops the next intent Robolectric recorded for the activity.
     * If the click started nothing, this returns null, and assertOpens then fails on the null
     * intent.
     */
    private static Intent opened(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Looks the id up inside one row instead of the whole screen. This is needed where several
     * rows share an id, such as the profile's edit buttons. The intent is still read from the
     * activity that owns the row.
     */
    private static Intent opened(Activity from, View row, int id) {
        row.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Compares only the class name of the intent's component; extras and flags are not checked.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void mainScreenLeadsToTheProfileTheSettingsAndSupport() throws Exception {
        // Starts with no signed-in session, so the main screen below works with the session this
        // login creates.
        Session.clearSession();
        // logIn hands back the intent the login screen started. Building MainActivity from it
        // gives the main screen the extras the real flow passes.
        Intent next = LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();

        // clickMenuItem runs the options-menu handler directly, and the following
        // getNextStartedActivity pops the one intent it started.
        shadowOf(main).clickMenuItem(R.id.main_menu_profile);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertOpens(ProfileActivity.class, profile);
        shadowOf(main).clickMenuItem(R.id.main_menu_support);
        Intent support = shadowOf(main).getNextStartedActivity();
        assertOpens(SupportActivity.class, support);

        // The intent from the settings action is delivered back to the running main screen through
        // newIntent. That is why the settings rows clicked next are looked up on this same
        // activity.
        controller.newIntent(opened(main, R.id.action_settings));
        assertOpens(UserPreferencesActivity.class, opened(main, R.id.menu_preferences));
        assertOpens(ChangeEmailActivity.class, opened(main, R.id.menu_change_email));
        assertOpens(ChangePasswordActivity.class, opened(main, R.id.menu_change_password));
        assertOpens(SendFeedbackActivity.class, opened(main, R.id.menu_feedback));
        Intent help = opened(main, R.id.menu_help);
        assertOpens(WebActivity.class, help);
        // Help and terms both open WebActivity and differ only by the isTerm extra. Each
        // getBooleanExtra default is the opposite of the expected value, so a missing extra fails
        // the check.
        assertEquals(false, help.getBooleanExtra("isTerm", true));
        assertEquals(true, opened(main, R.id.menu_terms).getBooleanExtra("isTerm", false));

        // Built from the intent the profile menu item produced, not from a bare intent.
        ProfileActivity profileScreen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        ViewGroup userFields = profileScreen.findViewById(R.id.user_fields);
        // The profile fills user_fields only after its data arrives, so the test waits for all
        // five rows. Rows 0, 2 and 4 must hold the email, password and cell phone edit buttons.
        waitUntil(() -> userFields.getChildCount() == 5);
        assertOpens(ChangeEmailActivity.class, opened(profileScreen, userFields.getChildAt(0), R.id.edit_button));
        assertOpens(ChangePasswordActivity.class, opened(profileScreen, userFields.getChildAt(2), R.id.edit_button));
        assertOpens(ChangeCellPhoneActivity.class, opened(profileScreen, userFields.getChildAt(4), R.id.edit_button));
        Intent home = opened(profileScreen, profileScreen.findViewById(R.id.home_address_fields), R.id.edit_button);
        assertOpens(ChangeAddressActivity.class, home);
        // Opening the address screen from the home address row must prefill it with the seeded
        // street.
        assertEquals("12 Elm Street", ((EditTextFieldView) Robolectric.buildActivity(ChangeAddressActivity.class, home).setup().get()
                .findViewById(R.id.address_field)).getValue());

        // Built from the support menu item's intent. Its feedback and help rows must open the same
        // screens as the main screen's rows.
        SupportActivity supportScreen = Robolectric.buildActivity(SupportActivity.class, support).setup().get();
        assertOpens(SendFeedbackActivity.class, opened(supportScreen, R.id.menu_feedback));
        assertOpens(WebActivity.class, opened(supportScreen, R.id.menu_help));
    }
}
