/*
 * Drives the timer screen against the stub server. A logged-in session and a stored start time 65
 * seconds in the past are set before the activity is built, so its elapsed clock has to read one
 * minute and some seconds. End route must then start the trip-create screen. Confirming the delete
 * menu item must reset the stored start time to 0 and finish the activity.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.triplogger.endroutedialog.activity.TripLoggerCreateActivity;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The running route's timer: elapsed time since the stored start, End route, and discarding the route. */
@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    /**
     * Gives the test its stub server, which the login below talks to.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void timerCountsFromTheStoredStartEndsIntoATripAndDiscards() throws Exception {
        // Clears any session left by an earlier test so the login starts from nothing.
        Session.clearSession();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        // 65,000 ms ago formats as 00:01:05, and the check below accepts any 00:01:0x, so up to
        // about four seconds can pass before the clock would reach 00:01:10.
        PersistentUtil.setTripLoggerTimerStartTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 65_000L);

        // setup() runs create, start and resume, so the screen is live and its clock is running
        // before any view is read.
        ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class).setup();
        TimerActivity timer = controller.get();
        TextView elapsed = timer.findViewById(R.id.elapsed_time);
        // The clock text is filled in after setup rather than during it, so the test waits for it
        // to change instead of reading it at once.
        waitFor(() -> elapsed.getText().toString().startsWith("00:01:0"));
        assertTrue(elapsed.getText().toString().startsWith("00:01:0"));

        timer.findViewById(R.id.end_route_btn).performClick();
        // Only the class of the next started activity is checked; the intent's extras are not.
        assertEquals(TripLoggerCreateActivity.class.getName(),
                shadowOf(timer).getNextStartedActivity().getComponent().getClassName());

        // The delete item only opens a confirmation dialog; nothing is discarded until its
        // positive button is clicked.
        shadowOf(timer).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click posted to the main thread, so the stored value and the
        // finishing flag are settled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // 0 is the stored start time once the route has been discarded.
        assertEquals(0, PersistentUtil.getTripLoggerTimerStartTime(timer));
        assertTrue(timer.isFinishing());
        // Takes the activity through the rest of its lifecycle so it is torn down before the next
        // test.
        controller.pause().stop().destroy();
    }
}
