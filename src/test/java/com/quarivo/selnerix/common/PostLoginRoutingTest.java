/*
 * Checks which screen a successful login leads to, given flags in the stub server's user and
 * company settings. loginAfter resets the server data and the session, applies one change and logs
 * the employee in. It returns the intent the login screen starts, and screenAfter reduces that
 * intent to the target class name. Each check in the first test therefore sees only its own
 * change, never one left by the check before it. The last test opens MainActivity with no session
 * and expects it to send the user to login.
 */
package com.quarivo.selnerix.common;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.addresses.activity.NeedAddressActivity;
import com.quarivo.selnerix.expiredpassword.activity.ExpiredPasswordActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.NeedConfirmEmailAndPasswordActivity;
import com.quarivo.selnerix.login.activity.NeedConfirmPasswordActivity;
import com.quarivo.selnerix.login.activity.TwoFAActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PostLoginRoutingTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private JsonObject userSettings() {
        // Returns user 11's user_settings row, or null if the server data has none.
        return stub.server().data.find("user_settings", "user_id", "11");
    }

    private JsonObject companySettings() {
        // company_settings is a single object in db rather than a table, so it is read directly.
        return stub.server().data.db.getAsJsonObject("company_settings");
    }

    /** Logs the employee in after changing the seeded settings, and returns the screen reached. */
    private Intent loginAfter(Runnable change) throws Exception {
        // The reset comes first so the change is applied to freshly seeded data; doing them the
        // other way round would lose the change.
        stub.server().reset();
        Session.clearSession();
        change.run();
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
    }

    private String screenAfter(Runnable change) throws Exception {
        return loginAfter(change).getComponent().getClassName();
    }

    @Test
    public void loginGoesToTheFirstStepTheSettingsAskFor() throws Exception {
        assertEquals(NeedConfirmPasswordActivity.class.getName(),
                screenAfter(() -> userSettings().addProperty("change_password_after_reset", "1")));
        assertEquals(NeedConfirmEmailAndPasswordActivity.class.getName(),
                screenAfter(() -> userSettings().addProperty("need_confirm_email_password", "1")));
        assertEquals(TwoFAActivity.class.getName(),
                screenAfter(() -> userSettings().addProperty("user_2fa", "1")));

        Intent home = loginAfter(() -> userSettings().addProperty("need_confirm_home_address", "1"));
        assertEquals(NeedAddressActivity.class.getName(), home.getComponent().getClassName());
        // The address screen is told which address to ask for through ADDRESS_TYPE; the
        // home-address flag gives "P".
        assertEquals("P", home.getStringExtra(NeedAddressActivity.ADDRESS_TYPE));

        // With expiry on, a password changed longer ago than the company's limit has expired; a
        // recent one has not.
        assertEquals(ExpiredPasswordActivity.class.getName(), screenAfter(() -> {
            // password_expire set to 1 turns expiry on, and a last change long past exceeds that
            // limit.
            companySettings().addProperty("password_expire", 1);
            userSettings().addProperty("password_last_change", "2020-01-01");
        }));
        assertEquals(MainActivity.class.getName(), screenAfter(() -> {
            companySettings().addProperty("password_expire", 1);
            // A last change dated today stays within the limit, so login reaches MainActivity.
            userSettings().addProperty("password_last_change", DateUtil.formatDate(new java.util.Date()));
        }));
    }

    @Test
    public void aScreenOpenedWithoutASessionGoesToLogin() {
        Session.clearSession();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // The started intent is only recorded, not run, so its target can be checked directly.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting login, MainActivity must finish itself.
        assertTrue(controller.get().isFinishing());
    }
}
