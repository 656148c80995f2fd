/*
 * Checks DeviceLocationProviderAdapter against Robolectric's shadow location manager. Once fine
 * location is granted and the adapter is initialized with the application, acquireLocation leaves
 * a pending request. That request is answered only after a fix is simulated on the manager and the
 * main looper is idled. Each test builds its own adapter, so nothing is shared between tests.
 */
package com.quarivo.selnerix.util.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.solviren.navigation.model.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The adapter the app hands to the navigation library: a fix is acquired from the device's location manager when
 * no recent last known fix meets the limits.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceLocationProviderAdapterTest {

    @Test
    public void acquireLocationWaitsForAFreshDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted before initialize and acquireLocation; the manager fetched next is
        // the shadowed service whose simulated fixes reach the adapter.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        DeviceLocationProviderAdapter adapter = new DeviceLocationProviderAdapter();
        adapter.initialize(app);
        AtomicReference<Location> acquired = new AtomicReference<>();

        // The two trailing numbers are the acquisition's limits; no fix has been simulated yet, so
        // after idling the callback must not have run.
        adapter.acquireLocation(acquired::set, 5000, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(acquired.get());

        // The fix is stamped with the current wall-clock time, posted through the shadow manager
        // and delivered only when the main looper runs.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.9778);
        fix.setLongitude(-93.2650);
        fix.setAccuracy(8f);
        fix.setSpeed(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // Latitude and longitude come through into the library's Location within 1e-9, and speed
        // comes through exactly.
        assertEquals(44.9778, acquired.get().getLatitude(), 1e-9);
        assertEquals(-93.2650, acquired.get().getLongitude(), 1e-9);
        assertEquals(12f, acquired.get().getSpeed(), 0f);
        // the same fix is now the adapter's last known one
        assertEquals(44.9778, adapter.getLastKnownLocation().getLatitude(), 1e-9);
    }

    /**
     * Both requests are registered before any fix, so both are pending when the first fix arrives.
     */
    @Test
    public void twoPendingAcquisitionsAreEachAnsweredOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        DeviceLocationProviderAdapter adapter = new DeviceLocationProviderAdapter();
        adapter.initialize(app);
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();

        adapter.acquireLocation(location -> first.incrementAndGet(), 5000, 50);
        adapter.acquireLocation(location -> second.incrementAndGet(), 5000, 50);
        // Each fix carries current wall-clock and elapsed-realtime stamps, and idleFor advances
        // the looper two seconds after each so delayed work runs; a request answered by the first
        // fix must not be answered again by the second.
        for (int i = 0; i < 2; i++) {
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(44.9778);
            fix.setLongitude(-93.2650);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        // A count of exactly one shows each callback was neither skipped nor called twice.
        assertEquals(1, first.get());
        assertEquals(1, second.get());
    }
}
