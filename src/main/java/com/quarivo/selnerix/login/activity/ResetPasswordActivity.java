/*
 * Requests a password reset email for a username, optionally against another server named in a
 * hidden domain field. onCreate builds the UserUsecase from Session, wires the button and domain
 * widgets, then fills the username from the USERNAME extra. While the domain field's text matches
 * a domain from LoginActivity.getDomains(), the reset button is disabled. On save, a typed domain
 * may switch the API base URL through changeHostIfNeeded, which leads to the usecase being
 * rebuilt. A successful reply is returned to the caller through setResult with USERNAME and
 * MESSAGE extras, plus DOMAIN when a domain was typed, and then the screen finishes.
 */
package com.quarivo.selnerix.login.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.ClearableEditText;
import com.quarivo.selnerix.widget.OnTextClearedListener;
import com.google.android.material.snackbar.Snackbar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.config.ApiConfig;
import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

public class ResetPasswordActivity extends BaseActivity {

    private static final String TAG = "ResetPasswordActivity";
    /**
     * onStop cancels this, so a reset reply that arrives after the screen stops never produces a
     * result.
     */
    private Subscription subscription;
    private UserUsecase userUsecase;
    private EditText usernameResetPassword;
    /**
     * Assigned in initWidgets and again in handleDomainChange to the same view; saveNewPassword
     * reads its trimmed text.
     */
    private ClearableEditText changeDomainEditText;
    /**
     * Toggled between enabled and disabled by the domain field's listeners as its text changes.
     */
    private View resetPasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initUserusecase();
        initToolbar();
        // handleDomainChange must follow initWidgets because its listeners use
        // resetPasswordButton. The username extra defaults to an empty string when absent.
        initWidgets();
        handleDomainChange();
        if (getIntent() != null && getIntent().getExtras() != null) {
            String userName = getIntent().getExtras().getString("USERNAME", "");
            usernameResetPassword.setText(userName);
        }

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

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Shows the Up arrow, which onOptionsItemSelected treats as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_forgot_password));
    }

    private void initUserusecase() {
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initWidgets() {
        usernameResetPassword = (EditText) findViewById(R.id.username_reset_password_edittext);
        changeDomainEditText = (ClearableEditText) findViewById(R.id.change_domain_et);
        resetPasswordButton = findViewById(R.id.reset_password_save_button);
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNewPassword();
            }
        });
    }

    /**
     * Clearing through the clear control re-enables the button directly, and typing rechecks the
     * domain list on every change.
     */
    private void handleDomainChange() {
        final TextView changeDomainText = findViewById(R.id.change_domain_txt);
        final TextView domainText = findViewById(R.id.domain_txt);
        changeDomainEditText = findViewById(R.id.change_domain_et);
        changeDomainEditText.setOnTextClearedListener(new OnTextClearedListener() {
            @Override
            public void onTextCleared() {
                resetPasswordButton.setEnabled(true);
            }
        });

        changeDomainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a listed domain, for example "alpha " when the list holds "alpha",
                // disables the button. Any other text, including empty text, enables it.
                if (domainExistsInList(s.toString())) {
                    resetPasswordButton.setEnabled(false);
                } else {
                    resetPasswordButton.setEnabled(true);
                }
            }
        });

        changeDomainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the field also empties it, which fires afterTextChanged with empty text
                // and re-enables the button.
                if (changeDomainEditText.getVisibility() == View.GONE) {
                    changeDomainText.setTypeface(Typeface.DEFAULT_BOLD);
                    changeDomainEditText.setVisibility(View.VISIBLE);
                    domainText.setVisibility(View.VISIBLE);
                } else {
                    changeDomainEditText.setVisibility(View.GONE);
                    changeDomainEditText.setText("");
                    changeDomainText.setTypeface(Typeface.DEFAULT);
                    domainText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns false for empty input or when the domain list, or any level above it, is null. The
     * comparison trims the input but not the list items and ignores case. A match also calls
     * Util.hideShowSoftKeyboard before returning.
     */
    private boolean domainExistsInList(String value) {
        if (!TextUtils.isEmpty(value) && LoginActivity.getDomains() != null &&
                LoginActivity.getDomains().getResult() != null &&
                LoginActivity.getDomains().getResult().getDomains() != null) {
            for (String item : LoginActivity.getDomains().getResult().getDomains()) {

                if (item.equalsIgnoreCase(value.trim())) {
                    Util.hideShowSoftKeyboard(this);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * An empty username stops here with a snackbar. The domain field is used only when it is
     * non-blank after trimming.
     */
    private void saveNewPassword() {
        final String userName = usernameResetPassword.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            Snackbar.make(findViewById(R.id.linear_container), getString(R.string.please_provide_username), Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(changeDomainEditText.getText().toString().trim())
                && changeHostIfNeeded(changeDomainEditText.getText().toString().trim())) {
            //Recreate the usecase after the host change
            initUserusecase();
        }

        subscription = userUsecase.resetPassword(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // The error dialog is shown here and null is returned. The subscriber's
                        // last branch requires a non-null result, so a failed request shows only
                        // this one dialog.
                        DialogFactory.showError(ResetPasswordActivity.this, "99Server error", getString(R.string.error));
                        return null;
                    }
                }).subscribe(new Action1<ResultResponse>() {
            @Override
            public void call(ResultResponse result) {
                // The keyboard call runs for every reply, before any branch is chosen.
                Util.hideShowSoftKeyboard(ResetPasswordActivity.this);
                if (result != null && !result.hasError()) {
                    Intent intent = new Intent();
                    intent.putExtra("USERNAME", userName);

                    // The server's errorMessage doubles as the success message when present;
                    // otherwise the default new-password-sent-by-email text is used.
                    String message = (result.getResult()!=null && result.getResult().getErrorMessage()!=null)?
                                      result.getResult().getErrorMessage():
                                      getString(R.string.new_password_sent_by_email);

                    intent.putExtra("MESSAGE", message);

                    PersistentUtil.setString(ResetPasswordActivity.this, userName, "USER_EMAIL");
                    if (!TextUtils.isEmpty(changeDomainEditText.getText().toString().trim())) {
                        // The host type saved here is what changeHostIfNeeded set in Session
                        // earlier in this method, or null when the typed text was not a keyword.
                        PersistentUtil.persistHost(ResetPasswordActivity.this, Session.getHostType());
                        intent.putExtra("DOMAIN", changeDomainEditText.getText().toString().trim());
                    }

                    // The caller receives RESULT_OK with these extras only on success; failures
                    // keep this screen open with an error dialog.
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (result != null && result.getResult() != null) {
                    DialogFactory.showError(ResetPasswordActivity.this, result.getResult().getErrorMessage(), getString(R.string.error));
                } else if (result != null) {
                    DialogFactory.showError(ResetPasswordActivity.this, "99Server error", getString(R.string.error));
                }
            }
        });
    }

    /**
     * Trims its input. Blank input, or input that is not a keyword, resets to the live URL, clears
     * the Session host type and returns false. For a keyword, for example " beta " trimmed to
     * "beta" when ApiConfig.isDomainAKeyword accepts it, the method points the base URL at that
     * keyword, stores it in Session and returns true.
     */
    private boolean changeHostIfNeeded(String hostType) {
        if (hostType == null || TextUtils.isEmpty(hostType.trim())) {
            ApiConfig.changeBaseUrlToLive();
            Session.setHostType(null);
            return false;
        } else {
            if (ApiConfig.isDomainAKeyword(hostType.trim())) {
                ApiConfig.changeBaseUrlToDomainKeyword(hostType.trim());
                Session.setHostType(hostType.trim());
                return true;
            } else {
                ApiConfig.changeBaseUrlToLive();
                Session.setHostType(null);
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
