/*
 * Screen for changing an expired password: the user enters the old password, a new one and a
 * confirmation, which are checked locally and then sent through a UserUsecase built with the
 * session's domain and token. The request runs on the io scheduler and its result is handled on
 * the main thread. On success the change date is stored in the session user settings and the
 * activity finishes; a server logout demand opens the login screen instead.
 */
package com.quarivo.selnerix.expiredpassword.activity;

import android.app.Activity;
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
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;

public class ExpiredPasswordActivity extends BaseActivity {

  private final static String TAG = ExpiredPasswordActivity.class.getSimpleName();

  /**
   * Holds the pending change request so onStop can cancel it; replaced on each save.
   */
  private Subscription subscription;
  private UserUsecase userUsecase;
  private EditText oldPassword;
  private EditText newPassword;
  private EditText confirmPassword;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_expired_password);
    initUserusecase();
    initToolbar();
    initWidgets();
  }

  @Override
  public void onStop() {
    // Unsubscribing stops the result callback from finishing or showing dialogs after the screen
    // stops.
    if (subscription != null && !subscription.isUnsubscribed()){
      subscription.unsubscribe();
    }
    super.onStop();
  }

  private void initUserusecase(){
    userUsecase = new UserUsecase();
    userUsecase.setDomain(Session.getDomain());
    userUsecase.setToken(Session.getToken());
  }

  private void initToolbar(){
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    setTitle(R.string.title_expired_password);
  }

  public void onLogoutClicked(View view){
    logout(false);
  }
  private void initWidgets(){

    oldPassword = (EditText) findViewById(R.id.settings_old_password_edittext);
    newPassword = (EditText) findViewById(R.id.settings_new_password_edittext);
    confirmPassword = (EditText) findViewById(R.id.settings_confirm_password_edittext);
    TextView textview_password_must_contain_etc = (TextView) findViewById(R.id.textview_password_must_contain_etc);
    // The hint shows the company's minimum password length, turned into a string by concatenation.
    textview_password_must_contain_etc.setText(getResources()
        .getString(R.string.password_must_contain_etc,
            ""+Session.CompanySettings.getMinPasswordLength()));

    View saveButton = findViewById(R.id.settings_password_save_button);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveNewPassword();
      }
    });
  }

  private void saveNewPassword(){
    String oldPass = oldPassword.getText().toString();
    String newPass = newPassword.getText().toString();
    String confirmPass = confirmPassword.getText().toString();
    // Checks run in order; each failure shows a toast and returns before any request is sent.
    if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(confirmPass)) {
      Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
      return;
    }
    // Rejected only when the new password is both shorter than the company minimum and fails
    // isValidPassword.
    if (newPass.length() < Session.CompanySettings.getMinPasswordLength() && !isValidPassword(newPass)) {
      Toast.makeText(this, getString(R.string.password_must_contain_etc, Session.CompanySettings.getMinPasswordLength().toString()),
          Toast.LENGTH_SHORT).show();
      return;
    }
    if (!newPass.equals(confirmPass)) {
      Toast.makeText(this, R.string.password_not_the_same, Toast.LENGTH_SHORT).show();
      return;
    }
    subscription = userUsecase.changePassword(newPass, oldPass)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(new Func1<Throwable, ResultResponse>() {
      @Override
      public ResultResponse call(Throwable throwable) {
        // Errors become null so the subscriber handles them in its final branch instead of ending
        // the stream with an error.
        return null;
      }
    })
        .subscribe(new Action1<ResultResponse>() {
      @Override
      public void call(ResultResponse resultResponse) {
        // A response asking for logout takes precedence and sends the user to login with the
        // server's message.
        if (resultResponse != null && resultResponse.logoutUser()){
          logoutUser(resultResponse.getResult().getErrorMessage());
        }else if (resultResponse != null && !resultResponse.hasError()){
          try {
            // If any step in this session chain throws, the activity still finishes but reports
            // RESULT_CANCELED.
            Session.getUser().getLoginResult().getUserSettings().setPasswordLastChange(DateUtil.formatDate(new Date()));
            setResult(Activity.RESULT_OK);
          }catch (Exception e){
            setResult(Activity.RESULT_CANCELED);
          }
          finish();
        }else if (resultResponse != null && resultResponse.getResult()  != null){
          // A failed response with a result shows the server's error text.
          DialogFactory.showError(ExpiredPasswordActivity.this,resultResponse.getResult().getErrorMessage(),getString(R.string.error));
        }else {
          // A null response, including any error mapped above, falls back to a generic server
          // error.
          DialogFactory.showError(ExpiredPasswordActivity.this,"99"+"Server error", getString(R.string.error));
        }
      }
    });
  }

  public void logoutUser(String logoutMessage){
    Intent intent = new Intent(this, LoginActivity.class);
    // LOGOUT_MESSAGE carries the server text to the login screen; this screen then finishes with
    // RESULT_CANCELED.
    intent.putExtra("LOGOUT_MESSAGE", logoutMessage);
    startActivity(intent);
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  public boolean isValidPassword(String password) {
    // Each lookahead tests from the start of input: a digit, an uppercase letter, one of
    // @#$%^&+=!, and no whitespace through the end.
    String pattern = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$)$";
    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(password);
    return m.matches();
  }

}
