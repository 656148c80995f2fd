/*
 * Lets a user have their username sent to an email address, optionally against another domain.
 * onCreate builds a UserUsecase from the Session domain and token, wires the toolbar and the save
 * button, and sets up a toggle that shows or hides the domain field. Pressing save checks the
 * email, may switch the API base URL and the Session domain through changeHostIfNeeded, then runs
 * the request on an IO thread and handles the reply on the main thread. On success the activity
 * finishes with RESULT_OK and EMAIL, MESSAGE and, if a domain was typed, DOMAIN extras; otherwise
 * an error dialog stays on screen.
 */
package com.quarivo.selnerix.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.android.material.snackbar.Snackbar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.config.ApiConfig;
import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

public class ResetUsernameActivity extends BaseActivity {
    private static final String TAG = "ResetPasswordActivity";
    private EditText emailEditText;
    private ClearableEditText changeDomainEditText;
    private UserUsecase userUsecase;
    /**
     * Holds the username request in flight so onStop can cancel it; it is replaced on every save
     * press.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_username);

        initUserusecase();
        initToolbar();
        initWidgets();
        handleDomainChange();
    }
    @Override
    public void onStop(){
        // Unsubscribing here keeps the reply callback from calling setResult, finish or a dialog
        // once the screen is no longer visible.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.onStop();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_reset_username));
    }

    /**
     * Builds a new usecase on each call so it picks up the current Session domain and token;
     * sendUsername calls it again after the domain changes.
     */
    private void initUserusecase() {
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }


    private void initWidgets() {
        emailEditText = findViewById(R.id.username_edittext);
        this.changeDomainEditText = findViewById(R.id.change_domain_et);
        findViewById(R.id.reset_username_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUsername();
            }
        });

    }

    private void handleDomainChange(){
        final TextView changeDomainText = findViewById(R.id.change_domain_txt);
        final TextView domainText = findViewById(R.id.domain_txt);
        // Looks up the same view that initWidgets already stored in this field.
        changeDomainEditText = findViewById(R.id.change_domain_et);
        changeDomainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap shows the field and label and bolds the link; second tap hides them
                // and clears the field, so a hidden field never carries a domain into
                // sendUsername.
                if(changeDomainEditText.getVisibility() == View.GONE){
                    changeDomainText.setTypeface(Typeface.DEFAULT_BOLD);
                    changeDomainEditText.setVisibility(View.VISIBLE);
                    domainText.setVisibility(View.VISIBLE);
                }
                else{
                    changeDomainEditText.setVisibility(View.GONE);
                    changeDomainEditText.setText("");
                    changeDomainText.setTypeface(Typeface.DEFAULT);
                    domainText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void sendUsername() {
        final String emailAddress = emailEditText.getText().toString();
        // Only emptiness is checked; the text is neither trimmed nor checked as an address here.
        if (TextUtils.isEmpty(emailAddress)){
            Snackbar.make(findViewById(R.id.linear_container),getString(R.string.please_provide_email), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The domain changes only when the trimmed text is non-empty and changeHostIfNeeded
        // accepts it as a keyword; a non-keyword entry still resets the base URL to live and
        // clears the host type, but leaves the Session domain and the usecase as they were.
        if(! TextUtils.isEmpty(changeDomainEditText.getText().toString().trim()) && changeHostIfNeeded(changeDomainEditText.getText().toString().trim())){
            Session.setDomain(changeDomainEditText.getText().toString().trim());
            initUserusecase();
        }

        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // views and dialogs may be touched.
        subscription = userUsecase.requestUsername(emailAddress).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // Any failure shows a generic dialog and becomes a null value, so the
                        // subscriber below gets null and does nothing apart from toggling the
                        // keyboard.
                        DialogFactory.showError(ResetUsernameActivity.this, "99Server error", getString(R.string.error));
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        Util.hideShowSoftKeyboard(ResetUsernameActivity.this);
                        if (resultResponse != null && !resultResponse.hasError()) {
                            Intent result = new Intent();
                            result.putExtra("EMAIL", emailAddress);
                            // The server's result message is used when present; otherwise the
                            // localized default text is used.
                            result.putExtra("MESSAGE",resultResponse.getResult() != null && resultResponse.getResult().getErrorMessage() != null? resultResponse.getResult().getErrorMessage() : getString(R.string.username_sent_by_email));
                            // The host type persisted here is whatever changeHostIfNeeded last
                            // set; the domain goes back to the caller only when the field has
                            // text.
                            if(! TextUtils.isEmpty(changeDomainEditText.getText().toString().trim())) {
                                PersistentUtil.persistHost(ResetUsernameActivity.this, Session.getHostType());
                                result.putExtra("DOMAIN", changeDomainEditText.getText().toString().trim());
                            }
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        } else if (resultResponse != null && resultResponse.getResult() != null) {
                            DialogFactory.showError(ResetUsernameActivity.this, resultResponse.getResult().getErrorMessage(), getString(R.string.error));
                        } else if (resultResponse != null) {
                            DialogFactory.showError(ResetUsernameActivity.this, "99Server error", getString(R.string.error));
                        }
                    }
                });
    }

    /**
     * Returns true only for a keyword that ApiConfig recognises, after pointing the base URL at it
     * and storing it as the host type; null, blank or unknown input reverts to the live base URL,
     * clears the host type and returns false.
     */
    private boolean changeHostIfNeeded(String host) {
        if(host == null || TextUtils.isEmpty(host.trim())) {
            ApiConfig.changeBaseUrlToLive();
            Session.setHostType(null);
            return false;
        }
        if (ApiConfig.isDomainAKeyword(host.trim())) {
            ApiConfig.changeBaseUrlToDomainKeyword(host.trim());
            Session.setHostType(host.trim());
            return true;
        } else {
            Session.setHostType(null);
            ApiConfig.changeBaseUrlToLive();
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean checkLoginSession() {
        return false;
    }

}
