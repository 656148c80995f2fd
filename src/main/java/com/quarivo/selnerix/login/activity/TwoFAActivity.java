/*
 * Runs the second sign-in step over TwoFAPresenter, which reports back through the TwoFAView
 * callbacks. One button has two roles, chosen by codeSent: before onCodeSent it requests a code,
 * and afterwards it validates the typed one. On create, old codes are deleted and the label naming
 * where the code goes is filled in. A validated code deletes all codes and hands off to
 * checkConfirmUserSettings. Every request takes its domain and token from Session, as set by the
 * login screen.
 */
package com.quarivo.selnerix.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityTwoFaactivityBinding;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.presenter.TwoFAPresenter;
import com.quarivo.selnerix.login.view.TwoFAView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

/**
 * Second sign-in step: sends a one time code to the user (email, or the cellphone for type 1),
 * then checks the code typed in. A valid code continues the post-login routing; closing the screen
 * logs out.
 */
public class TwoFAActivity extends BaseActivity implements TwoFAView {

    private ActivityTwoFaactivityBinding binding;
    private TwoFAPresenter presenter;
    private EditText codeEditText;
    /**
     * False until onCodeSent runs. It decides whether the button sends or validates.
     */
    private boolean codeSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTwoFaactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        codeEditText = findViewById(R.id.one_time_code);
        presenter = new TwoFAPresenter();
        presenter.attachView(this);

        // The phone route needs type 1 and a stored cellphone. A missing user or number falls back
        // to the email label.
        boolean viaPhone = Session.getUser() != null && Session.getUser().getType2fa() == 1
                && !TextUtils.isEmpty(Session.UserSettings.getCellphone());
        if (viaPhone) {
            String phone = Session.UserSettings.getCellphone();
            // Shows only the last four digits. For example, "5551234" gives "1234", while Math.max
            // keeps a three-digit number like "123" whole instead of using a negative start index.
            binding.partialPhoneNumber.setText(getString(R.string.two_fa_code_sent_to_phone, phone.substring(Math.max(0, phone.length() - 4))));
            binding.email.setVisibility(View.GONE);
        } else {
            binding.email.setText(getString(R.string.two_fa_code_sent_to_email, Session.getUNAME()));
            binding.partialPhoneNumber.setVisibility(View.GONE);
        }
        binding.sendCode.setOnClickListener(v -> {
            if (!codeSent) {
                reSendCode();
            } else if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
                Toast.makeText(this, R.string.one_time_code_is_required, Toast.LENGTH_SHORT).show();
            } else {
                presenter.validate2FACode(Session.getDomain(), Session.getToken(), codeEditText.getText().toString().trim());
            }
        });
        binding.close.setOnClickListener(v -> logout(false));
        // Old codes are deleted on open. No code is sent until the button is first pressed.
        presenter.deleteOldCodes(Session.getDomain(), Session.getToken());
    }

    /**
     * Sends a new code; also reached from the resend link of the expiry label.
     */
    public void reSendCode() {
        presenter.resendCode(Session.getDomain(), Session.getToken());
    }

    @Override
    public void onCodeSent() {
        // From here on, the button validates instead of sending.
        codeSent = true;
        codeEditText.setVisibility(View.VISIBLE);
        binding.sendCode.setText(R.string.two_fa_validate);
        String resend = getString(R.string.two_fa_resend);
        SpannableString label = new SpannableString(getString(R.string.two_fa_code_expires) + " " + resend);
        // The span covers exactly the resend word at the end of the label. For example, a
        // 20-character label ending in a 6-character word spans 14 to 20.
        label.setSpan(new ResendCodeSpan(this), label.length() - resend.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.codeExpireLabel.setText(label);
        // Without LinkMovementMethod the span would not receive taps.
        binding.codeExpireLabel.setMovementMethod(LinkMovementMethod.getInstance());
        binding.codeExpireLabel.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.two_fa_code_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCodeArrived(String code) {
        // The arrived code only fills the field; the user still presses the button to validate it.
        codeEditText.setText(code);
    }

    @Override
    public void onCodeWrong(String message) {
        // Code 0 picks the info title in showError.
        showError(0, message);
    }

    @Override
    public void onCodeValidated(String code) {
        // Codes are cleared before routing on, and the routing is the same as after a login
        // without a second factor.
        presenter.deleteAllCode(Session.getDomain(), Session.getToken());
        checkConfirmUserSettings();
    }

    @Override
    public void onCodeNotValidated(String errorMessage) {
        // The field is emptied so the next try starts blank; code 1 picks the error title.
        codeEditText.setText("");
        showError(1, errorMessage);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(boolean show) {
        if (show)
            MaterialProgressFactory.show(this);
        else
            MaterialProgressFactory.hide();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        String title = errorCode == 0 ? getString(R.string.info_dialog_title) : getString(R.string.error_dialog_title);
        // The message may hold HTML, which is reduced to plain text for the dialog.
        DialogFactory.showError(this, Html.fromHtml(errorMessage).toString(), title);
    }

    @Override
    public void logoutUser(String message) {
        // The login screen shows this message and, because it is present, skips signing in again
        // with a stored token.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(intent);
        // Finishing this screen removes it from the back stack, so Back cannot return to the code
        // entry.
        finish();
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before the base class handles onStop.
        presenter.onStop();
        super.onStop();
    }
}
