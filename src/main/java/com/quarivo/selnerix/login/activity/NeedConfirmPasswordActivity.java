/*
 * Makes the user choose a new password after a reset, with no email field. saveNewPassword checks
 * the two fields locally, then sends the password through UserUsecase.changePasswordAfterReset on
 * an IO thread and handles the reply on the main thread. Success shows a confirmation dialog whose
 * button calls logout(false). A reply flagged for logout opens LoginActivity through logoutUser,
 * and any other failure shows an error dialog. Stopping the screen cancels a pending request, so
 * its reply is never handled.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

public class NeedConfirmPasswordActivity extends BaseActivity {

    private static final String TAG = "NeedConfirmPasswordActivity";
    /**
     * The only request this screen tracks; onStop cancels it, so a late reply is ignored.
     */
    private Subscription subscription;
    private UserUsecase userUsecase;
    private EditText newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUserusecase runs before initWidgets, so the usecase is ready before the save button
        // is wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);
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

    private void initUserusecase() {
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.password_confirmation_title);
    }

    private void initWidgets() {
        TextView textviewPleaseUpdatePasswordReq = (TextView) findViewById(R.id.textview_please_update_password_req);
        // The hint falls back to showing 7 when the company minimum is null; saveNewPassword reads
        // the same setting directly, with no fallback.
        String minPasswordLength = (Session.CompanySettings.getMinPasswordLength() != null) ? "" + Session.CompanySettings.getMinPasswordLength() : "7";
        textviewPleaseUpdatePasswordReq.setText(getResources().getString(R.string.password_must_contain_etc, minPasswordLength));

        newPassword = (EditText) findViewById(R.id.settings_new_password_edittext);
        confirmPassword = (EditText) findViewById(R.id.settings_confirm_password_edittext);

        findViewById(R.id.settings_password_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNewPassword();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure shown to the user: either field empty,
     * then the length rule, then the two passwords differing. There is no placeholder here, so
     * every entered password meets the length rule.
     */
    private void saveNewPassword() {
        String newPwd = newPassword.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();

        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(NeedConfirmPasswordActivity.this, R.string.email_pass_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a password shorter than the minimum reaches isValidPassword. With a minimum of 7,
        // "abcdefg" skips it, while "abc" must pass it to continue.
        if (newPwd.length() < Session.CompanySettings.getMinPasswordLength()) {
            if (!isValidPassword(newPwd)) {
                Toast.makeText(NeedConfirmPasswordActivity.this, getString(R.string.password_must_contain_etc, Session.CompanySettings.getMinPasswordLength().toString()), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(NeedConfirmPasswordActivity.this, R.string.password_not_the_same, Toast.LENGTH_SHORT).show();
            return;
        }

        // onErrorReturn maps any failure to null, which the subscriber shows as the 99Server error
        // dialog.
        subscription = userUsecase.changePasswordAfterReset(newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        return null;
                    }
                }).subscribe(new Action1<ResultResponse>() {
                                 @Override
                                 public void call(final ResultResponse result) {
                                     // The logout flag is tested before hasError, so a reply that
                                     // asks for logout never shows the error dialog.
                                     if (result != null && result.logoutUser()) {
                                         logoutUser(result.getResult().getErrorMessage());
                                     } else if (result != null && !result.hasError()) {
                                         // Logout happens only from the dialog button; the
                                         // confirmation reply itself changes no state.
                                         DialogFactory.showConfirm(NeedConfirmPasswordActivity.this, getString(R.string.confirmation), getString(R.string.user_settings_confirmed), new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 logout(false);
                                             }
                                         });
                                     } else if (result != null && result.getResult() != null) {
                                         DialogFactory.showError(NeedConfirmPasswordActivity.this, result.getResult().getErrorMessage(), getString(R.string.error));
                                     } else {
                                         DialogFactory.showError(NeedConfirmPasswordActivity.this, "99Server error", getString(R.string.error));
                                     }
                                 }
                             }
                );
    }

    /**
     * Starts LoginActivity with the message as the LOGOUT_MESSAGE extra, and finishes this screen
     * so Back cannot return to it.
     */
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        finish();
    }

    /**
     * Compiled on each call. Each lookahead tests from the start of the input: one for a digit,
     * one for an uppercase letter, one for one of @#$%^&+=!, and one for only non-whitespace
     * through the end. matches() requires the pattern to span the whole input.
     */
    public boolean isValidPassword(final String password) {
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$)$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);

        return matcher.matches();
    }
}
