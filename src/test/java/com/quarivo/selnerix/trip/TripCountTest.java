/*
 * Tests of trip counts: the main screen's trip menu fetches counts from the stub server and opens
 * the trips list for the rejected entry. A second test drives TripCountPresenter directly with a
 * recording view while requests point at an unreachable port, and checks that it reports exactly
 * one error code.
 */
package com.quarivo.selnerix.trip;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.main.MainActivity;
import com.quarivo.selnerix.trip.activity.TripsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trip counts menu on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TripCountTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void tripCountsMenuShowsTheCountsAndOpensATripList() throws Exception {
        // A row for user_id 11 is added to the quick check-in locations table before login, and
        // the quick-capture count is expected to show 1.
        JsonObject capture = new JsonObject();
        capture.addProperty("user_id", "11");
        stub.server().data.table("quick_check_in_locations").add(capture);
        Session.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, "employee", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        main.findViewById(R.id.menu_trip).performClick();
        // The count views fill after an asynchronous request; the null check covers the time
        // before they are in the layout.
        waitFor(() -> main.findViewById(R.id.awaiting_rejected_count) != null
                && ((TextView) main.findViewById(R.id.awaiting_rejected_count)).getText().length() > 0);
        assertEquals("1", ((TextView) main.findViewById(R.id.quick_capture_submission_count)).getText().toString());

        main.findViewById(R.id.menu_trip_rejected).performClick();

        Intent list = shadowOf(main).getNextStartedActivity();
        // Skips any other intents the main screen started, up to the TripsActivity one; the
        // assertion below fails if none is found.
        while (list != null && !TripsActivity.class.getName().equals(list.getComponent().getClassName())) {
            list = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(TripsActivity.class.getName(), list.getComponent().getClassName());
        // The rejected entry opens the trips list with TRIP_TYPE set to trips_rejected.
        assertEquals("trips_rejected", list.getStringExtra("TRIP_TYPE"));
    }

    @Test
    public void aRefusedCountRequestShowsOneError() throws Exception {
        Session.clearSession();
        // The login sets the session token and domain that the presenter's request uses below.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        java.util.List<Integer> errors = new java.util.ArrayList<>();
        com.quarivo.selnerix.trip.presenter.TripCountPresenter presenter = new com.quarivo.selnerix.trip.presenter.TripCountPresenter();
        // A view stub whose showError alone records anything: it collects each error code so the
        // test can count the calls.
        presenter.attachView(new com.quarivo.selnerix.main.view.InfoCountView<Object>() {
            @Override public void showInfoCount(Object infoCount) { }
            @Override public void showLoading(boolean active) { }
            @Override public void showError(int errorCode, String message) { errors.add(errorCode); }
            @Override public void logoutUser(String logoutErrorMessage) { }
        });

        String url = System.getProperty(stubs.server.StubServer.URL_PROPERTY);
        // Requests go to local port 1, so the count request fails to connect; the finally block
        // restores the stub URL.
        System.setProperty(stubs.server.StubServer.URL_PROPERTY, "http://127.0.0.1:1");
        try {
            presenter.getTripCount(Session.getToken(), Session.getDomain());
            waitFor(() -> !errors.isEmpty());
        } finally {
            System.setProperty(stubs.server.StubServer.URL_PROPERTY, url);
        }

        // The failure must reach the view exactly once, with error code 97.
        assertEquals(java.util.Collections.singletonList(97), errors);
    }
}
