/*
 * Shows and edits the user's settings. Some are local preferences stored through PersistentUtil:
 * biometric login, offline mode, turn-by-turn navigation and trip entry method. Others are account
 * settings saved on the server through UserPreferencePresenter: two-factor authentication, closed
 * captions and caption language. onCreate builds the views from Session data and stored
 * preferences. If the trip logger is available and the device is online, it then asks the
 * presenter for trip counts. The presenter replies through the UserPreferenceView methods.
 * showInfoCount may force a trip entry method and lock its spinner, and the other show callbacks
 * copy saved values into the session's user settings.
 */
package com.quarivo.selnerix.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.Session.CompanySettings;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.settings.presenter.UserPreferencePresenter;
import com.quarivo.selnerix.settings.view.UserPreferenceView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.fingerprint.BiometricUtils;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.login.settings.CaptionLanguage;
import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;

public class UserPreferencesActivity extends BaseActivity implements UserPreferenceView {

    private RelativeLayout offlineModeContainer;
    private SwitchCompat offlineModeSwitch, biometricsSwitch;
    private AppCompatSpinner chooseTripEntryMethodSpinner, sendAuthenticationCodeViaSpinner,
            closedCaptionsLanguageSpinner;
    private View chooseTripEntryMethodDisabled, sendAuthenticationCodeParent;
    private SwitchCompat enable2faSettingSwitch, closedCaptionsSwitch;
    private TripCountInfo tripCountInfo;

