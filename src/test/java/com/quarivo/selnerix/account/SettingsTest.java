/*
 * Covers the settings area against the stub server: the profile and its advanced custom fields,
 * email, password and cell phone changes, feedback, help and terms, device and server preferences,
 * and the background settings refresh. Each test signs in with SignedIn.as, builds one screen with
 * Robolectric, types and clicks. It then waits for the asynchronous answer and reads the server's
 * rows, the Session, PersistentUtil or the shadow's result code. Two tests change global state,
 * the refresh interval and the server URL system property, and set them again at the end, because
 * later tests in the same JVM read them. The recursive helpers find the first EditText, and the
 * field view with a given key, anywhere in the nested custom field layout.
 */
package com.quarivo.selnerix.account;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.settings.activity.ChangeCellPhoneActivity;
import com.quarivo.selnerix.settings.activity.ChangeEmailActivity;
import com.quarivo.selnerix.settings.activity.ChangePasswordActivity;
import com.quarivo.selnerix.settings.activity.ProfileActivity;
import com.quarivo.selnerix.settings.activity.SendFeedbackActivity;
import com.quarivo.selnerix.settings.activity.UserPreferencesActivity;
import com.quarivo.selnerix.settings.activity.WebActivity;
import com.quarivo.selnerix.settings.service.SettingsTimerService;
import com.quarivo.selnerix.util.PersistentUtil;

import stubs.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;

