/*
 * Checks where the main screen's trip logger entry leads: to destination selection while no trip
 * timer start time is stored, and to the timer screen once one is set. It logs in through the
 * login screen first and drives the same MainActivity for both clicks.
 */
package com.quarivo.selnerix.main;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripLoggerEntryTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void tripLoggerEntryOpensSelectDestinationOrTheRunningRouteTimer() throws Exception {
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, "employee", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        main.findViewById(R.id.menu_trip_logger).performClick();
        // getNextStartedActivity removes the intent it returns, so the second assertion sees only
        // the intent from the second click.
        assertEquals(SelectDestinationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Storing a start time of now marks a route timer as running, which reroutes the same menu
        // item to the timer screen.
        PersistentUtil.setTripLoggerTimerStartTime(main, System.currentTimeMillis());
        main.findViewById(R.id.menu_trip_logger).performClick();
        assertEquals(TimerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
