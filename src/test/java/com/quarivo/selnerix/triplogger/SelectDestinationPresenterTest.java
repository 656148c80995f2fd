/*
 * Drives the destination presenter's last-route lookup after a real login, with a Screen view that
 * stores the callback's trip in a field the tests read. Online, the trip comes from rows the test
 * adds to the stub server's trip table and is awaited with waitFor; in offline mode it comes from
 * the stored list and is asserted without waiting. A third test redirects the server URL to show
 * that a failed lookup reports exactly one error.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationPresenter;
import com.quarivo.selnerix.triplogger.selectdestination.view.SelectDestinationView;
import com.quarivo.selnerix.util.PersistentUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckInResponse;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;
import stubs.server.StubServer;

/**
 * Picking the next route's start: the last logged route comes from the server, or from the stored
 * list in offline mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDestinationPresenterTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Written by Screen's onLastTripLoggerInfoLoaded and null until the presenter answers, which
     * is what the online test polls.
     */
    private TripLoggerInfo last;
    private SelectDestinationPresenter presenter;

    @Before
    public void logInAsEmployee() throws Exception {
        Session.clearSession();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        // The presenter is created after login and attached to a Screen, so every test starts with
        // a view that fills last.
        presenter = new SelectDestinationPresenter();
        presenter.attachView(new Screen());
    }

    @Test
    public void theNextRouteStartsFromTheLastLoggedRoute() throws Exception {
        // Two routes are added in order, and the presenter has to answer with the later one.
        logged("1000", "400 Main Street");
        logged("1001", "77 Lake Road");

        presenter.loadLastTripLogger();
        waitFor(() -> last != null);

        assertEquals("1001", last.getTripId());
        assertEquals("77 Lake Road", last.getToAddress());
    }

    @Test
    public void inOfflineModeTheLastStoredRouteIsUsed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TripLoggerInfo offline = new TripLoggerInfo();
        offline.setOfflineTripId("1700000000000");
        offline.setToAddress("25 River Drive");
        TripLoggerList stored = new TripLoggerList();
        List<TripLoggerInfo> trips = new ArrayList<>();
        trips.add(offline);
        stored.setTrips(trips);
        PersistentUtil.setOfflineTripLoggerList(context, stored);
        PersistentUtil.setOfflineModeEnabled(context, true);

        // There is no waitFor here, so in offline mode the presenter must deliver the stored trip
        // before loadLastTripLogger returns.
        presenter.loadLastTripLogger();

        assertEquals("25 River Drive", last.getToAddress());
    }

    @Test
    public void theLastRouteWithoutTheServerShowsOneError() throws Exception {
        List<Integer> errors = new ArrayList<>();
        // A Screen subclass that also records error codes is attached for this test only.
        presenter.attachView(new Screen() {
            @Override public void showError(int errorCode, String message) { errors.add(errorCode); }
        });
        String server = System.getProperty(StubServer.URL_PROPERTY);
        // The server URL is pointed at an address where no server answers, and the previous value
        // is restored in finally, so later tests still reach the stub server.
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            presenter.loadLastTripLogger();
            waitFor(() -> !errors.isEmpty());
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, server);
        }
        // Exactly one error code is expected, so a failure that is reported twice also fails.
        assertEquals(Collections.singletonList(97), errors);
    }

    /**
     * Adds a trip row directly to the server's table, filling the fields the last-route lookup
     * returns together with the date and miles.
     */
    private void logged(String id, String toAddress) {
        JsonObject trip = new JsonObject();
        trip.addProperty("trip_id", id);
        trip.addProperty("user_id", "11");
        trip.addProperty("trip_date", "2026-12-17");
        trip.addProperty("to_address", toAddress);
        trip.addProperty("miles", "5.0");
        stub.server().data.table("triplogger_trips").add(trip);
    }

    /**
     * An inner rather than static class, so onLastTripLoggerInfoLoaded can write the test's last
     * field; all other callbacks do nothing.
     */
    private class Screen implements SelectDestinationView {
        @Override public void onTripLoggerInfo(TripLoggerInfo info) { }
        @Override public void onLastCheckInReturned(GetLastCheckInResponse checkInItem) { }
        @Override public void onZipInfoReturned(InfoByZipResult zipInfoResult) { }
        @Override public void onNearbyAddressReturned(AddressListResult nearbyAddressesResult) { }
        @Override public void showMessage(String message) { }
        @Override public void showAddressBook(AddressListResult addressesResult) { }
        @Override public void onLastTripLoggerInfoLoaded(TripLoggerInfo info) { last = info; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showLoading(boolean active) { }
        @Override public void showError(int errorCode, String message) { }
        @Override public void logoutUser(String logoutErrorMessage) { }
    }
}