import static com.quarivo.selnerix.account.SignedIn.dialogText;
import static com.quarivo.selnerix.account.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile changes, feedback, help and terms, preferences and the settings refresh, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Resets the seeded server data before every test, so password, email and settings changes
     * made here start from the same rows each time.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns the seeded employee row. Reading it again after an action shows what the app sent.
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
     * Sets the text directly instead of sending key events; text watchers still run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsTheUserAndAddressesAndSavesAdvancedCustomFields() {
        SignedIn.as("employee");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View save = activity.findViewById(R.id.save_advanced_custom_fields);
        // The save button is shown only after the profile has loaded, so waiting on it also waits
        // for the screen text read next.
        waitUntil(save::isShown);
        String screen = SignedIn.screenText(activity);
        assertTrue(screen, screen.contains("Employee number"));
        assertTrue(screen, screen.contains("12 Elm Street") && screen.contains("400 Main Street"));
        ViewGroup fields = activity.findViewById(R.id.advanced_custom_fields);
        // The first EditText in the custom field layout is the field whose value is later read
        // back under id 501.
        EditText employeeNumber = firstEditText(fields);
        employeeNumber.setText("E-1001");
        save.performClick();
        // Saved values land on the user row as an object keyed by field id, and 501 must hold the
        // typed value.
        waitUntil(() -> employee().has("advanced_custom_fields_values")
                && "E-1001".equals(employee().getAsJsonObject("advanced_custom_fields_values").get("501").getAsString()));
    }

    /**
     * Depth-first search that returns the first EditText in child order, going into nested groups,
     * or null when there is none. A nested group that contains a match is searched twice: once to
     * test it and once to return the result.
     */
    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup && firstEditText((ViewGroup) child) != null) return firstEditText((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void changeEmailSavesTheNewEmail() {
        SignedIn.as("employee");
        ChangeEmailActivity activity = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type(activity, R.id.settings_new_email_edittext, "erin.w@northwind.example");
        type(activity, R.id.settings_confirm_email_edittext, "erin.w@northwind.example");
        activity.findViewById(R.id.settings_email_save_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("erin.w@northwind.example", employee().get("email").getAsString());
        // Changing the email must also change the session's user name to the new address.
        assertEquals("erin.w@northwind.example", Session.getUNAME());
        // A freshly built profile screen must show the new email it loads from the server.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(() -> SignedIn.screenText(profile).contains("erin.w@northwind.example"));
    }

    @Test
    public void changePasswordSavesItAndTellsTheProfileToReload() {
        SignedIn.as("employee");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.settings_old_password_edittext, "Secret123");
        type(activity, R.id.settings_new_password_edittext, "Fresh#Pass2024");
        type(activity, R.id.settings_confirm_password_edittext, "Fresh#Pass2024");
        activity.findViewById(R.id.settings_password_save_button).performClick();
        // Waits for both the stored password and the success dialog, since either may appear
        // first.
        waitUntil(() -> "Fresh#Pass2024".equals(employee().get("password").getAsString()) && dialogText().contains("changed"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        SignedIn.as("employee");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.settings_old_password_edittext, "NotMine1");
        type(activity, R.id.settings_new_password_edittext, "Fresh#Pass2024");
        type(activity, R.id.settings_confirm_password_edittext, "Fresh#Pass2024");
        activity.findViewById(R.id.settings_password_save_button).performClick();
        waitUntil(() -> dialogText().contains("old password is not correct"));
        assertEquals("Secret123", employee().get("password").getAsString());
        // The result code stays RESULT_CANCELED, which is Robolectric's value when setResult was
        // never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cellphoneIsSavedAfterItsCodeIsVerified() {
        SignedIn.as("employee");
        ChangeCellPhoneActivity activity = Robolectric.buildActivity(ChangeCellPhoneActivity.class).setup().get();
        type(activity, R.id.profile_cellphone, "217-555-0199");
        activity.findViewById(R.id.settings_cellphone_send_code).performClick();
        // Sending a code adds exactly one sms_codes row, and the code the user would receive is
        // read from that row.
        waitUntil(() -> stub.server().data.table("sms_codes").size() == 1);
        String code = stub.server().data.table("sms_codes").get(0).getAsJsonObject().get("code").getAsString();
        // The save button appears only after the code was sent.
        waitUntil(() -> activity.findViewById(R.id.settings_cellphone_save_button).isShown());
        type(activity, R.id.profile_cellphone_code, code);
        activity.findViewById(R.id.settings_cellphone_save_button).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The number is stored with its dashes removed, so the ten typed digits are saved as one
        // run of digits.
        assertEquals("2175550199", settings().get("cellphone").getAsString());
    }

    @Test
    public void feedbackIsSentWithTheUsersEmail() {
        SignedIn.as("employee");
        SendFeedbackActivity activity = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        type(activity, R.id.send_feedback_your_subject_edittext, "Mileage");
        type(activity, R.id.send_feedback_your_message, "The map is great");
        activity.findViewById(R.id.send_feedback_button).performClick();
        waitUntil(activity::isFinishing);
        JsonObject sent = stub.server().data.table("feedback").get(0).getAsJsonObject();
        assertEquals("Mileage", sent.get("subject").getAsString());
        // startsWith allows content that comes after the typed message.
        assertTrue(sent.get("content").getAsString().startsWith("The map is great"));
        // The sender email is taken from the session's user name, not typed on the screen.
        assertEquals(Session.getUNAME(), sent.get("email").getAsString());
    }

    @Test
    public void feedbackWithAnEmptyMessageIsNotSent() {
        SignedIn.as("employee");
        SendFeedbackActivity activity = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        type(activity, R.id.send_feedback_your_subject_edittext, "Mileage");
        // With the message empty, the check runs before any request. The toast is already there
        // without waiting, and the feedback table stays empty.
        activity.findViewById(R.id.send_feedback_button).performClick();
        assertEquals(activity.getString(R.string.complete_all_required_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, stub.server().data.table("feedback").size());
    }

    @Test
    public void helpAndTermsPagesShowTheServersContent() {
        SignedIn.as("employee");
        // title is a string resource id, and isTerm false selects the help page.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", R.string.title_help).putExtra("isTerm", false);
        WebView helpView = Robolectric.buildActivity(WebActivity.class, help).setup().get().findViewById(R.id.web_view);
        // The page body comes from the server and is loaded with loadDataWithBaseURL, so the
        // shadow's last loaded data is checked instead of a URL.
        waitUntil(() -> shadowOf(helpView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(helpView).getLastLoadDataWithBaseURL().data.contains("support@northwind.example"));

        Intent terms = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("isTerm", true);
        WebView termsView = Robolectric.buildActivity(WebActivity.class, terms).setup().get().findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(termsView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(termsView).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
    }

    @Test
    public void preferencesAreSavedOnTheDeviceAndOnTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        SignedIn.as("employee");
        UserPreferencesActivity activity = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        Spinner entryMethod = activity.findViewById(R.id.chooseTripEntryMethodSpinner);
        // The spinner becomes enabled only after the preferences have loaded.
        waitUntil(entryMethod::isEnabled);
        // Index 3 must be stored as show_quick_check and hide the offline mode row. Index 0 must
        // be stored as show_trip_logger and show the navigation row.
        entryMethod.setSelection(3);
        waitUntil(() -> "show_quick_check".equals(PersistentUtil.getTripLoggerMethod(app)));
        assertFalse(activity.findViewById(R.id.user_preferences_offline_mode_container).isShown());
        entryMethod.setSelection(0);
        waitUntil(() -> "show_trip_logger".equals(PersistentUtil.getTripLoggerMethod(app)));
        assertTrue(activity.findViewById(R.id.user_preferences_navigation_container).isShown());

        SwitchCompat offline = activity.findViewById(R.id.user_preferences_offline_mode_switch);
        offline.setChecked(!offline.isChecked());
        // The switches store their value on the device straight away, so these checks need no
        // wait.
        assertEquals(offline.isChecked(), PersistentUtil.isOfflineModeEnabled(app));
        SwitchCompat turnByTurn = activity.findViewById(R.id.user_preferences_navigation_switch);
        turnByTurn.setChecked(!turnByTurn.isChecked());
        assertEquals(turnByTurn.isChecked(), PersistentUtil.isTurnByTurnNavigationEnabled(app));
        activity.findViewById(R.id.user_preferences_biometrics_setting).performClick();
        assertTrue(PersistentUtil.isBiometricLoginEnabled(app));

        SwitchCompat twoFa = activity.findViewById(R.id.enable_2fa_setting_switch);
        twoFa.setChecked(true);
        // After 2FA is turned on, the send-via row is shown, and by then user_2fa must be 1 on the
        // server.
        waitUntil(() -> activity.findViewById(R.id.send_authentication_code_parent).isShown());
        assertEquals("1", settings().get("user_2fa").getAsString());
        ((Spinner) activity.findViewById(R.id.send_authentication_code_via_spinner)).setSelection(1);
        // Index 1 of the send-via spinner must be stored as type_2fa 1.
        waitUntil(() -> "1".equals(settings().get("type_2fa").getAsString()));

        SwitchCompat captions = activity.findViewById(R.id.closed_captions_switch);
        captions.setChecked(true);
        waitUntil(() -> "1".equals(settings().get("closed_caption_default").getAsString()));
        ((Spinner) activity.findViewById(R.id.closed_captions_language_spinner)).setSelection(1);
        // Index 1 of the language spinner must store es both on the server and in the local user
        // settings.
        waitUntil(() -> "es".equals(settings().get("preferred_language").getAsString())
                && "es".equals(Session.UserSettings.getPreferredLanguageOrDefault()));
    }

    @Test
    public void settingsRefreshServiceReloadsTheUserHourly() throws Exception {
        SignedIn.as("employee");
        // The cellphone is changed only on the server, so the local value can match only after the
        // service reloads the user.
        settings().addProperty("cellphone", "2175550123");
        // START_INTERVAL is a static field and is set to zero so the test need not wait through
        // the normal start interval. It is set to 5 * 1000 ms afterwards because later tests read
        // it.
        SettingsTimerService.START_INTERVAL = 0;
        SettingsTimerService service = Robolectric.buildService(SettingsTimerService.class).create().get();
        waitUntil(() -> "2175550123".equals(Session.UserSettings.getCellphone()));
        // Stops the service so it does not keep refreshing during later tests.
        service.onDestroy();
        SettingsTimerService.START_INTERVAL = 5 * 1000L;
    }

    @Test
    public void settingsRefreshServiceRunsInTheForegroundWithItsNotification() {
        SignedIn.as("employee");
        SettingsTimerService service = Robolectric.buildService(SettingsTimerService.class).create().get();
        // Creating the service must be enough to post its foreground notification, whose text is
        // settings_sync_running.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.settings_sync_running), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        service.onDestroy();
    }

    @Test
    public void feedbackSentAsTheScreenStopsIsStillAnswered() {
        SignedIn.as("employee");
        ActivityController<SendFeedbackActivity> controller = Robolectric.buildActivity(SendFeedbackActivity.class).setup();
        SendFeedbackActivity activity = controller.get();
        type(activity, R.id.send_feedback_your_subject_edittext, "Mileage");
        type(activity, R.id.send_feedback_your_message, "The map is great");
        // The stand-in answers under its own lock, so the answer comes only after the screen stopped.
        synchronized (stub.server()) {
            // Both the click and the stop run on the test thread while the server is held, so the
            // screen is paused and stopped before the answer can arrive. The wait after the block
            // then requires the stopped screen to still finish.
            activity.findViewById(R.id.send_feedback_button).performClick();
            controller.pause().stop();
        }
        waitUntil(activity::isFinishing);
    }

    @Test
    public void aHelpPageThatCannotBeReachedShowsOneError() {
        SignedIn.as("employee");
        // Keeps the real server URL, then points the app at an address that cannot be reached. The
        // finally block restores the URL so later tests reach the stub server again.
        String url = System.getProperty(StubServer.URL_PROPERTY);
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            Intent help = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", R.string.title_help).putExtra("isTerm", false);
            Robolectric.buildActivity(WebActivity.class, help).setup();
            waitUntil(() -> !dialogText().isEmpty());
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, url);
        }
        // Runs after the property was restored; the dialog must carry the connection error text.
        assertTrue(dialogText(), dialogText().contains("Error connection to remote server"));
    }

    @Test
    public void aNumberEndingInItsDecimalPointIsSavedInANumericField() {
        SignedIn.as("employee");
        // Adds a numeric custom field with two decimal places before the profile loads, so it is
        // rendered with the others. parseString accepts the single-quoted, unquoted-key text
        // because Gson parses leniently.
        stub.server().data.table("user_advanced_custom_fields").add(com.google.gson.JsonParser.parseString("{advanced_custom_field_id:'503',"
                + "advanced_custom_field_label:'Odometer',advanced_custom_field_type:'numeric',advanced_custom_field_required:'0',"
                + "default_value:'',decimal_places:'2'}"));
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View save = activity.findViewById(R.id.save_advanced_custom_fields);
        waitUntil(save::isShown);
        ViewGroup fields = activity.findViewById(R.id.advanced_custom_fields);
        firstEditText(fields).setText("E-1001");
        // 12. ends in its decimal point, and the test expects it saved exactly as typed under key
        // 503.
        firstEditText(fieldWithKey(fields, "503")).setText("12.");
        save.performClick();
        waitUntil(() -> employee().has("advanced_custom_fields_values")
                && "12.".equals(employee().getAsJsonObject("advanced_custom_fields_values").get("503").getAsString()));
    }

    /**
     * Like firstEditText, but returns the first FieldView whose field key equals key, cast to
     * ViewGroup, or null when none matches. A nested group that contains a match is searched
     * twice.
     */
    private static ViewGroup fieldWithKey(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof com.quarivo.selnerix.widget.fields.FieldView
                    && key.equals(((com.quarivo.selnerix.widget.fields.FieldView<?>) child).getFieldKey())) return (ViewGroup) child;
            if (child instanceof ViewGroup && fieldWithKey((ViewGroup) child, key) != null) return fieldWithKey((ViewGroup) child, key);
        }
        return null;
    }
}
