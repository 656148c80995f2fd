/*
 * Lets a signed-in user replace their account email. The current address is read from Session and
 * shown in a locked field. A tap on save checks the two new-address fields, then sends the change
 * through UserUsecase on a background thread and handles the reply on the main thread. A logout
 * reply sends the user to LoginActivity. Success writes the new address back into the session user
 * and closes the screen with RESULT_OK. Any other reply shows an error dialog and leaves the
 * screen open for another try.
 */
package com.quarivo.selnerix.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

/**
 * Change User Email
 */

public class ChangeEmailActivity extends BaseActivity {

    private static final String TAG = "ChangeEmailActivity";

    /**
     * Held so onDestroy can cancel a request still in flight; each tap on save replaces it.
     */
    private Subscription subscription;

    private EditText oldEmail;
    private EditText newEmail;
    private EditText confirmEmail;

    /**
     * Built in onCreate from the session's domain and token, and used for every save on this
     * screen.
     */
    private UserUsecase userUsecase ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        // Runs before initWidgets, so userUsecase already exists when the save listener can first
        // call it.
        initUserusecase();
        initToolbar();
        initWidgets();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops the pending result, so the callback never runs against a destroyed
        // screen; a change still in flight while the screen is only stopped gets its toast or
        // dialog.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_change_email);
    }

    private void initUserusecase(){
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initWidgets() {
        new BottomBarViewHelper(this).setItemSelected(R.id.action_settings);
        oldEmail = (EditText)findViewById(R.id.settings_old_email_edittext);
        newEmail = (EditText)findViewById(R.id.settings_new_email_edittext);
        confirmEmail = (EditText)findViewById(R.id.settings_confirm_email_edittext);

        // The current address is display-only; the request sends only the new address.
        oldEmail.setText(Session.getUNAME());
        oldEmail.setEnabled(false);

        findViewById(R.id.settings_email_save_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                saveNewEmail();
            }
        });
    }

    private void saveNewEmail(){
        final String newEmailString = newEmail.getText().toString();
        String confirmEmailString = confirmEmail.getText().toString();

        // Both new-address fields must be filled in before anything is compared or sent.
        if(TextUtils.isEmpty(newEmailString) || TextUtils.isEmpty(confirmEmailString)){
            Toast.makeText(this,R.string.provide_email_address, Toast.LENGTH_SHORT).show();
            return;
        }

        if( !newEmailString.equalsIgnoreCase(confirmEmailString) ){
            Toast.makeText(this,R.string.email_not_sent, Toast.LENGTH_SHORT).show();
            return;
        }

        // The request runs on the io scheduler and its reply reaches the callback on the main
        // thread, where the views and toasts are touched.
        subscription =  userUsecase.changeEmail(newEmailString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // Every failure is turned into a null reply, so the subscriber's last
                        // branch shows the generic error dialog instead of an onError path being
                        // needed.
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        // The logout check comes before the success check, so a logout reply never
                        // counts as success; its message goes on to the login screen.
                        if (resultResponse != null && resultResponse.logoutUser()){
                            logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        }
                        if(resultResponse != null && !resultResponse.hasError()){
                            // Updates the cached UNAME so screens that read it later, such as the
                            // feedback sender, use the new address.
                            Session.getUser().getLoginResult().getUserSettings().setUNAME(newEmailString);
                            Toast.makeText(ChangeEmailActivity.this,
                                    Html.fromHtml(resultResponse.getResult().getErrorMessage()), Toast.LENGTH_SHORT).show();
                            ChangeEmailActivity.this.setResult(RESULT_OK);
                            finish();
                        }else if(resultResponse != null && resultResponse.getResult() != null){
                            DialogFactory.showError(ChangeEmailActivity.this,
                                    Html.fromHtml(resultResponse.getResult().getErrorMessage()).toString(),getString(R.string.error));
                        }else{
                            // Reached when the reply is null, meaning the request failed, so there
                            // is no server message to show.
                            DialogFactory.showError(ChangeEmailActivity.this,"99Server error", getString(R.string.error));
                        }
                    }
                });
    }

    /**
     * Opens the login screen with the server's message under the "LOGOUT_MESSAGE" extra and
     * finishes this screen.
     */
    public void logoutUser(String errorMessage) {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("LOGOUT_MESSAGE",errorMessage);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back and is reported as handled; other items go to the
        // superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
