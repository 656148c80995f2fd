package com.quarivo.selnerix.find.places;

import android.app.Activity;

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

import selnerix.quarivo.com.sdk.model.search.Address;

import static com.quarivo.selnerix.checkin.CheckinSupport.row;
import static com.quarivo.selnerix.checkin.CheckinSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Find places around a typed area, and hand one back as an address. */
@RunWith(RobolectricTestRunner.class)
public class FindPlacesTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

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
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address place = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address_result");
        assertEquals("Capitol Coffee", place.getAddressName());
        assertEquals("210 S 5th Street", place.getAddress());
        assertEquals("8", place.getAccuracy());
        assertEquals(39.7995, place.getLatitude(), 1e-6);
    }
}
