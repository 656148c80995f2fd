/*
 * Shows a long toast on each broadcast it receives. It checks the current connection state itself
 * rather than reading the intent, so it says either that the connection was lost or that it is
 * available.
 */
package com.quarivo.selnerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.Util;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the live connection state decides which message appears; the broadcast's extras are
        // not read.
        if (!Util.hasNetworkConnection(context)) {
            Toast.makeText(context, R.string.internet_connection_lost, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.internet_connection_available, Toast.LENGTH_LONG).show();
        }
    }

}
