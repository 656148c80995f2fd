package com.quarivo.selnerix.account;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.PersistentUtil;

import org.robolectric.shadows.ShadowDialog;

import java.security.Security;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import selnerix.quarivo.com.sdk.domain.LoginUsecase;
import selnerix.quarivo.com.sdk.model.user.User;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the account tests: a signed-in session against the stand-in, waiting, dialog texts. */
final class SignedIn {

    static final String DOMAIN = "northwind";

    private SignedIn() {
    }

    /** Logs username in through the SDK as the login screen does and keeps the session. */
    static User as(String username) {
        Session.clearSession();
        Session.setDomain(DOMAIN);
        LoginUsecase usecase = new LoginUsecase();
        usecase.setUsername(username);
        usecase.setPassword("Secret123");
        usecase.setDomain(DOMAIN);
        User user = usecase.execute().toBlocking().first();
        Session.setUser(user);
        PersistentUtil.setOfflineUser(RuntimeEnvironment.getApplication(), user);
        PersistentUtil.persistTokenAndDomain(RuntimeEnvironment.getApplication(), user.getLoginResult().getToken(), DOMAIN);
        return user;
    }

    /**
     * What a device has and the JVM lacks for the stored token's cipher: an ANDROID_ID and
     * Android's JCA provider (BouncyCastle) ahead of SunJCE.
     */
    static void deviceCipher() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c3e9a71d04b2f86");
        Security.removeProvider("BC");
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** All texts of the latest dialog shown, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return "";
        return texts(dialog.getWindow().getDecorView());
    }

    /** Presses OK on the alert dialog on screen. */
    static void confirmDialog() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    static String screenText(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
