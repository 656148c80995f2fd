package com.quarivo.selnerix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import net.teltanex.imagepicker.core.FilePicker;
import net.teltanex.imagepicker.core.StorageFilePicker;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens: sends a screen without a session back to login, routes a fresh login
 * to the screen the user's settings ask for, logs out, reports connectivity changes to
 * onConnectionChange and shows progress and errors.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ConnectivityLiveData mConnectivity;
    private FilePicker mFilePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectivity = new ConnectivityLiveData(getApplicationContext());
        mConnectivity.observe(this, new ConnectionChangeObserver(this));
        // The picker registers its result launchers, which AndroidX allows only before STARTED.
        mFilePicker = new StorageFilePicker(new WeakReference<>(this));
    }

    /**
     * Screens that need a logged-in user keep this; login-flow screens override it to return
     * false. Returns whether the session was checked.
     */
    protected boolean checkLoginSession() {
        return true;
    }

    /**
     * The post-login router.
     */
    protected void checkConfirmUserSettings() {
    }

    protected void logout(boolean keepHost) {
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
