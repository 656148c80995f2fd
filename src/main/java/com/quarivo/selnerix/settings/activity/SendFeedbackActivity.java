/*
 * Sends a feedback message for the signed-in user and appends a block with device and app details.
 * The block is built once when the screen is created. A tap on send checks that the sender,
 * subject and message are all present, then shows a progress spinner. It sends the request through
 * UserUsecase on a background thread and handles the reply on the main thread. The spinner is
 * hidden either by the reply callback or, if the screen is destroyed first, by onDestroy. Success
 * shows a toast and closes the screen; other replies show an error dialog or move the user to
 * LoginActivity.
 */
package com.quarivo.selnerix.settings.activity;

import android.content.Intent;
import android.os.Build;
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
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

/**
 * Send feedback
 */

public class SendFeedbackActivity extends BaseActivity {
    private static final String TAG = "SendFeedbackActivity";
    /**
     * The latest send request, kept so onDestroy can cancel it and hide the spinner it left
     * showing.
     */
    private Subscription subscription;
    private EditText subject;
    private EditText message;

    private UserUsecase userUsecase ;

    /**
     * Built once in initWidgets and appended to every message sent from this screen.
     */
    private String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        initUserusecase();
        initToolbar();
        initWidgets();
    }

    @Override
    protected void onDestroy() {
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            // The spinner is hidden here only for a request still running, because a finished
            // request already hid it in its callback.
            MaterialProgressFactory.hide();
        }
        super.onDestroy();
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_feedback);
    }

    private void initUserusecase(){
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initWidgets() {
        new BottomBarViewHelper(this).setItemSelected(R.id.action_settings);
        subject = (EditText) findViewById(R.id.send_feedback_your_subject_edittext);
        message = (EditText) findViewById(R.id.send_feedback_your_message);

        String device = "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n";
        String androidVersion = "Android version: " + Build.VERSION.RELEASE + "\n";
        String appVersion = "App version: " + Util.getAppVersionName(this) + " " + Util.getAppVersion(this)+ "\n";

        // Four line breaks, then a dashed block with the device, Android version and app version
        // lines, then a closing dashed line.
        signature = "\n\n\n\n--------------------\n" + device +
                androidVersion + appVersion +
                "--------------------";

        findViewById(R.id.send_feedback_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback(){
        // With no session user the literal "empty" is sent and passes the emptiness check; a user
        // whose UNAME is empty fails it.
        String email = "empty";
        if(Session.getUser() != null){
            email = Session.getUser().getLoginResult().getUserSettings().getUNAME();
        }
        final String subjectString = subject.getText().toString();
        String messageString = message.getText().toString();

        // Sender, subject and message must all be non-empty before the spinner is shown or
        // anything is sent.
        if(TextUtils.isEmpty(email) || TextUtils.isEmpty(subjectString) || TextUtils.isEmpty(messageString)){
            Toast.makeText(this,R.string.complete_all_required_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // For a message "Hi" the body becomes "Hi" followed by the blank lines and the device
        // block.
        messageString = messageString + signature;

        // Shown before the request starts; every branch of the reply callback hides it first.
        MaterialProgressFactory.show(this);

        subscription = userUsecase.sendFeedback(email,subjectString,messageString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // Any failure becomes a null reply, which the callback reports with the
                        // fixed server-error text.
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        // Hidden before any branch runs, so the logout path also leaves no spinner
                        // behind.
                        MaterialProgressFactory.hide();
                        if (resultResponse != null && resultResponse.logoutUser()){
                            logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        }
                        if(resultResponse != null && !resultResponse.hasError()){
                            // The success toast shows the server's text as is, while the error
                            // branch strips HTML from it.
                            Toast.makeText(SendFeedbackActivity.this,
                                    resultResponse.getResult().getErrorMessage(), Toast.LENGTH_SHORT).show();
                            // The screen closes without setting a result, unlike the email and
                            // password screens.
                            finish();
                        }else if(resultResponse != null && resultResponse.getResult() != null){
                            // A reply with an error and a result shows the result's message with
                            // HTML tags removed.
                            DialogFactory.showError(SendFeedbackActivity.this,
                                    Html.fromHtml(resultResponse.getResult().getErrorMessage()).toString(),getString(R.string.error));
                        }else{
                            // Used when the reply is null, so no server message exists.
                            DialogFactory.showError(SendFeedbackActivity.this,"99Server error", getString(R.string.error));
                        }
                    }
                });
    }

    /**
     * Passes the server's message to the login screen under "LOGOUT_MESSAGE" and finishes this
     * screen.
     */
    public void logoutUser(String errorMessage) {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("LOGOUT_MESSAGE",errorMessage);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as back and reported as consumed; other items fall through to
        // the superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
