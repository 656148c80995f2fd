/*
 * Tests of the find-places screen: it searches for a term around an area and returns the tapped
 * place to its caller as a serializable Address under "address_result". One test types the area;
 * the other grants location permission and supplies a GPS fix, then waits for the screen to fill
 * the area field for it. Both sign in to the stub server first and wait for exactly one result
 * row.
 */
package com.quarivo.selnerix.find.places;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.checkin.CheckinSupport;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnerix.quarivo.com.sdk.model.search.Address;

import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Find places around a typed area or the device, and hand one back as an address. */
@RunWith(RobolectricTestRunner.class)
public class FindPlacesTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns 0 while no adapter is attached yet, before the first search, so waitUntil can poll
     * safely.
     */
    private static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void placesAroundATypedAreaAreListedAndOneIsReturned() {
        CheckinSupport.signIn(stub.server());
        FindPlacesActivity activity = Robolectric.buildActivity(FindPlacesActivity.class).setup().get();
        ((EditTextFieldView) activity.findViewById(R.id.search_for)).update("coffee");
        ((EditTextFieldView) activity.findViewById(R.id.search_area_field)).update("400 Main Street, Springfield, IL");
        activity.findViewById(R.id.search_button).performClick();
        waitUntil(() -> count(activity) == 1);

        row(activity.findViewById(R.id.list), 0).performClick();
        // Tapping a result ends the screen with RESULT_OK, and its result intent carries the
        // chosen place.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address place = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address_result");
        assertEquals("Capitol Coffee", place.getAddressName());
        assertEquals("210 S 5th Street", place.getAddress());
        assertEquals("8", place.getAccuracy());
        // Latitude is a double, so it is compared within 1e-6 rather than exactly.
        assertEquals(39.7995, place.getLatitude(), 1e-6);
    }

    @Test
    public void placesAroundTheDevicesLocationAreFound() {
        CheckinSupport.signIn(stub.server());
        Application app = RuntimeEnvironment.getApplication();
        // The screen reads the device location only with fine location permission, a GPS provider
        // that is on, and a last known fix, so all three are set before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.8403);
        fix.setLongitude(-88.9548);
        // The fix gets the current time so its timestamp is recent.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        FindPlacesActivity activity = Robolectric.buildActivity(FindPlacesActivity.class).setup().get();
        EditTextFieldView area = activity.findViewById(R.id.search_area_field);
        // The area field fills asynchronously once the activity has resolved an address for the
        // fix, so the test polls for the expected street.
        waitUntil(() -> area.getValue().startsWith("77 Lake Road, Decatur"));
        ((EditTextFieldView) activity.findViewById(R.id.search_for)).update("coffee");
        activity.findViewById(R.id.search_button).performClick();
        waitUntil(() -> count(activity) == 1);

        row(activity.findViewById(R.id.list), 0).performClick();
        Address place = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address_result");
        assertEquals("Lakeside Coffee", place.getAddressName());
    }
}
