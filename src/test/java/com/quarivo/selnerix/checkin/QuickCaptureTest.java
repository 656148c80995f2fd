/*
 * Checks two ways a quick capture reaches the stub server's quick_check_in_locations table. In
 * one, the add-route form is filled for today and saved. In the other, the test grants location
 * permission, gives the GPS provider a last known location, logs in through the real login screen
 * and taps the main screen's quick check-in. It then opens the list to see the address shown for
 * that position. Both tests find their result by reading the server table, after the activity
 * finishes or the row appears.
 */
package com.quarivo.selnerix.checkin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.checkin.activity.QuickCheckInAddRouteActivity;
import com.quarivo.selnerix.checkin.activity.QuickCheckinListActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.widget.fields.TimeFieldView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static com.quarivo.selnerix.checkin.CheckinSupport.fill;
import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.texts;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick captures: the main screen's capture of the device's location, and a location added by hand to a date. */
@RunWith(RobolectricTestRunner.class)
public class QuickCaptureTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aLocationAddedByHandJoinsTheDate() {
        // Only this test signs in directly; the other one goes through LoginActivity.
        CheckinSupport.signIn(stub.server());
        String today = DateUtil.formatDate(new Date());
        // DEFAULT_DATE carries today's date into the form, and the saved row's date is checked
        // against it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickCheckInAddRouteActivity.class).putExtra("DEFAULT_DATE", today);
        QuickCheckInAddRouteActivity activity = Robolectric.buildActivity(QuickCheckInAddRouteActivity.class, intent).setup().get();
        View form = activity.findViewById(R.id.fields_layout);
        fill(form, "address_name", "Client Acme");
        fill(form, "address1", "400 Main Street");
        fill(form, "city", "Springfield");
        fill(form, "state", "IL");
        fill(form, "zip", "62701");
        ((TimeFieldView) CheckinSupport.field(form, "captured_time")).update("12:30:00", true);
        activity.findViewById(R.id.save_add_route_button).performClick();
        // The table is read only after the activity has finished.
        waitUntil(activity::isFinishing);

        JsonObject added = null;
        for (JsonElement e : stub.server().data.table("quick_check_in_locations")) {
            // has skips rows without an address_name; if several rows match, the last one is kept.
            if (e.getAsJsonObject().has("address_name") && "Client Acme".equals(e.getAsJsonObject().get("address_name").getAsString())) added = e.getAsJsonObject();
        }
        assertNotNull(added);
        assertEquals(today, added.get("date").getAsString());
        // Compared as a string, so the stored value must read exactly 39.8017, the work latitude
        // signIn gives for 400 Main Street.
        assertEquals("39.8017", added.get("latitude").getAsString());
    }

    @Test
    public void theMainScreensQuickCaptureSavesTheDevicesLocationWithItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a last known location together give the app a
        // position to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.8403);
        fix.setLongitude(-88.9548);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The session is cleared so the login below starts from nothing. logIn returns the intent
        // LoginActivity would start, which then builds MainActivity.
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(login, "employee", "Secret123")).setup().get();

        main.findViewById(R.id.menu_quick_checkin).performClick();
        JsonArray captures = stub.server().data.table("quick_check_in_locations");
        // Expects exactly one row, so the table must start empty in this test.
        waitUntil(() -> captures.size() == 1);
        JsonObject capture = captures.get(0).getAsJsonObject();
        assertEquals("11", capture.get("user_id").getAsString());
        assertEquals(DateUtil.formatDate(new Date()), capture.get("date").getAsString());
        // The coordinates must match the GPS reading to within 1e-9.
        assertEquals(39.8403, capture.get("latitude").getAsDouble(), 1e-9);
        assertEquals(-88.9548, capture.get("longitude").getAsDouble(), 1e-9);

        // It is listed with the address found at the fix.
        RecyclerView list = Robolectric.buildActivity(QuickCheckinListActivity.class).setup().get().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        String row = texts(row(list, 0));
        // The row shows the place name and then the full address found for that position.
        assertTrue(row, row.contains("77 Lake Road: 77 Lake Road, Decatur, IL, 62521"));
    }
}
