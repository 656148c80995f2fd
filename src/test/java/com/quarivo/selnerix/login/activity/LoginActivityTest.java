/*
 * Tests of the login screen against the stub server, with the stored session cleared before each
 * test. The two public static helpers, waitFor and logIn, are also used by the main-screen and
 * trip tests to log in through the real screen. logIn types the credentials, presses the button
 * and returns the started activity, or null once an error message shows.
 */
package com.quarivo.selnerix.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void noSession() {
        // Clears any session left by an earlier test, so assertions on Session see only this
        // test's login.
        Session.clearSession();
    }

    /**
     * Polls the condition for up to 10 seconds, running main looper tasks and sleeping 20 ms
     * between checks. It returns quietly on timeout, so callers still need their own assertion.
     * The final idle runs any work posted by the last step.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the screen it routes to. */
    public static Intent logIn(LoginActivity activity, String username, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the shadow's queue when read.
        final Intent[] next = new Intent[1];
        // Stops at whichever comes first: a started screen or a visible login message. It returns
        // null in the second case.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || activity.findViewById(R.id.login_message).getVisibility() == View.VISIBLE);
        return next[0];
    }

    @Test
    public void seededEmployeeLogsInToTheMainScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = logIn(activity, "employee", "Secret123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The session token must equal the token the stub server stored on the employee user row.
        String token = stub.server().data.find("users", "username", "employee").get("token").getAsString();
        assertEquals(token, Session.getToken());
    }

    @Test
    public void wrongPasswordIsShownAsAnError() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = logIn(activity, "employee", "not-the-password");

        assertNull(next);
        assertEquals("Invalid username or password.", ((TextView) activity.findViewById(R.id.login_message)).getText().toString());
        // A rejected login leaves no user in the session.
        assertNull(Session.getUser());
    }

    @Test
    public void emptyUsernameIsCaughtBeforeAnyRequest() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_password)).setText("Secret123");

        activity.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty username is flagged on the field itself. No screen starts and the employee's
        // stored token stays JSON null, showing no login reached the server.
        assertNotNull(((EditText) activity.findViewById(R.id.login_username)).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(stub.server().data.find("users", "username", "employee").get("token").isJsonNull());
    }

    @Test
    public void anUnreachableServerIsReportedAsAConnectionError() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String url = System.getProperty("selnerix.stub.url");
        // Points the app at local port 1 so the request fails to connect. The finally block
        // restores the stub's URL for later tests.
        System.setProperty("selnerix.stub.url", "http://127.0.0.1:1/");
        try {
            assertNull(logIn(activity, "employee", "Secret123"));
        } finally {
            System.setProperty("selnerix.stub.url", url);
        }
        assertEquals("Error connection to remote server", ((TextView) activity.findViewById(R.id.login_message)).getText().toString());
    }
}
