package com.quarivo.selnerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarivo.selnerix.util.Util;

/**
 * Receives the location provider changes and calls onLocationDisabled when the device's location
 * services are off.
 */
public abstract class LocationProviderChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Util.isLocationServiceEnabled(context)) {
            onLocationDisabled();
        }
    }

    public abstract void onLocationDisabled();
}
