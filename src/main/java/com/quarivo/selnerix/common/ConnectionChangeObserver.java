/*
 * Relays each Boolean connectivity value this observer receives to the activity it was built with,
 * through onConnectionChange.
 */
package com.quarivo.selnerix.common;

import androidx.lifecycle.Observer;

class ConnectionChangeObserver implements Observer<Boolean> {
    final BaseActivity activity;

    ConnectionChangeObserver(BaseActivity bActivity) {
        activity = bActivity;
    }

    @Override
    public void onChanged(Boolean isConnected) {
        activity.onConnectionChange(isConnected);
    }
}
