/*
 * Registers an anonymous subclass of the provider-change receiver for the providers-changed
 * broadcast, flips providers through Robolectric's LocationManager shadow, and records each
 * onLocationDisabled call in a list. Switching GPS off while the network provider is still on
 * reports nothing, and switching the network provider off afterwards reports exactly once.
 */
package com.quarivo.selnerix.triplogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;

import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.receiver.LocationProviderChangedReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule the running visit's screen rests on when location is switched off: the provider-change
 * receiver reports it only once every provider is off (today's trip test ends a visit through it).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderChangedReceiverTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void switchingLocationServicesOffIsReportedOnlyWhenAllProvidersAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<String> disabled = new ArrayList<>();
        // Only onLocationDisabled is overridden, and each call adds one entry, so the list size is
        // the number of reports.
        LocationProviderChangedReceiver receiver = new LocationProviderChangedReceiver() {
            @Override
            public void onLocationDisabled() {
                disabled.add("off");
            }
        };
        app.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // The network provider is enabled first, so turning GPS off still leaves one provider on.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The broadcast is delivered on the main looper, so it is idled before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(disabled.isEmpty());

        // the device's provider switch broadcasts the change
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one report once both providers are off.
        assertEquals(1, disabled.size());
    }
}
