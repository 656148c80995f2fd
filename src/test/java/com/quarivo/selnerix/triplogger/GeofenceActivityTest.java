package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.receiver.LocationProviderChangedReceiver;
import com.quarivo.selnerix.triplogger.geofence.GeofenceModel;
import com.quarivo.selnerix.triplogger.geofence.LocationUpdatesService;
import com.quarivo.selnerix.triplogger.todaytrip.activity.GeofenceActivity;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

/**
 * The geofence around a running visit: the trip screens bind LocationUpdatesService, keep the fence at
 * the visit's address with the company's radius, and the service, started for the updates, sends the
 * exit broadcast once the device leaves it; location services switched off are reported to the
 * running visit's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceActivityTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aRunningVisitsFenceIsAtItsAddressAndLeavingItIsBroadcast() throws Exception {
        Session.clearSession();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        List<Intent> exits = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exits.add(intent);
            }
        }, new IntentFilter("GEOFENCE_TRANSITION_EXIT"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Visit visit = new Visit();
        visit.setCapturedLatitude(39.8017);
        visit.setCapturedLongitude(-89.6437);
        visit.setStartLatitude(39.8030);
        visit.setStartLongitude(-89.6450);

        host.addVisitFence(visit);

        GeofenceModel fence = PersistentUtil.getActiveGeofence(app);
        assertEquals(39.8017, fence.getLatitude(), 1e-9);
        assertEquals(-89.6437, fence.getLongitude(), 1e-9);
        // the seeded radius of 150 feet, in metres
        assertEquals(45.75f, fence.getRadius(), 0.01f);
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(39.8018, -89.6437, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exits.isEmpty());
        shadowOf(manager).simulateLocation(fix(39.8060, -89.6437, 20_000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.size());
        assertTrue(exits.get(0).getBooleanExtra("EXIT_VISIT", false));
        assertNull(PersistentUtil.getActiveGeofence(app));
    }

    @Test
    public void switchingLocationServicesOffIsReportedOnlyWhenAllProvidersAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<String> disabled = new ArrayList<>();
        LocationProviderChangedReceiver receiver = new LocationProviderChangedReceiver() {
            @Override
            public void onLocationDisabled() {
                disabled.add("off");
            }
        };
        app.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(disabled.isEmpty());

        // the device's provider switch broadcasts the change
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, disabled.size());
    }

    private static Location fix(double latitude, double longitude, long later) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis() + later);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + later * 1_000_000);
        return fix;
    }

    /** The trip screens' geofence base, with no screen of its own. */
    public static class Host extends GeofenceActivity {
        void addVisitFence(Visit visit) {
            tryToAddVisitGeofence(visit);
        }

        @Override public Context getContext() { return this; }
        @Override public void onTripLoggerListLoaded(TripLoggerList tripLoggerList, boolean addAll, boolean fromServer) { }
        @Override public void onTripLoggerSubmitted(TripLoggerList tripLoggerList) { }
        @Override public void onTripLoggerDelete(TripLoggerList tripLoggerList, boolean isOnline) { }
        @Override public void onVisitCreated(Visit createdVisit, boolean isSync, boolean startNewRoute) { }
        @Override public void onVisitEditedResponse(Visit editedVisit) { }
        @Override public void onVisitDuplicateChecked(CheckTripDuplicate checkTripDuplicate, boolean isAutoCaptured, boolean isSync, boolean startNewRoute) { }
        @Override public void onTripLoggerInfo(TripLoggerInfo tripLoggerInfo) { }
        @Override public void onSyncedTripLoggerInfo(TripLoggerInfo syncedTripLoggerInfo) { }
        @Override public void showMessage(String message) { }
        @Override public void logoutUser(String logoutErrorMessage) { }
    }
}
