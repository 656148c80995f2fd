package com.quarivo.selnerix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.addresses.activity.NeedAddressActivity;
import com.quarivo.selnerix.expiredpassword.activity.ExpiredPasswordActivity;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.login.activity.NeedConfirmEmailAndPasswordActivity;
import com.quarivo.selnerix.login.activity.NeedConfirmPasswordActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.settings.service.SettingsTimerService;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import net.teltanex.imagepicker.core.FilePicker;
import net.teltanex.imagepicker.core.StorageFilePicker;

/**
 * Base of the app's screens: sends a screen without a session back to login, routes a fresh login
 * to the screen the user's settings ask for, logs out, reports connectivity changes to
 * onConnectionChange and shows progress and errors.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int EXPIRED_PASSWORD_REQUEST = 7301;
    private ConnectivityLiveData mConnectivity;
    private FilePicker mFilePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectivity = new ConnectivityLiveData(getApplicationContext());
        mConnectivity.observe(this, new ConnectionChangeObserver(this));
        // The picker registers its result launchers, which AndroidX allows only before STARTED.
        mFilePicker = new StorageFilePicker(new WeakReference<>(this));
        checkLoginSession();
    }

    /**
     * Screens that need a logged-in user keep this: without a session it opens the login screen
     * and finishes this one. Login-flow screens override it to return false. Returns whether a
     * session is present.
     */
    protected boolean checkLoginSession() {
        if (Session.getUser() == null || TextUtils.isEmpty(Session.getToken())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return false;
        }
        return true;
    }

    /**
     * The post-login router: the first pending step the user's settings ask for (change the
     * password after a reset, confirm email and password, renew an expired password, confirm the
     * home or work address), else the main screen.
     */
    protected void checkConfirmUserSettings() {
        Intent intent;
        if (Session.UserSettings.getNeedChangePasswordAfterReset()) {
            intent = new Intent(this, NeedConfirmPasswordActivity.class);
        } else if (Session.UserSettings.getNeedConfirmEmailPassword()) {
            intent = new Intent(this, NeedConfirmEmailAndPasswordActivity.class);
        } else if (isPasswordExpired()) {
            // The password screen hands its result back here, and the routing goes on once it is changed.
            startActivityForResult(new Intent(this, ExpiredPasswordActivity.class), EXPIRED_PASSWORD_REQUEST);
            return;
        } else if (Session.UserSettings.getNeedConfirmHomeAddress()) {
            intent = new Intent(this, NeedAddressActivity.class);
            intent.putExtra(NeedAddressActivity.ADDRESS_TYPE, "P");
        } else if (Session.UserSettings.getNeedConfirmWorkAddress()) {
            intent = new Intent(this, NeedAddressActivity.class);
            intent.putExtra(NeedAddressActivity.ADDRESS_TYPE, "C");
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXPIRED_PASSWORD_REQUEST && resultCode == RESULT_OK) {
            checkConfirmUserSettings();
        }
    }

    /**
     * True when the company lets passwords expire and the last change is at least that many days
     * old.
     */
    protected static boolean isPasswordExpired() {
        Integer days = Session.CompanySettings.passwordExpireDays();
        Date lastChange = DateUtil.stringToDate(Session.UserSettings.passwordLastChange());
        if (!Session.CompanySettings.isPasswordExpire() || days == null || days <= 0 || lastChange == null) {
            return false;
        }
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastChange.getTime()) >= days;
    }

    /**
     * Ends the session: forgets the token (and the chosen host unless keepHost), stops the
     * settings refresh and opens the login screen.
     */
    protected void logout(boolean keepHost) {
        PersistentUtil.clearToken(this, keepHost);
        Session.clearSession();
        stopService(new Intent(this, SettingsTimerService.class));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called on the main thread whenever the network goes from connected to disconnected or back.
     */
    protected void onConnectionChange(boolean isConnected) {
    }

    /**
     * Picks images, camera photos, PDFs and files for this screen.
     */
    public FilePicker getFilePicker() {
        return mFilePicker;
    }

    public void showLoading(boolean show) {
        if (show) {
            MaterialProgressFactory.show(this);
        } else {
            MaterialProgressFactory.hide();
        }
    }

    public void showError(int errorCode, String errorMessage) {
        DialogFactory.showError(this, errorMessage);
    }

    /**
     * Connectivity as a LiveData: while observed it follows the connectivity broadcasts and
     * emits only real changes of state.
     */
    private static class ConnectivityLiveData extends LiveData<Boolean> {
        private final Context mContext;
        private Boolean mLastState;
        private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = Util.hasNetworkConnection(context);
                if (mLastState != null && mLastState != connected) {
                    setValue(connected);
                }
                mLastState = connected;
            }
        };

        ConnectivityLiveData(Context context) {
            mContext = context;
        }

        @Override
        protected void onActive() {
            mLastState = Util.hasNetworkConnection(mContext);
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        protected void onInactive() {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
