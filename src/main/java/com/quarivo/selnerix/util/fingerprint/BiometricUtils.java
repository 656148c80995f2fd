/*
 * Wraps the androidx biometric library with two capability queries and a login prompt. Both
 * queries read canAuthenticate but draw the line in different places. hasBiometricCapability
 * accepts usable hardware even with nothing enrolled, while isBiometricSetup needs an enrolled
 * biometric. promptBiometricAuthentication shows a prompt whose callbacks go through a
 * handler-backed executor. Only a success reaches BiometricCallback; errors and rejected attempts
 * show a toast instead.
 */
package com.quarivo.selnerix.util.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.quarivo.selnerix.R;

import java.util.concurrent.Executor;

public class BiometricUtils {

    // Biometric callbacks interact with the UI, so they are posted to the main thread through this handler and executor
    private static Handler handler = new Handler();
    /**
     * Each command is posted rather than run inline, so it runs after messages already queued on
     * the handler's looper.
     */
    private static Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * SUCCESS and NONE_ENROLLED give true. Every other result, including codes not listed here,
     * reaches the final false.
     */
    public static boolean hasBiometricCapability(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);

        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return true;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                break;
        }
        return false;
    }

    /**
     * Only SUCCESS gives true, so hardware with nothing enrolled counts as not set up.
     */
    public static boolean isBiometricSetup(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);

        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:

                return true;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                break;
        }
        return false;
    }

    public static void promptBiometricAuthentication (final FragmentActivity activity, final BiometricCallback callback) {
        // With confirmation not required, a passive biometric completes without an extra tap. The
        // negative button shows the cancel text.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_login_title))
                .setSubtitle(activity.getString(R.string.biometric_login_message))
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .setConfirmationRequired(false)
                .build();

        BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Pressing the negative button is also reported here as an error, so cancelling
                // shows the error toast too.
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(activity, activity.getString(R.string.auth_error) + " : " + errString,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                callback.onBiometricSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A rejected attempt leaves the prompt open, so this toast can appear once per
                // attempt before success or an error.
                Toast.makeText(activity, activity.getString(R.string.auth_error), Toast.LENGTH_SHORT).show();
            }
        };

        // A new prompt is built on every call, tied to the given activity and using the handler
        // executor.
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, authCallback);
        biometricPrompt.authenticate(promptInfo);
    }

}