    private RelativeLayout navigationContainer;
    private UserPreferencePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preferences);
        // The presenter must exist before initAccountSettings attaches listeners that call it.
        // Spinners report their first selection only after layout, so those callbacks also find
        // mPresenter set.
        mPresenter = new UserPreferencePresenter();
        mPresenter.attachView(UserPreferencesActivity.this);
        // initViews runs before initAccountSettings and initToolbar. It looks up the trip logger
        // views that handleTripEntryMethod dereferences, and it may call that method for a first
        // stored method.
        initViews();
        initAccountSettings();
        initToolbar();
        // Trip counts are requested only with the trip logger and when online. Without that reply
        // showInfoCount never runs, so the spinner keeps the disabled state set in initViews.
        if (Session.getUser() != null && Session.getUser().getLoginResult() != null
                && Session.getUser().getLoginResult().isTripLoggerAvailable()) {
            if (Util.hasNetworkConnection(this)) {
                mPresenter.getTripCount();
            }
        }

    }

    private void initViews() {
        initBiometrics();

        // The offline, navigation and trip entry views are looked up only when the trip logger is
        // available. Otherwise their fields stay null, and the trip count request in onCreate,
        // which leads to showInfoCount, is gated by the same condition.
        if (Session.getUser() != null && Session.getUser().getLoginResult() != null
                && Session.getUser().getLoginResult().isTripLoggerAvailable()) {
            offlineModeContainer = (RelativeLayout) findViewById(R.id.user_preferences_offline_mode_container);
            navigationContainer = findViewById(R.id.user_preferences_navigation_container);
            offlineModeSwitch = (SwitchCompat) findViewById(R.id.user_preferences_offline_mode_switch);
            offlineModeSwitch.setChecked(PersistentUtil.isOfflineModeEnabled(this));
            // The listener is attached before the network check below. Forcing the switch on while
            // offline therefore also stores offline mode as enabled.
            offlineModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    PersistentUtil.setOfflineModeEnabled(this, true);
                } else {
                    PersistentUtil.setOfflineModeEnabled(this, false);
                }
            });

            SwitchCompat navigationToggle = findViewById(R.id.user_preferences_navigation_switch);
            navigationToggle.setChecked(PersistentUtil.isTurnByTurnNavigationEnabled(this));
            navigationToggle.setOnCheckedChangeListener((buttonView, isChecked) -> PersistentUtil.setTurnByTurnNavigation(this, isChecked));

            // With no network connection, offline mode is switched on whatever was stored, and the
            // listener above saves it.
            if (!Util.hasNetworkConnection(this)) {
                offlineModeSwitch.setChecked(true);
            }
            chooseTripEntryMethodSpinner = findViewById(R.id.chooseTripEntryMethodSpinner);
            chooseTripEntryMethodDisabled = findViewById(R.id.choose_trip_entry_method_disabled);
            // Options are added in a fixed order: trip logger, check-in with quick capture,
            // check-in, quick capture. The combined option appears only when both check-in and
            // quick capture are shown. For example, with trip logger off and both others on, the
            // list is combined, check-in, quick capture.
            List<String> spinnerArray = new ArrayList<>();
            if (CompanySettings.showTripLogger()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_triplogger));
            }
            if (CompanySettings.showCheckIn() && CompanySettings.showQuickCapture()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_checkin_quickcapture));
            }
            if (CompanySettings.showCheckIn()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_checkin));
            }
            if (CompanySettings.showQuickCapture()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_quickcapture));
            }
            String method = PersistentUtil.getTripLoggerMethod(this);
            if (!spinnerArray.isEmpty()) {
                // With no stored method, the first option is stored. In the example above that is
                // the combined option, saved as "show_checkin_quick_check".
                if (method == null) {
                    handleTripEntryMethod(spinnerArray.get(0));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, spinnerArray.toArray(new String[0]));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                chooseTripEntryMethodSpinner.setAdapter(adapter);
                // The spinner starts disabled; only showInfoCount can enable it, after the trip
                // counts arrive.
                chooseTripEntryMethodSpinner.setEnabled(false);
                // The spinner reports its initial selection after layout as well as user picks.
                // Either way the chosen label is stored through handleTripEntryMethod.
                chooseTripEntryMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        handleTripEntryMethod(parent.getSelectedItem().toString());
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // The position is that of the option whose label matches the stored method, or 0
                // when none matches.
                if (getTripLoggerSelectedPosition() < spinnerArray.size()) {
                    chooseTripEntryMethodSpinner.setSelection(getTripLoggerSelectedPosition());
                }
            } else {
                // No company setting allows any method, so the whole trip entry row is hidden.
                findViewById(R.id.choose_trip_entry_method_layout).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.choose_trip_entry_method_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Two-factor authentication (on/off and how the code is sent), closed captions by default and
     * the caption language. Each change is saved on the server; the listeners are attached after
     * the stored values are shown, and a spinner only saves a value different from the stored one.
     */
    private void initAccountSettings() {
        enable2faSettingSwitch = findViewById(R.id.enable_2fa_setting_switch);
        sendAuthenticationCodeParent = findViewById(R.id.send_authentication_code_parent);
        sendAuthenticationCodeViaSpinner = findViewById(R.id.send_authentication_code_via_spinner);
        enable2faSettingSwitch.setChecked(Session.UserSettings.isUser2faMandatory());
        // The stored 2FA type is used directly as the spinner position. The same value is compared
        // with positions in the listener below, so the type values follow the order of the
        // spinner's entries.
        sendAuthenticationCodeViaSpinner.setSelection(Session.UserSettings.getType2fa());
        // The row for choosing how the code is sent is visible only while two-factor
        // authentication is on.
        sendAuthenticationCodeParent.setVisibility(enable2faSettingSwitch.isChecked() ? View.VISIBLE : View.GONE);
        // Toggling sends the new state with the currently selected method. The method row's
        // visibility changes only when the server confirms, in show2FAType.
        enable2faSettingSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                mPresenter.saveAuthenticationType(isChecked, sendAuthenticationCodeViaSpinner.getSelectedItemPosition()));
        sendAuthenticationCodeViaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports the stored position after layout, and this comparison keeps
                // that report from being saved. Example: stored type 1, initial callback with
                // position 1, nothing sent; user picks 0, saved.
                if (position != Session.UserSettings.getType2fa()) {
                    mPresenter.saveAuthenticationType(enable2faSettingSwitch.isChecked(), position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        closedCaptionsSwitch = findViewById(R.id.closed_captions_switch);
        closedCaptionsLanguageSpinner = findViewById(R.id.closed_captions_language_spinner);
        // The switch is set before its listener is attached, so showing the stored value sends
        // nothing to the server.
        closedCaptionsSwitch.setChecked(Session.UserSettings.getClosedCaptionDefault());
        closedCaptionsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.enableClosedCaption(isChecked));
        List<CaptionLanguage> languages = Session.UserSettings.getCaptionLanguages();
        // When the session has no caption languages, the language spinner gets no adapter and no
        // listener.
        if (languages != null && !languages.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (CaptionLanguage language : languages) {
                names.add(language.getLanguage());
            }
            closedCaptionsLanguageSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            // The preferred language key, or the default, is turned into its index in the
            // session's language list. That list is the same one the names were built from.
            closedCaptionsLanguageSpinner.setSelection(Session.UserSettings.getCaptionLanguagePositionByKey(Session.UserSettings.getPreferredLanguageOrDefault()));
            closedCaptionsLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes languages directly, because the names were added in the
                    // same order.
                    String key = languages.get(position).getKey();
                    // Keys are compared ignoring case, so the initial selection callback sends
                    // nothing. After a save, showPreferredLanguage updates the session, and later
                    // picks are compared with the new key.
                    if (!key.equalsIgnoreCase(Session.UserSettings.getPreferredLanguageOrDefault())) {
                        mPresenter.savePreferredLanguage(key);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private void initBiometrics() {
        biometricsSwitch = findViewById(R.id.user_preferences_biometrics_switch);
        // The listener is attached before the stored value is restored below. A stored "enabled"
        // on a device whose biometrics are no longer set up therefore shows the enrol message and
        // switches itself off.
        biometricsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !BiometricUtils.isBiometricSetup(UserPreferencesActivity.this)) {
                Toast.makeText(this, getString(R.string.enroll_biometric), Toast.LENGTH_LONG).show();
                // Unchecking runs this listener again with isChecked false, which stores biometric
                // login as disabled.
                buttonView.setChecked(false);
                return;
            }

            PersistentUtil.setBiometricLoginEnabled(UserPreferencesActivity.this, isChecked);
        });

        biometricsSwitch.setChecked(PersistentUtil.isBiometricLoginEnabled(UserPreferencesActivity.this));

        // Without biometric hardware support, both the switch and its settings row are disabled.
        // The stored value is still shown.
        if (!BiometricUtils.hasBiometricCapability(this)) {
            biometricsSwitch.setEnabled(false);

            View biometricsSetting = findViewById(R.id.user_preferences_biometrics_setting);
            biometricsSetting.setEnabled(false);
        }
    }

    @Override
    public void show2FAType(boolean secondFactorEnabled, int type, String message) {
        // The session stores the delivery method as "0" or "1": position 0 maps to "0", and any
        // other position to "1".
        String sentVia = "0";
        if (type != 0) {
            sentVia = "1";
        }
        // Updating the session makes the spinner listener's comparison, and later readers of the
        // user settings, see the confirmed values.
        Session.getUser().getLoginResult().getUserSettings().setUser2fa(secondFactorEnabled ? "1" : "0");
        Session.getUser().getLoginResult().getUserSettings().setType2fa(sentVia);
        // A server message is shown when present, otherwise a generic saved text.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.enable_2_factor_authentication_saved) : message, Toast.LENGTH_SHORT).show();
        sendAuthenticationCodeParent.setVisibility(secondFactorEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClosedCaptionEnabled(boolean secondFactorEnabled, String message) {
        // The confirmed closed caption default is stored in the session as "1" or "0".
        Session.getUser().getLoginResult().getUserSettings().setClosedCaptionDefault(secondFactorEnabled ? "1" : "0");
        Toast.makeText(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.user_settings_updated) : message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showPreferredLanguage(String internalName, String message) {
        // The session keeps the saved key, so the language spinner's next comparison is made
        // against it.
        Session.getUser().getLoginResult().getUserSettings().setPreferredLanguage(internalName);
        Toast.makeText(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.user_settings_updated) : message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Maps an option label to its stored key and updates the dependent rows. The trip logger shows
     * the offline row, plus the navigation row when the company shows turn-by-turn directions.
     * Every other method turns offline mode off, which the switch listener stores, and hides both
     * rows. A label that matches no option changes nothing.
     */
    private void handleTripEntryMethod(String selected) {
        if (selected.equalsIgnoreCase(getResources().getString(R.string.trip_entry_method_triplogger))) {
            PersistentUtil.setTripLoggerMethod(this, "show_trip_logger");
            offlineModeContainer.setVisibility(View.VISIBLE);
            navigationContainer.setVisibility(CompanySettings.showTurnByTurnDirections() ? View.VISIBLE : View.GONE);
            // As in initViews, choosing the trip logger while offline forces offline mode on.
            if (!Util.hasNetworkConnection(this)) {
                offlineModeSwitch.setChecked(true);
            }
        }
        if (selected.equalsIgnoreCase(getResources().getString(R.string.trip_entry_method_checkin_quickcapture))) {
            PersistentUtil.setTripLoggerMethod(this, "show_checkin_quick_check");
            offlineModeSwitch.setChecked(false);
            offlineModeContainer.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
        }
        if (selected.equalsIgnoreCase(getResources().getString(R.string.trip_entry_method_checkin))) {
            PersistentUtil.setTripLoggerMethod(this, "show_checkin");
            offlineModeSwitch.setChecked(false);
            offlineModeContainer.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
        }
        if (selected.equalsIgnoreCase(getResources().getString(R.string.trip_entry_method_quickcapture))) {
            PersistentUtil.setTripLoggerMethod(this, "show_quick_check");
            offlineModeSwitch.setChecked(false);
            offlineModeContainer.setVisibility(View.GONE);
            navigationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInfoCount(TripCountInfo tripCountInfo) {
        this.tripCountInfo = tripCountInfo;
        boolean enabled = true;
        // pick selected method if not set yet
        String tripLoggerMethod = PersistentUtil.getTripLoggerMethod(this);
        // A missing reply or result counts as "0" for all three counters.
        int tripLoggerCount = Util.convertStringtoInt(tripCountInfo != null && tripCountInfo.getResult() != null
                ? tripCountInfo.getResult().getTripLoggerSubmission() : "0");
        int quickCaptureCount = Util.convertStringtoInt(tripCountInfo != null && tripCountInfo.getResult() != null
                ? tripCountInfo.getResult().getQuickCaptureSubmission() : "0");
        int checkInCount = Util.convertStringtoInt(tripCountInfo != null && tripCountInfo.getResult() != null
                ? tripCountInfo.getResult().getTripsAwaitingSubmission() : "0");
        // Pending submissions lock the method. Check-ins awaiting submission win over quick
        // captures, which win over trip logger entries. Example: check-in shown, two trips
        // awaiting, stored "show_checkin_quick_check" and quick capture shown, so the combined
        // option stays; otherwise check-in alone is forced.
        if (CompanySettings.showCheckIn() && checkInCount > 0) {
            if (tripLoggerMethod.equalsIgnoreCase("show_checkin_quick_check")
                    && CompanySettings.showQuickCapture())
                handleTripEntryMethod(getResources().getString(R.string.trip_entry_method_checkin_quickcapture));
            else
                handleTripEntryMethod(getResources().getString(R.string.trip_entry_method_checkin));
            enabled = false;
        } else if (CompanySettings.showQuickCapture() && quickCaptureCount > 0) {
            // Here the combined option is kept only if check-in is also shown; otherwise quick
            // capture alone is forced.
            if (tripLoggerMethod.equalsIgnoreCase("show_checkin_quick_check")
                    && CompanySettings.showCheckIn())
                handleTripEntryMethod(getResources().getString(R.string.trip_entry_method_checkin_quickcapture));
            else
                handleTripEntryMethod(getResources().getString(R.string.trip_entry_method_quickcapture));
            enabled = false;
        } else if (CompanySettings.showTripLogger() && tripLoggerCount > 0) {
            handleTripEntryMethod(getResources().getString(R.string.trip_entry_method_triplogger));
            enabled = false;
        }

        // When nothing is pending and still no method is stored, the first available option is
        // stored, using the same order as in initViews.
        if (enabled && PersistentUtil.getTripLoggerMethod(this) == null) {
            List<String> spinnerArray = new ArrayList<>();
            if (CompanySettings.showTripLogger()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_triplogger));
            }
            if (CompanySettings.showCheckIn() && CompanySettings.showQuickCapture()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_checkin_quickcapture));
            }
            if (CompanySettings.showCheckIn()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_checkin));
            }
            if (CompanySettings.showQuickCapture()) {
                spinnerArray.add(getResources().getString(R.string.trip_entry_method_quickcapture));
            }
            if (!spinnerArray.isEmpty()) {
                handleTripEntryMethod(spinnerArray.get(0));
            }
        }
        // The selection follows whichever method is now stored. The disabled overlay is shown
        // exactly when the spinner is locked.
        chooseTripEntryMethodSpinner.setSelection(getTripLoggerSelectedPosition());
        chooseTripEntryMethodSpinner.setEnabled(enabled);
        chooseTripEntryMethodDisabled.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading(boolean show) {
        if (show)
            MaterialProgressFactory.show(UserPreferencesActivity.this);
        else
            MaterialProgressFactory.hide();
    }

    @Override
    public void showError(int error, String errorMsg) {
        // Code 0 is shown under the info title and any other code under the error title. The
        // message is passed through Html.fromHtml to turn markup into plain text.
        String dialogTypeTitle = error == 0 ? getString(R.string.info_dialog_title) : getString(R.string.error_dialog_title);
        DialogFactory.showError(UserPreferencesActivity.this, Html.fromHtml(errorMsg).toString(), dialogTypeTitle);
    }

    @Override
    public void logoutUser(String message) {
        Intent loginIntent = new Intent(UserPreferencesActivity.this, LoginActivity.class);
        // The message reaches LoginActivity under "LOGOUT_MESSAGE". finish removes this screen, so
        // back does not return to it.
        loginIntent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(loginIntent);
        finish();
    }


    /**
     * The inverse of handleTripEntryMethod: turns a stored key back into its option label. An
     * unknown key gives an empty string.
     */
    private String getTripEntryOptionBySelectedMethod() {
        String method = PersistentUtil.getTripLoggerMethod(this);
        if (method.equalsIgnoreCase("show_checkin_quick_check")) {
            return getResources().getString(R.string.trip_entry_method_checkin_quickcapture);
        } else if (method.equalsIgnoreCase("show_checkin")) {
            return getResources().getString(R.string.trip_entry_method_checkin);
        } else if (method.equalsIgnoreCase("show_quick_check")) {
            return getResources().getString(R.string.trip_entry_method_quickcapture);
        } else if (method.equalsIgnoreCase("show_trip_logger")) {
            return getResources().getString(R.string.trip_entry_method_triplogger);
        }
        return "";
    }

    /**
     * Linear search of the adapter for the stored method's label. Example: with items combined,
     * check-in, quick capture and stored "show_checkin", this returns 1.
     */
    private int getTripLoggerSelectedPosition() {
        for (int i = 0; i < chooseTripEntryMethodSpinner.getCount(); i++) {
            if (chooseTripEntryMethodSpinner.getAdapter().getItem(i).toString().equals(getTripEntryOptionBySelectedMethod())) {
                return i;
            }
        }

        return 0;
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Click handler that receives the clicked view. Only the biometrics row is handled: it flips
     * the switch, so the switch listener's checks and saving apply.
     */
    public void onSettingsClicked(View view) {
        if (view.getId() == R.id.user_preferences_biometrics_setting) {
            toggleBiometricsSwitch();
        }
    }

    private void toggleBiometricsSwitch() {
        biometricsSwitch.toggle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
