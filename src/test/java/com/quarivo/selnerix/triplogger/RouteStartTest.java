/*
 * Drives the destination screen and the screens it starts under Robolectric, setting device
 * positions with deviceAt and polling with await. After a pick, the chosen destination and the
 * start are read back from PersistentUtil, and the intent the next screen was started with is
 * built into that screen. The row and contains helpers find an address book row by searching its
 * text views, so rows are matched by what they show rather than by position.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.await;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.answerPermissionRequest;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.deviceAt;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.openTripLogger;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.started;
import static com.quarivo.selnerix.triplogger.TripLoggerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.triplogger.endroutedialog.activity.TripLoggerCreateActivity;
import com.quarivo.selnerix.triplogger.navigation.NavigationActivity;
import com.quarivo.selnerix.triplogger.navigation.RouteSelectionActivity;
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;

/**
 * Starting a route from the main screen's trip logger: a destination picked from the address book opens
 * the route map, ending it away from the destination takes the travelled distance from the navigation
 * library's route service; "skip for now" starts the timer.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteStartTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aPickedDestinationOpensTheRouteMapAndEndingElsewhereTakesTheRouteDistance() throws Exception {
        Intent open = openTripLogger();
        // in Champaign: the warehouse in Decatur is the one address book entry nearby, the start
        deviceAt(40.1164, -88.2434);
        SelectDestinationActivity select = Robolectric.buildActivity(SelectDestinationActivity.class, open).setup().get();
        RecyclerView list = select.findViewById(R.id.list);
        // row only sees rows the RecyclerView currently has as children, so the wait lasts until
        // the list has bound Head Office.
        await(() -> row(list, "Head Office") != null);

        row(list, "Head Office").findViewById(R.id.adress_details_container).performClick();
        await(() -> shadowOf(select).peekNextStartedActivity() != null);

        // turn-by-turn directions are on by default: the navigation screen, the route map's subclass
        Intent map = started(select, NavigationActivity.class);
        // Picking a destination stores both the destination and the start, which is where the next
        // screens read them from.
        AddressInfoData dest = PersistentUtil.getTripLoggerDestinationAddress(select);
        assertEquals("400 Main Street", dest.getAddress());
        assertEquals(39.8017, dest.getLatitude(), 1e-6);
        assertEquals("77 Lake Road", PersistentUtil.getTripLoggerStartingAddress(select).getAddress());

        // the device then reports Peoria, far from both the start and the destination
        RouteSelectionActivity route = Robolectric.buildActivity(NavigationActivity.class, map).setup().get();
        answerPermissionRequest(route, 0);
        deviceAt(40.6936, -89.5890);
        // Ending the route away from the destination first asks for confirmation, so the test
        // waits for the dialog and presses its positive button.
        route.findViewById(R.id.route_select_end_route_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(route).peekNextStartedActivity() != null);

        Intent end = started(route, TripLoggerCreateActivity.class);
        // The default is true, so the check passes only when the extra is present and false.
        assertTrue(!end.getBooleanExtra("destination_reached", true));
        // the stand-in's straight leg from Decatur to Peoria: about 108 km
        double distance = PersistentUtil.getTripLoggerDistance(route);
        // The distance is in metres, and the range allows for the roughly 108 km leg, so 108,000
        // passes while a missing or zero distance fails; the value is the failure message.
        assertTrue(String.valueOf(distance), distance > 100_000 && distance < 115_000);
    }

    @Test
    public void skipForNowStartsTheTimerFromTheNearbyAddress() throws Exception {
        Intent open = openTripLogger();
        deviceAt(40.1164, -88.2434);
        SelectDestinationActivity select = Robolectric.buildActivity(SelectDestinationActivity.class, open).setup().get();
        // the nearby warehouse is the start
        await(() -> texts(select.getWindow().getDecorView()).contains("77 Lake Road"));

        select.findViewById(R.id.skip_for_now_btn).performClick();
        await(() -> shadowOf(select).peekNextStartedActivity() != null);

        started(select, TimerActivity.class);
        // Skip for now stores a nonzero timer start time and the nearby address as the start.
        assertTrue(PersistentUtil.getTripLoggerTimerStartTime(select) > 0);
        assertEquals("77 Lake Road", PersistentUtil.getTripLoggerStartingAddress(select).getAddress());
    }

    /**
     * Returns the first bound row whose text contains the name, or null while none does, which
     * lets await keep polling.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (contains(child, name)) return child;
        }
        return null;
    }

    /**
     * Searches depth first through view groups and matches by substring on any TextView, including
     * subclasses such as Button.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
