/*
 * Lets the user change, verify or delete the cell phone number stored in their session settings.
 * sendCode asks the server to send a one-time code to the number in the field. If that succeeds,
 * the code field and save button appear and the send and delete buttons are hidden. Save then runs
 * twilioVerificationCheck, and only when that succeeds does saveCellphone store the number. Delete
 * clears the field and calls saveCellphone directly. All three requests share one subscription
 * field, run on the io scheduler, come back on the main thread and sort the response the same way:
 * logout, success, server message, or a generic error.
 */
package com.quarivo.selnerix.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.DialogFactory;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;

public class ChangeCellPhoneActivity extends BaseActivity {

    private static final String TAG = "ChangeCellPhoneActivity";

    /**
     * Every request reads its number from this field, normalized so "(555) 123-4567" is sent as
     * "5551234567".
     */
    private EditText cellPhone;

    /**
     * Made visible only once sendCode succeeds, together with the save button.
     */
    private View profileCellphoneCodeParent;
    private EditText profileCellphoneCodeEditText;

    private Button deleteCellPhone;
    private Button saveCellPhone;
    private Button sendCode;

    /**
     * Set up with the session domain and token in initUserusecase, which onCreate runs before
     * initWidgets, so it is ready before any button can be tapped.
     */
    private UserUsecase userUsecase;
    /**
     * Holds only the latest request; each of the three request methods overwrites it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_cellphone);

        initUserusecase();
        initToolbar();
        initWidgets();
    }

    @Override
    protected void onDestroy() {
        // Ends the running request and its spinner, so no callback reaches the views of a
        // destroyed screen. Only the latest request is tracked.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            // The spinner is hidden only when a request was still running, because only then could
            // it still be showing.
            showLoading(false);
        }
        super.onDestroy();
    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.cellphone);

    }

    private void initUserusecase() {
        userUsecase = new UserUsecase();
        userUsecase.setDomain(Session.getDomain());
        userUsecase.setToken(Session.getToken());
    }

    private void initWidgets() {

        // The number shown comes from the logged-in user's settings; a null or empty value shows
        // an empty field.
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();

        cellPhone = (EditText) findViewById(R.id.profile_cellphone);
        cellPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Formats the number as it is typed. normalizeNumber removes that formatting again before
        // any request.
        cellPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        cellPhone.setText(TextUtils.isEmpty(userSettings.getCellphone()) ? "" : userSettings.getCellphone());

        profileCellphoneCodeParent = findViewById(R.id.profile_cellphone_code_parent);
        profileCellphoneCodeEditText = (EditText) findViewById(R.id.profile_cellphone_code);

        deleteCellPhone = (Button) findViewById(R.id.settings_cellphone_delete_button);
        saveCellPhone = (Button) findViewById(R.id.settings_cellphone_save_button);
        sendCode = (Button) findViewById(R.id.settings_cellphone_send_code);

        saveCellPhone.setOnClickListener(v -> {
            // Save first checks the entered code against the number; saveCellphone runs only when
            // that check succeeds.
            twilioVerificationCheck(profileCellphoneCodeEditText.getText().toString());
        });

        sendCode.setOnClickListener(v -> {
            sendCode();
        });

        deleteCellPhone.setOnClickListener(v -> {
            deleteCellPhone();
        });
    }

    private void deleteCellPhone() {
        // Clearing the field skips code verification. saveCellphone then sends an empty number,
        // and it refuses to do so only when two-factor authentication is mandatory for the user.
        cellPhone.setText("");
        saveCellphone();
    }

    private void sendCode() {
        // The field stays disabled once a request is sent, so the number twilioVerificationCheck
        // later reads is the one the code went to. It is enabled again only when the input is
        // empty.
        cellPhone.setEnabled(false);
        String phone = PhoneNumberUtils.normalizeNumber(cellPhone.getText().toString().trim());
        if (TextUtils.isEmpty(phone)){
            cellPhone.setEnabled(true);
            Toast.makeText(this, R.string.cellphone_field_is_mandatory, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);
        // Each call replaces subscription, so onDestroy cancels only the most recent request.
        subscription = userUsecase.twilioVerification(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    showLoading(false);
                    // A ConnectException is reported with code 97 and any other failure with 98,
                    // both through the inherited showError.
                    int code = throwable instanceof ConnectException ? 97 : 98;
                    showError(code, "Error connection to remote server");
                    // Returning null still passes the error on to subscribe as a null response. No
                    // branch there matches null, so the error shown here is the only feedback.
                    return null;
                })
                .subscribe(response ->  {
                    showLoading(false);
                    // Logout is checked first, so a response that both asks for logout and carries
                    // an error ends the session rather than showing a dialog.
                    if (response != null && response.logoutUser()) {
                        logoutUser(response.getResult().getErrorMessage());
                    } else if (response != null && !response.hasError()) {
                        // Shows the server's message, with markup rendered, when there is one;
                        // otherwise it shows the default "code sent" text.
                        Toast.makeText(this,TextUtils.isEmpty(response.getResult().getErrorMessage()) ? getResources().getString(R.string.code_hase_been_sent) : Html.fromHtml(response.getResult().getErrorMessage()), Toast.LENGTH_SHORT).show();
                        // Switches the screen from "send a code" to "enter the code and save", and
                        // hides delete so it cannot run while a code is pending.
                        profileCellphoneCodeParent.setVisibility(View.VISIBLE);
                        saveCellPhone.setVisibility(View.VISIBLE);
                        sendCode.setVisibility(View.GONE);
                        deleteCellPhone.setVisibility(View.GONE);
                    } else if (response != null && response.getResult() != null) {
                        // An error with a result shows the server's message with the markup
                        // stripped.
                        DialogFactory.showError(this, Html.fromHtml(response.getResult().getErrorMessage()).toString(), getString(R.string.error));
                    } else if (response != null) {
                        // An error response with no result falls back to a fixed message.
                        DialogFactory.showError(this, "99Server error", getString(R.string.error));
                    }
                });
    }

    /**
     * Checks that the number is present before the code, so an empty field is reported even when
     * the code is also empty. Unlike sendCode, this method does not change whether the field is
     * enabled.
     */
    private void twilioVerificationCheck(String code) {
        String phone = PhoneNumberUtils.normalizeNumber(cellPhone.getText().toString().trim());
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this, R.string.cellphone_field_is_mandatory, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.one_time_code_is_required, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);
        subscription = userUsecase.twilioVerificationCheck(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    showLoading(false);
                    int errorCode = throwable instanceof ConnectException ? 97 : 98;
                    showError(errorCode, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {
                    showLoading(false);
                    if (response != null && response.logoutUser()) {
                        logoutUser(response.getResult().getErrorMessage());
                    } else if (response != null && !response.hasError()) {
                        // On success this starts a second request, which replaces subscription;
                        // onDestroy would then cancel the save, not the check.
                        saveCellphone();
                    } else if (response != null && response.getResult() != null) {
                        DialogFactory.showError(this, Html.fromHtml(response.getResult().getErrorMessage()).toString(), getString(R.string.error));
                    } else if (response != null) {
                        DialogFactory.showError(this, "99Server error", getString(R.string.error));
                    }
                });
    }

