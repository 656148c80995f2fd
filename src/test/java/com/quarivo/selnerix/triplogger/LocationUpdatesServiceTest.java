package com.quarivo.selnerix.triplogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarivo.selnerix.triplogger.geofence.LocationUpdatesService;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The geofence around a running visit: the service follows the device's fixes and sends the exit
 * broadcast once a fix lies outside the stored fence, and only then.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {

    @Test
    public void leavingTheVisitFenceSendsTheExitBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Intent> exits = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exits.add(intent);
            }
        }, new IntentFilter("GEOFENCE_TRANSITION_EXIT"));
        PersistentUtil.setActiveGeofence(app, 39.8017, -89.6437, 150f, "Visit");
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();

        service.requestLocationUpdates();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(39.8020, -89.6440, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exits.isEmpty());

        shadowOf(manager).simulateLocation(fix(39.8100, -89.6437, 20_000));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, exits.size());
        assertTrue(exits.get(0).getBooleanExtra("EXIT_VISIT", false));
        assertFalse(exits.get(0).getBooleanExtra("EXIT_TRIP", false));
        assertNull(PersistentUtil.getActiveGeofence(app));
    }

    private static Location fix(double latitude, double longitude, long later) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis() + later);
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + later * 1_000_000);
        return fix;
    }
}
