/*
 * Runs the sign-in screen and sends the user onward. Button taps pass the typed username, password
 * and domain to LoginPresenter. The presenter answers through the LoginView callbacks:
 * onLoginSuccess, onSsoDomainsSuccess, onCompanyContactInformation, showError and logoutUser.
 * Before each request that uses the domain, applyDomain points ApiConfig and Session at it and
 * resets the presenter, so the host always follows the value just chosen. On start, a stored
 * domain fills the field and a stored token starts a settings fetch unless a logout message
 * arrived. The recovery screens hand results back through onActivityResult.
 */
package com.quarivo.selnerix.login.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityLoginSupportBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.presenter.LoginPresenter;
import com.quarivo.selnerix.login.view.LoginView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.provider.WidgetProvider;

import java.util.List;

import selnerix.quarivo.com.sdk.config.ApiConfig;
import selnerix.quarivo.com.sdk.model.login.CompanyContactInformation;
import selnerix.quarivo.com.sdk.model.sso.Domains;
import selnerix.quarivo.com.sdk.model.user.User;

/**
 * The launcher: credential login, single sign-on by company domain, password and username
 * recovery and the company's support contact. A stored token signs the user in again at start.
 * After a login the session is saved and the user goes on to two-factor sign-in when the settings
 * ask for it, else through checkConfirmUserSettings().
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Intent extra key. TwoFAActivity.logoutUser puts the same literal string, so the two must
     * stay equal.
     */
    public static final String LOGOUT_MESSAGE = "LOGOUT_MESSAGE";
    /**
     * Request codes for the recovery screens. onActivityResult handles both alike and does not
     * check which one returned.
     */
    static final int RESET_PASSWORD_REQUEST = 1;
    static final int RESET_USERNAME_REQUEST = 2;

    /** The SSO domains last listed, which the recovery screens check a typed domain against. */
    private static Domains sDomains;
    private LoginPresenter mLoginPresenter;
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private EditText mDomainEditText;
    private TextView mMessageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUsernameEditText = findViewById(R.id.login_username);
        mPasswordEditText = findViewById(R.id.login_password);
        mDomainEditText = findViewById(R.id.login_domain);
        mMessageTextView = findViewById(R.id.login_message);
        ((TextView) findViewById(R.id.login_app_version)).setText(
                getString(R.string.app_version, Util.getAppVersionName(this) + " " + Util.getAppVersion(this)));

        mLoginPresenter = new LoginPresenter();
        // The presenter is attached before any listener or the token path below can call it.
        mLoginPresenter.attachView(this);

        findViewById(R.id.login_button).setOnClickListener(v -> attemptLogin());
        findViewById(R.id.login_sso_button).setOnClickListener(v -> {
            if (Util.hasNetworkConnection(this)) {
                // The SSO domain list comes from the server. It is requested only with a network,
                // and the answer arrives in onSsoDomainsSuccess.
                mLoginPresenter.getSsoDomains();
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        });
        findViewById(R.id.login_forgot_password).setOnClickListener(v -> {
            // The domain is applied before the recovery screen opens, so that screen finds Session
            // and the API host set from the field.
            applyDomain(domainOrEmpty());
            startActivityForResult(new Intent(this, ResetPasswordActivity.class)
                    .putExtra("USERNAME", mUsernameEditText.getText().toString().trim()), RESET_PASSWORD_REQUEST);
        });
        findViewById(R.id.login_forgot_username).setOnClickListener(v -> {
            applyDomain(domainOrEmpty());
            startActivityForResult(new Intent(this, ResetUsernameActivity.class), RESET_USERNAME_REQUEST);
        });
        findViewById(R.id.login_support).setOnClickListener(v -> {
            if (Util.hasNetworkConnection(this)) {
                // Passes the trimmed username and field domain as typed. The contact details come
                // back in onCompanyContactInformation.
                mLoginPresenter.getCompanyContactInformation(mUsernameEditText.getText().toString().trim(), domainOrEmpty());
            } else {
                DialogFactory.noNetworkAvailable(this);
            }
        });

        String storedDomain = PersistentUtil.getDomain(this);
        // The field is filled only from a non-empty stored domain.
        if (!TextUtils.isEmpty(storedDomain)) {
            mDomainEditText.setText(storedDomain);
        }
        String logoutMessage = getIntent().getStringExtra(LOGOUT_MESSAGE);
        // A logout message wins: it is shown and the stored token is left unused, so a screen that
        // logged out does not lead straight back in.
        if (!TextUtils.isEmpty(logoutMessage)) {
            showMessage(logoutMessage);
        } else if (!TextUtils.isEmpty(PersistentUtil.getToken(this))) {
            // A session saved by an earlier login: refresh its settings and go on.
            applyDomain(storedDomain);
            // After applyDomain, Session.getDomain() holds the trimmed stored domain, or null when
            // none was stored.
            mLoginPresenter.getSettings(PersistentUtil.getToken(this), Session.getDomain());
        }
    }

    @Override
    protected boolean checkLoginSession() {
        // Always false, because this screen is where a session is made.
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLoginPresenter.onStop();
    }

    private String domainOrEmpty() {
        // Never null. An empty field gives an empty string, which applyDomain stores in Session as
        // a null domain.
        return mDomainEditText.getText().toString().trim();
    }

    /**
     * The domain names the company; a domain that is a host keyword also picks that API host.
     */
    private void applyDomain(String domain) {
        // For example, a typed domain " abc " that is not a keyword takes the live URL, clears the
        // host type and sets the Session domain to "abc". A null domain also takes the live
        // branch.
        if (domain != null && ApiConfig.isDomainAKeyword(domain.trim())) {
            ApiConfig.changeBaseUrlToDomainKeyword(domain.trim());
            Session.setHostType(domain.trim());
        } else {
            ApiConfig.changeBaseUrlToLive();
            Session.setHostType(null);
        }
        Session.setDomain(TextUtils.isEmpty(domain) ? null : domain.trim());
        // Runs on every call, whether or not the domain changed.
        mLoginPresenter.reset();
    }

    private void attemptLogin() {
        String username = mUsernameEditText.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = mPasswordEditText.getText().toString();
        // Old errors are cleared first, so only the field failing this attempt shows one. Username
        // is checked before password.
        mUsernameEditText.setError(null);
        mPasswordEditText.setError(null);
        if (TextUtils.isEmpty(username)) {
            mUsernameEditText.setError(getString(R.string.login_username_required));
            mUsernameEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.login_password_required));
            mPasswordEditText.requestFocus();
            return;
        }
        // The network is checked only after both fields pass, so field errors show even when
        // offline.
        if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this);
            return;
        }
        // Any earlier message is hidden; a new failure comes back through showError.
        mMessageTextView.setVisibility(View.GONE);
        // The typed domain is applied just before login, so the request goes to the host it
        // selects.
        applyDomain(domainOrEmpty());
        mLoginPresenter.login(username, password);
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(User user, boolean fromLogin) {
        // A response without a login result is ignored and the screen stays as it was.
        if (user == null || user.getLoginResult() == null) {
            return;
        }
        // User, host, token, domain and the trip-entry flag are all stored before any navigation.
        // The next screen and the token check at the next start can then read them.
        Session.setUser(user);
        PersistentUtil.setOfflineUser(getApplicationContext(), user);
        PersistentUtil.persistHost(this, Session.getHostType());
        PersistentUtil.persistTokenAndDomain(this, user.getLoginResult().getToken(), Session.getDomain());
        PersistentUtil.setBoolean(this, Session.UserSettings.allowTripEntryScreens(), "allow_trip_entry_screens");
        updateWidget();
        // Only a login with fromLogin true asks for the second factor. Any other success goes
        // straight to checkConfirmUserSettings.
        if (fromLogin && user.isUser2faMandatory()) {
            // The second factor comes first; TwoFAActivity continues the routing once the code is valid.
            startActivity(new Intent(this, TwoFAActivity.class));
            return;
        }
        checkConfirmUserSettings();
    }

    /**
     * Clears the home-screen widget's last location text for the new session.
     */
    private void updateWidget() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
        remoteViews.setTextViewText(R.id.widget_location_textview, "");
        AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, WidgetProvider.class), remoteViews);
    }

    public static Domains getDomains() {
        return sDomains;
    }

    /**
     * Lets the user pick the company domain for single sign-on.
     */
    @Override
    public void onSsoDomainsSuccess(Domains domains) {
        // Stored before the empty check, so getDomains returns the latest answer even when it
        // lists no domains.
        sDomains = domains;
        final List<String> names = domains.getResult() != null ? domains.getResult().getDomains() : null;
        // A missing result or an empty list shows an info dialog instead of a picker.
        if (names == null || names.isEmpty()) {
            DialogFactory.showInfo(this, getString(R.string.login_sso), getString(R.string.login_no_sso_domains));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_choose_domain)
                .setItems(names.toArray(new String[0]), (dialog, which) ->
                        startActivity(new Intent(this, SsoLoginActivity.class).putExtra("DOMAIN", names.get(which))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onCompanyContactInformation(CompanyContactInformation contactInformation) {
        // A null answer shows nothing.
        if (contactInformation == null) {
            return;
        }
        // A fresh layout is inflated for each dialog, so repeated taps never reuse a view that
        // already has a parent.
        ActivityLoginSupportBinding binding = ActivityLoginSupportBinding.inflate(getLayoutInflater());
        binding.supportName.setText(contactInformation.getName());
        binding.supportEmail.setText(contactInformation.getEmail());
        binding.supportPhone.setText(contactInformation.getPhone());
        binding.supportWeb.setText(contactInformation.getWeb());
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_company_support)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The recovery screens hand back the username or email, a message to show and the domain
     * they used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one with no data changes nothing. Otherwise each extra is applied
        // only if present, so a screen may return just a message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.hasExtra("USERNAME")) {
            mUsernameEditText.setText(data.getStringExtra("USERNAME"));
        }
        if (data.hasExtra("DOMAIN")) {
            mDomainEditText.setText(data.getStringExtra("DOMAIN"));
        }
        if (!TextUtils.isEmpty(data.getStringExtra("MESSAGE"))) {
            showMessage(data.getStringExtra("MESSAGE"));
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // The error shows both in the message line and in a dialog.
        showMessage(errorMessage);
        DialogFactory.showError(this, errorMessage);
    }

    @Override
    public void logoutUser(String logoutErrorMessage) {
        // The Session is cleared and the stored token dropped, so the token branch in onCreate
        // finds nothing the next time the screen starts.
        Session.clearSession();
        PersistentUtil.clearToken(this, true);
        showMessage(logoutErrorMessage);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