    private void saveCellphone() {
        String phone = PhoneNumberUtils.normalizeNumber(cellPhone.getText().toString().trim());
        // An empty number is allowed unless two-factor authentication is mandatory, which is how
        // deleting a number works.
        if (TextUtils.isEmpty(phone) && Session.UserSettings.isUser2faMandatory()){
            Toast.makeText(this, R.string.cellphone_field_is_required, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);
        // Sends the number currently held in Session.UserSettings as the old value and the
        // normalized field text as the new one.
        subscription = userUsecase.changeCellPhone(Session.UserSettings.getCellphone(), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    showLoading(false);
                    int code = throwable instanceof ConnectException ? 97 : 98;
                    showError(code, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {
                    showLoading(false);
                    if (response != null && response.logoutUser()) {
                        logoutUser(response.getResult().getErrorMessage());
                    } else if (response != null && !response.hasError()) {
                        // Updates the session's copy so other screens see the new number without
                        // logging in again; an empty string is stored after a delete.
                        Session.getUser().getLoginResult().getUserSettings().setCellphone(phone);
                        Toast.makeText(this,TextUtils.isEmpty(response.getResult().getErrorMessage()) ? getResources().getString(R.string.cellphone_saved) : Html.fromHtml(response.getResult().getErrorMessage()), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the screen that started this one that the number
                        // changed.
                        setResult(RESULT_OK);
                        finish();
                    } else if (response != null && response.getResult() != null) {
                        DialogFactory.showError(this, Html.fromHtml(response.getResult().getErrorMessage()).toString(), getString(R.string.error));
                    } else if (response != null) {
                        DialogFactory.showError(this, "99Server error", getString(R.string.error));
                    }
                });
    }

    public void logoutUser(String logoutMessage) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen reads the reason for the logout from the LOGOUT_MESSAGE extra;
        // finishing keeps Back from returning here.
        intent.putExtra("LOGOUT_MESSAGE", logoutMessage);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the system Back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
