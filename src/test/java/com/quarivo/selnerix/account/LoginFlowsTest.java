/*
 * Exercises each sign-in path other than a plain username and password: single sign-on through a
 * web page, a saved session, support contacts, two-factor codes, password and username recovery,
 * forced confirmation and an expired password. Each test builds screens with Robolectric, types
 * into fields and clicks. It then waits for the asynchronous answer and checks both the next
 * started intent and the rows the stub server now holds. The helpers read the seeded user,
 * settings and code rows straight from the server data, so assertions see what the app actually
 * sent. Tests that need a signed-in start call SignedIn.as; the others clear the Session first.
 */
package com.quarivo.selnerix.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.expiredpassword.activity.ExpiredPasswordActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.LoginActivityTest;
import com.quarivo.selnerix.login.activity.NeedConfirmEmailAndPasswordActivity;
import com.quarivo.selnerix.login.activity.NeedConfirmPasswordActivity;
import com.quarivo.selnerix.login.activity.ResetPasswordActivity;
import com.quarivo.selnerix.login.activity.ResetUsernameActivity;
import com.quarivo.selnerix.login.activity.SsoLoginActivity;
import com.quarivo.selnerix.login.activity.TwoFAActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.quarivo.selnerix.account.SignedIn.dialogText;
import static com.quarivo.selnerix.account.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in flows besides the credential login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {

    /**
     * The seed is reset before every test, so edits to user or settings rows here do not leak into
     * the next test.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns the seeded user row whose username is employee. Tests change server state by editing
     * these rows in place, as the two-factor test does with the settings row.
     */
    private JsonObject employee() {
        return stub.server().data.find("users", "username", "employee");
    }

    /**
     * The settings row with user_id 11, which these tests treat as the employee's.
     */
    private JsonObject settings() {
        return stub.server().data.find("user_settings", "user_id", "11");
    }

    /**
     * Walks the whole two_fa_codes table and keeps the last code, so after a resend it returns the
     * newer one. It returns null when the table is empty.
     */
    private String pendingCode() {
        String code = null;
        for (JsonElement e : stub.server().data.table("two_fa_codes")) code = e.getAsJsonObject().get("code").getAsString();
        return code;
    }

    /**
     * Sets the text directly instead of sending key events; the field's text watchers still run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void ssoSignInTakesTheTokenFromTheSignInPagesFinalUrl() throws Exception {
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The SSO button first asks for a choice in a dialog. Picking item 0 must start
        // SsoLoginActivity with the typed domain in the DOMAIN extra.
        login.findViewById(R.id.login_sso_button).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(SignedIn.DOMAIN, intent.getStringExtra("DOMAIN"));
        SsoLoginActivity activity = Robolectric.buildActivity(SsoLoginActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // The screen only records the SSO URL in the WebView and Robolectric does not fetch it, so
        // the steps below play the page by hand.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(stub.server().url() + "mobile/mapi/index.php?method=SsoLogin&domain=northwind"));

        // What the WebView does: show the sign-in form, post it, follow the redirect.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        // The GET must return a form with a password field before the test posts credentials to
        // it.
        assertTrue(http.newCall(new Request.Builder().url(page).build()).execute().body().string().contains("name=\"password\""));
        // Redirects are turned off, so the Location header of the post's answer stays available.
        // It is resolved against the page URL in case it is relative.
        Response posted = http.newCall(new Request.Builder().url(page)
                .post(new FormBody.Builder().add("username", "employee").add("password", "Secret123").build()).build()).execute();
        String finalUrl = HttpUrl.get(page).resolve(posted.header("Location")).toString();
        // Calling onPageFinished with the final URL is the step this test expects the app's
        // WebViewClient to take the token from.
        shadowOf(web).getWebViewClient().onPageFinished(web, finalUrl);

        String token = employee().get("token").getAsString();
        // The session must end up with exactly the token stored on the user row.
        waitUntil(() -> token.equals(Session.getToken()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // Only checks that some screen other than login opens next.
        assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedSessionSignsInAgainWithoutTheForm() throws Exception {
        SignedIn.deviceCipher();
        Session.clearSession();
        LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        // Clearing the in-memory session after a real login leaves whatever that login saved. The
        // next login screen must then start MainActivity without any typing.
        Session.clearSession();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // peek leaves the intent in place so the next line can pop it.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(employee().get("token").getAsString(), Session.getToken());
    }

    @Test
    public void loginScreenShowsTheCompanysSupportContacts() {
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The support contacts belong to a company, so the domain is typed before the support link
        // is clicked.
        type(login, R.id.login_domain, SignedIn.DOMAIN);
        login.findViewById(R.id.login_support).performClick();
        waitUntil(() -> dialogText().contains("support@northwind.example"));
        assertTrue(dialogText().contains("Fleet Support Desk") && dialogText().contains("555-0100"));
    }

    @Test
    public void twoFactorSignInSendsResendsAndValidatesTheCode() {
        Session.clearSession();
        // Setting user_2fa to 1 on the seeded settings row makes this login stop at the second
        // factor.
        stub.server().data.find("user_settings", "user_id", "11").addProperty("user_2fa", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "employee");
        type(login, R.id.login_password, "Secret123");
        type(login, R.id.login_domain, SignedIn.DOMAIN);
        login.findViewById(R.id.login_button).performClick();
        // The test waits until the login screen has started something, then requires that it is
        // TwoFAActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent second = shadowOf(login).getNextStartedActivity();
        assertEquals(TwoFAActivity.class.getName(), second.getComponent().getClassName());

        TwoFAActivity activity = Robolectric.buildActivity(TwoFAActivity.class, second).setup().get();
        activity.findViewById(R.id.send_code).performClick();
        // The code field becomes visible only after the server answers the send request.
        waitUntil(() -> activity.findViewById(R.id.one_time_code).getVisibility() == View.VISIBLE);
        String first = pendingCode();
        assertNotNull(first);

        TextView label = activity.findViewById(R.id.code_expire_label);
        // The resend link is a ClickableSpan inside the expiry label's text, so it is clicked
        // through the span rather than the view.
        ClickableSpan[] resend = ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class);
        resend[0].onClick(label);
        // A resend adds a second row instead of replacing the first, so the table holds two codes.
        waitUntil(() -> stub.server().data.table("two_fa_codes").size() == 2);

        // pendingCode returns the newer of the two codes.
        type(activity, R.id.one_time_code, pendingCode());
        activity.findViewById(R.id.send_code).performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> activity.isFinishing());
        assertNotNull(shadow.getNextStartedActivity());
        // A valid code finishes the screen and starts the next one. The server must then hold no
        // pending codes, neither the used one nor the earlier one.
        assertEquals(0, stub.server().data.table("two_fa_codes").size());
    }

    @Test
    public void aWrongTwoFactorCodeIsRefused() {
        // Signs in through the helper so TwoFAActivity can be built directly without going through
        // login.
        SignedIn.as("employee");
        TwoFAActivity activity = Robolectric.buildActivity(TwoFAActivity.class).setup().get();
        activity.findViewById(R.id.send_code).performClick();
        waitUntil(() -> pendingCode() != null && activity.findViewById(R.id.one_time_code).getVisibility() == View.VISIBLE);
        // Picks a six-digit code that differs from the pending one, whichever it is, so the wrong
        // code can never match by chance.
        type(activity, R.id.one_time_code, pendingCode().equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.send_code).performClick();
        waitUntil(() -> dialogText().contains("not valid"));
        // A refused code leaves the screen open and the pending code on the server.
        assertTrue(!activity.isFinishing());
        assertNotNull(pendingCode());
    }

    @Test
    public void resetPasswordMailsATemporaryPasswordAndAnswersTheLoginScreen() {
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, "employee");
        type(login, R.id.login_domain, SignedIn.DOMAIN);
        login.findViewById(R.id.login_forgot_password).performClick();
        // Forgot password starts its screen for a result. The intent is taken from that for-result
        // record so the same intent can be used to hand the result back.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(activity, R.id.username_reset_password_edittext, "employee");
        activity.findViewById(R.id.reset_password_save_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The login screen reacts only when it gets the result, so the reset screen's result
        // intent is delivered to it by hand.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The login screen must then show the seeded user's email address.
        assertTrue(SignedIn.screenText(login).contains("erin.walker@northwind.example"));
        // The server must have replaced the password and set change_password_after_reset to 1.
        assertNotEquals("Secret123", employee().get("password").getAsString());
        assertEquals("1", settings().get("change_password_after_reset").getAsString());
    }

    @Test
    public void forgotUsernameMailsTheUsername() {
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_domain, SignedIn.DOMAIN);
        login.findViewById(R.id.login_forgot_username).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        ResetUsernameActivity activity = Robolectric.buildActivity(ResetUsernameActivity.class, intent).setup().get();
        // The username is looked up by email. The stub records the recovered username as the body
        // of the first outbox row.
        type(activity, R.id.username_edittext, "erin.walker@northwind.example");
        activity.findViewById(R.id.reset_username_save_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("employee", stub.server().data.table("outbox").get(0).getAsJsonObject().get("body").getAsString());
    }

    @Test
    public void confirmEmailAndPasswordSavesBothAndContinues() {
        SignedIn.as("employee");
        NeedConfirmEmailAndPasswordActivity activity = Robolectric.buildActivity(NeedConfirmEmailAndPasswordActivity.class).setup().get();
        type(activity, R.id.settings_email_edittext, "erin@northwind.example");
        type(activity, R.id.settings_new_password_edittext, "Fresh#Pass2024");
        type(activity, R.id.settings_confirm_password_edittext, "Fresh#Pass2024");
        activity.findViewById(R.id.settings_password_save_button).performClick();
        // Saving shows a confirmation dialog, and the screen moves on only after that dialog is
        // confirmed.
        waitUntil(() -> dialogText().contains(activity.getString(R.string.user_settings_confirmed)));
        SignedIn.confirmDialog();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Both values must be saved on the user row in one flow.
        assertEquals("erin@northwind.example", employee().get("email").getAsString());
        assertEquals("Fresh#Pass2024", employee().get("password").getAsString());
    }

    @Test
    public void changePasswordAfterResetSavesItAndLogsOut() {
        SignedIn.as("employee");
        NeedConfirmPasswordActivity activity = Robolectric.buildActivity(NeedConfirmPasswordActivity.class).setup().get();
        type(activity, R.id.settings_new_password_edittext, "Fresh#Pass2024");
        type(activity, R.id.settings_confirm_password_edittext, "Fresh#Pass2024");
        activity.findViewById(R.id.settings_password_save_button).performClick();
        waitUntil(() -> dialogText().contains(activity.getString(R.string.user_settings_confirmed)));
        SignedIn.confirmDialog();
        // Unlike the email-and-password case, this screen returns to login after confirming
        // instead of continuing.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Fresh#Pass2024", employee().get("password").getAsString());
    }

    @Test
    public void expiredPasswordIsChangedThenTheMainScreenOpens() throws Exception {
        Session.clearSession();
        // Setting password_expire in the company settings and an old password_last_change makes
        // this login end on ExpiredPasswordActivity instead of the main screen.
        stub.server().data.db.getAsJsonObject("company_settings").addProperty("password_expire", 1);
        settings().addProperty("password_last_change", "2020-01-01");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Here logIn hands back the intent for the expired-password screen.
        Intent intent = LoginActivityTest.logIn(login, "employee", "Secret123");
        ExpiredPasswordActivity activity = Robolectric.buildActivity(ExpiredPasswordActivity.class, intent).setup().get();
        type(activity, R.id.settings_old_password_edittext, "Secret123");
        type(activity, R.id.settings_new_password_edittext, "Fresh#Pass2024");
        type(activity, R.id.settings_confirm_password_edittext, "Fresh#Pass2024");
        activity.findViewById(R.id.settings_password_save_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Fresh#Pass2024", employee().get("password").getAsString());
        // Handing RESULT_OK back to the login screen is what makes it go on to MainActivity.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
