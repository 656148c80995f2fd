/*
 * Tests of the main screen, which each start by logging in as the seeded employee through the
 * login screen and building MainActivity from the intent it routes to. One test checks the company
 * name and the messages dialog shown after start; the other walks through settings to logout and
 * checks that the session is gone.
 */
package com.quarivo.selnerix.main;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.message.MessagesDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainActivity main;

    @Before
    public void logInAsEmployee() throws Exception {
        // Clears the session first so the login under test is the only one in effect.
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, "employee", "Secret123");
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void mainScreenShowsTheCompanyAndItsMessages() throws Exception {
        // The messages dialog appears asynchronously after start, so the test waits for it before
        // reading the company name and the list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessagesDialog);

        assertEquals("Northwind Field Services", ((TextView) main.findViewById(R.id.nav_compname_textview)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessagesDialog);
        RecyclerView list = dialog.findViewById(R.id.messages_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheSession() throws Exception {
        main.findViewById(R.id.action_settings).performClick();
        // The settings click starts an intent, which is fed back through onNewIntent so the logout
        // item becomes reachable on this same activity.
        Intent settings = shadowOf(main).getNextStartedActivity();
        main.onNewIntent(settings);

        main.findViewById(R.id.menu_logout).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout must both route to the login screen and drop the stored token.
        assertNull(Session.getToken());
    }
}
