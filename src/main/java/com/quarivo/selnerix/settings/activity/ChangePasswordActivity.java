/*
 * Lets a signed-in user change their password by entering the old one and the new one twice. A tap
 * on save checks that all fields are filled, checks the new password's length and pattern, and
 * checks that the two copies match. It then sends the new and old passwords through UserUsecase on
 * a background thread and shows the reply on the main thread. A logout reply sends the user to
 * LoginActivity. Success marks the result RESULT_OK and shows an info dialog, but the screen stays
 * open until the user leaves it.
 */
package com.quarivo.selnerix.settings.activity;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

/**
 * Change User Password
 */

public class ChangePasswordActivity extends BaseActivity {

    private static final String TAG = "ChangePasswordActivity";

    /**
     * Held so onDestroy can cancel a request still in flight; each tap on save replaces it.
     */
    private Subscription subscription;

    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;

    /**
     * Set up in onCreate with the session's domain and token before the save button is wired.
     */
    private UserUsecase userUsecase ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initUserusecase();
        initToolbar();
        initWidgets();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops the pending result, so no dialog is shown on a destroyed screen; a
        // change still in flight while the screen is only stopped gets its feedback on return.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_change_password);
    }

    private void initUserusecase(){
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initWidgets() {
        new BottomBarViewHelper(this).setItemSelected(R.id.action_settings);
        // Unlike the email screen, the old value here is typed by the user and sent with the
        // request.
        oldPassword = (EditText)findViewById(R.id.settings_old_password_edittext);
        newPassword = (EditText)findViewById(R.id.settings_new_password_edittext);
        confirmPassword = (EditText)findViewById(R.id.settings_confirm_password_edittext);

        findViewById(R.id.settings_password_save_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                saveNewPassword();
            }
        });
    }

    private void saveNewPassword(){
        String oldPasswordString = oldPassword.getText().toString();
        String newPasswordString = newPassword.getText().toString();
        String confirmPasswordString = confirmPassword.getText().toString();

        // Any of the three fields being empty stops the save with a single message.
        if(TextUtils.isEmpty(oldPasswordString) ||
                TextUtils.isEmpty(newPasswordString) || TextUtils.isEmpty(confirmPasswordString)) {
            Toast.makeText(this,R.string.password_should_not_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if(newPasswordString.length() < Session.CompanySettings.getMinPasswordLength()
                && ! isValidPassword(newPasswordString)) {
            Toast.makeText(this,
                    getString(R.string.password_must_contain_etc,Session.CompanySettings.getMinPasswordLength().toString()),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike the email screen, this comparison is case-sensitive, so "Secret1!" and "secret1!"
        // are rejected.
        if( !newPasswordString.equals(confirmPasswordString) ) {
            Toast.makeText(this, R.string.password_not_the_same, Toast.LENGTH_SHORT).show();
            return;
        }

        // The new password is passed first and the old one second.
        subscription =  userUsecase.changePassword(newPasswordString,oldPasswordString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // Turning any failure into null lets the callback's final branch report it
                        // as a generic server error.
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        // A logout reply takes precedence over every other outcome and hands its
                        // message to the login screen.
                        if (resultResponse != null && resultResponse.logoutUser()){
                            logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        }
                        if(resultResponse != null && !resultResponse.hasError()){
                            // RESULT_OK is set but the screen is not finished, so the caller gets
                            // the result only when the user leaves; the dialog titled info shows
                            // the server's text.
                            setResult(RESULT_OK);
                            DialogFactory.showError(ChangePasswordActivity.this,
                                    resultResponse.getResult().getErrorMessage(),getString(R.string.info));
                        }else if(resultResponse != null && resultResponse.getResult() != null){
                            DialogFactory.showError(ChangePasswordActivity.this,
                                    resultResponse.getResult().getErrorMessage(),getString(R.string.error));
                        }else{
                            // A null reply carries no server text, so a fixed message is shown.
                            DialogFactory.showError(ChangePasswordActivity.this,"99Server error", getString(R.string.error));
                        }
                    }
                });
    }

    /**
     * Starts the login screen with the message under the "LOGOUT_MESSAGE" extra and closes this
     * screen.
     */
    public void logoutUser(String errorMessage) {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("LOGOUT_MESSAGE",errorMessage);
        startActivity(i);
        finish();
    }


    /**
     * Compiles the pattern again on every call, from four lookaheads placed between the ^ and $
     * anchors.
     */
    public boolean isValidPassword(String password) {
        Pattern pattern= Pattern.compile("^"+ "(?=.*[0-9])"  //at least 1 digit
                +"(?=.*[A-Z])"  //at least 1 capital letter
                + "(?=.*[@#$%^&+=!])" //at least one special character
                + "(?=\\S+$)" //no whitespace allowed
                +"$");
        return pattern.matcher(password).matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back and returns true; any other item is left to the
        // superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
