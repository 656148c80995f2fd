/*
 * Lets a signed-in user confirm their email and set a new password, with the fields prefilled from
 * the session username and a five-asterisk placeholder. Tapping save runs saveNewPassword, which
 * validates the fields locally, then calls UserUsecase.confirmEmailPassword on an IO thread and
 * handles the reply on the main thread. On success a confirmation dialog does one of two things:
 * it calls logout(true) when Session says a password change after reset is pending, or it calls
 * getSettings. getSettings stores the returned user offline and in Session, then calls
 * checkConfirmUserSettings. A reply flagged for logout sends the user to LoginActivity through
 * logoutUser.
 */
package com.quarivo.selnerix.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;

public class NeedConfirmEmailAndPasswordActivity extends BaseActivity {

    private static final String TAG = "NeedConfirmEmailAndPasswordActivity";
    /**
     * Holds the confirm request; onStop cancels it, so a reply that arrives after the screen stops
     * is dropped and no dialog appears.
     */
    private Subscription subscription;
    private Subscription settingsSubscription;
    /**
     * Configured once in onCreate with the Session domain and token as they are at that moment.
     */
    private UserUsecase userUsecase;
    private EditText email, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUserusecase runs before initWidgets, so the usecase exists before the save button
        // can be tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_email_password);
        initUserusecase();
        initToolbar();
        initWidgets();
    }

    @Override
    protected boolean checkLoginSession() {
        return false;
    }

    @Override
    public void onStop() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (settingsSubscription != null && !settingsSubscription.isUnsubscribed()) {
            settingsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initUserusecase() {
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.user_settings_confirmation_title);
    }

    private void initWidgets() {
        email = (EditText) findViewById(R.id.settings_email_edittext);
        newPassword = (EditText) findViewById(R.id.settings_new_password_edittext);
        confirmPassword = (EditText) findViewById(R.id.settings_confirm_password_edittext);

        // Both password fields start as the placeholder *****, and saveNewPassword treats that
        // exact text as an unchanged password.
        email.setText(Session.getUNAME());
        newPassword.setText("*****");
        confirmPassword.setText("*****");

        TextView textviewPasswordMustContainEtc = (TextView) findViewById(R.id.textview_password_must_contain_etc);
        // The hint text embeds the company minimum password length, passed as a string argument.
        textviewPasswordMustContainEtc.setText(getResources().getString(R.string.password_must_contain_etc, "" + Session.CompanySettings.getMinPasswordLength()));

        findViewById(R.id.settings_password_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNewPassword();
            }
        });
    }

    /**
     * Validation runs in order and stops at the first failure, each failure shown to the user:
     * empty fields, then an unchanged placeholder while a post-reset change is required, then the
     * length rule, then the two passwords differing.
     */
    private void saveNewPassword() {
        String newEmail = email.getText().toString();
        String newPwd = newPassword.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();

        if (TextUtils.isEmpty(newEmail) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(NeedConfirmEmailAndPasswordActivity.this, R.string.email_pass_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // When Session says the password must change after a reset, leaving the placeholder is
        // refused; without that flag the placeholder passes on.
        if (Session.UserSettings.getNeedChangePasswordAfterReset() && newPwd.equalsIgnoreCase("*****")) {
            DialogFactory.showCustomToast(this, R.string.please_update_and_confirm_email_password, Toast.LENGTH_SHORT);
            return;
        }

        // An untouched placeholder skips the length rule. With a minimum of 8, "abc1234" (7
        // characters) goes to isValidPassword and is rejected only if that check fails, while 8 or
        // more characters bypass isValidPassword.
        if (!newPwd.equalsIgnoreCase("*****")) {
            if (newPwd.length() < Session.CompanySettings.getMinPasswordLength()) {
                if (!isValidPassword(newPwd)) {
                    Toast.makeText(NeedConfirmEmailAndPasswordActivity.this, getString(R.string.password_must_contain_etc, Session.CompanySettings.getMinPasswordLength().toString()), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }


        // Placeholders left in both fields pass this equality check, so "*****" can be the
        // password that confirmEmailPassword receives.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(NeedConfirmEmailAndPasswordActivity.this, R.string.password_not_the_same, Toast.LENGTH_SHORT).show();
            return;
        }

        // onErrorReturn turns any failure into a null result, so network errors land in the final
        // 99Server error branch rather than in an error callback.
        subscription = userUsecase.confirmEmailPassword(newEmail, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> null)
                .subscribe(result -> {
                    // Branch order matters: the logout flag is tested before hasError, so a reply
                    // that asks for logout never shows the error dialog.
                    if (result != null && result.logoutUser()) {
                        logoutUser(result.getResult().getErrorMessage());
                    } else if (result != null && !result.hasError()) {
                        DialogFactory.showConfirm(this, getString(R.string.confirmation), getString(R.string.user_settings_confirmed), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is read again when the dialog button is clicked, not
                                // when the reply arrived.
                                if (Session.UserSettings.getNeedChangePasswordAfterReset()) {
                                    logout(true);
                                } else {
                                    getSettings();
                                }
                            }
                        });
                    } else if (result != null && result.getResult() != null) {
                        DialogFactory.showError(this, result.getResult().getErrorMessage(), getString(R.string.error));
                    } else {
                        DialogFactory.showError(this, "99Server error", getString(R.string.error));
                    }
                });
    }

    /**
     * Only toasts when there is no network connection. Failures map to null as in saveNewPassword,
     * but server error text is read from getLoginResult here.
     */
    public void getSettings() {
        if (Util.hasNetworkConnection(this)) {

            // This request is not stored in subscription, so onStop does not cancel it; onDestroy does.
            settingsSubscription = userUsecase.getSettings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(e -> null)
                    .subscribe(result -> {
                        if (result != null && !result.hasError()) {
                            // The user is saved for offline use and set in Session before
                            // checkConfirmUserSettings runs.
                            PersistentUtil.setOfflineUser(getApplicationContext(), result);
                            Session.setUser(result);
                            checkConfirmUserSettings();
                        } else if (result != null && result.getLoginResult() != null) {
                            DialogFactory.showError(this, result.getLoginResult().getErrorMessage(), getString(R.string.error));
                        } else {
                            DialogFactory.showError(this, "99Server error", getString(R.string.error));
                        }
                    });

        } else {
            Toast.makeText(this, R.string.app_is_in_offline_mode, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The message travels as the LOGOUT_MESSAGE extra, and finishing removes this screen from the
     * back stack, so Back cannot return to it.
     */
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    /**
     * The pattern is compiled on every call. Each lookahead checks from the start of the input:
     * one for a digit, one for an uppercase letter, one for one of @#$%^&+=!, and one for only
     * non-whitespace to the end. matches() applies the whole pattern to the whole string.
     */
    public boolean isValidPassword(final String password) {
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$)$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);

        return matcher.matches();
    }
}
