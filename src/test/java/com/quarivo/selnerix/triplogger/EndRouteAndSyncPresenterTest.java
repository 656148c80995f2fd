/*
 * Drives the trip logger's create and sync presenters directly against the stub server after a
 * real login, with no screens involved. Each view is an anonymous class that records its callbacks
 * into atomic references or a list, and the test polls those with waitFor until the asynchronous
 * presenter call has answered. The route helper builds the request field map that both presenters
 * send: the start and the day are always the same, so only the destination and the miles change
 * between calls. The sync test seeds the device's stored offline list first, so the presenter has
 * a stored copy to update once the server answers.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.triplogger.endroutedialog.presenter.TripLoggerCreatePresenter;
import com.quarivo.selnerix.triplogger.syncofflinetrip.presenter.SyncTripPresenter;
import com.quarivo.selnerix.triplogger.syncofflinetrip.view.SyncTripView;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfoResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;
import stubs.server.StubServer;

/**
 * Rules under ending and syncing a route (the screens are driven in EndRouteTest and TodayTripTest): the
 * same route on the same day is a duplicate, and a synced offline trip's stored copy takes the server's
 * id, keeping its visits.
 */
@RunWith(RobolectricTestRunner.class)
public class EndRouteAndSyncPresenterTest {

    /**
     * Server-side effects are read back through stub.server().data, which is how the sync test
     * finds the trip that was posted.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void logInAsEmployee() throws Exception {
        // The session is cleared before logging in, so every presenter call below runs under this
        // test's employee login.
        Session.clearSession();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
    }

    @Test
    public void theSameRouteOnTheSameDayIsADuplicate() throws Exception {
        // Anonymous classes cannot assign local variables, so the callbacks write into atomic
        // references that waitFor polls from the test thread.
        AtomicReference<String> done = new AtomicReference<>();
        AtomicReference<CheckTripDuplicateResult> duplicate = new AtomicReference<>();
        TripLoggerCreatePresenter presenter = new TripLoggerCreatePresenter();
        // Only the two callbacks this test reads are overridden.
        presenter.attachView(new TodayTripPresenterTest.EndRoute() {
            @Override public void onTripCreated(String message) { done.set(message); }
            @Override public void showCheckTripDialog(CheckTripDuplicateResult result) { duplicate.set(result); }
        });
        // The route is logged first so the duplicate checks below have a trip on the server to
        // match against, and waiting for onTripCreated ensures it is stored before the first check
        // runs.
        presenter.createTripLogger(route(null, "25 River Drive", "61.2"));
        waitFor(() -> done.get() != null);

        // Same start, same destination and same day as the logged route, so the server reports a
        // duplicate.
        presenter.checkTripLoggerDuplicate("12 Elm Street", "Springfield", "IL", "62701", "25 River Drive", "Peoria", "IL", "61602", "2026-12-17");
        waitFor(() -> duplicate.get() != null);
        assertTrue(duplicate.get().isDuplicate());
        // Resetting the reference makes the next waitFor wait for the second answer instead of
        // returning at once on the first.
        duplicate.set(null);
        // Identical addresses one day later are not a duplicate, which shows the date is part of
        // the match.
        presenter.checkTripLoggerDuplicate("12 Elm Street", "Springfield", "IL", "62701", "25 River Drive", "Peoria", "IL", "61602", "2026-12-18");
        waitFor(() -> duplicate.get() != null);
        assertFalse(duplicate.get().isDuplicate());
    }

    @Test
    public void anOfflineTripIsSyncedAndTheStoredCopyTakesTheServerId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stored trip has only an offline id and one visit tied to it through the same offline
        // trip id, the state a trip logged in offline mode is left in.
        TripLoggerInfo offline = new TripLoggerInfo();
        offline.setOfflineTripId("1700000000000");
        offline.setVisits(new ArrayList<>());
        Visit visit = new Visit();
        visit.setOfflineVisitId("1700000000001");
        visit.setOfflineTripId("1700000000000");
        visit.setCapturedName("Warehouse");
        offline.getVisits().add(visit);
        TripLoggerList stored = new TripLoggerList();
        List<TripLoggerInfo> trips = new ArrayList<>();
        trips.add(offline);
        stored.setTrips(trips);
        // It is saved as the stored offline list before the presenter runs, because the sync
        // replaces this stored copy rather than creating a new one.
        PersistentUtil.setOfflineTripLoggerList(context, stored);
        AtomicReference<String> synced = new AtomicReference<>();
        SyncTripPresenter presenter = new SyncTripPresenter();
        presenter.attachView(new SyncScreen() {
            @Override public void onTripLoggerCreated(String tripLoggerId) { synced.set(tripLoggerId); }
        });

        // The offline trip id tells the presenter which stored trip the new server trip belongs
        // to, and the id the server gives the trip comes back through onTripLoggerCreated.
        presenter.createTripLogger("1700000000000", route(null, "77 Lake Road", "36.9"));
        waitFor(() -> synced.get() != null);

        // The server row is found by the id reported to the view, so this also checks that the
        // view got the server's real id.
        JsonObject onServer = stub.server().data.find("triplogger_trips", "trip_id", synced.get());
        assertEquals("77 Lake Road", onServer.get("to_address").getAsString());
        // The single stored trip now carries the server id, and its visit keeps the offline visit
        // id it had before, so it can still be synced later.
        TripLoggerInfo local = PersistentUtil.getTripLoggerList(context).getTrips().get(0);
        assertEquals(synced.get(), local.getTripId());
        assertEquals("1700000000001", local.getVisits().get(0).getOfflineVisitId());
    }

    @Test
    public void aNearbyLookupWithoutTheServerShowsOneError() throws Exception {
        List<Integer> errors = new ArrayList<>();
        TripLoggerCreatePresenter presenter = new TripLoggerCreatePresenter();
        presenter.attachView(new TodayTripPresenterTest.EndRoute() {
            @Override public void showError(int errorCode, String message) { errors.add(errorCode); }
        });
        // The previous URL is restored in finally, so later tests still reach the stub server even
        // if waitFor fails here.
        String server = System.getProperty(StubServer.URL_PROPERTY);
        // The server URL is pointed at an address where no server answers, so the nearby lookup
        // fails at the network.
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            presenter.getNearbyAddress("", "40.1164,-88.2434", "0.5", "", false, true);
            waitFor(() -> !errors.isEmpty());
        } finally {
            System.setProperty(StubServer.URL_PROPERTY, server);
        }
        // The list has to hold exactly one error code, so a failure that is reported twice also
        // fails the test.
        assertEquals(Collections.singletonList(97), errors);
    }

    /**
     * Builds the multipart fields for a route that always starts at 12 Elm Street on the same day;
     * to_zip follows the destination, so route(null, "25 River Drive", "61.2") gets 61602, the zip
     * the duplicate checks above use, and "77 Lake Road" gets 62521.
     */
    private static Map<String, RequestBody> route(String tripId, String toAddress, String miles) {
        Map<String, RequestBody> map = new HashMap<>();
        RequestUtil.addToRequest(map, "trip_id", tripId);
        RequestUtil.addToRequest(map, "trip_date", "2026-12-17");
        RequestUtil.addToRequest(map, "from_address", "12 Elm Street");
        RequestUtil.addToRequest(map, "from_zip", "62701");
        RequestUtil.addToRequest(map, "to_address", toAddress);
        RequestUtil.addToRequest(map, "to_zip", "77 Lake Road".equals(toAddress) ? "62521" : "61602");
        RequestUtil.addToRequest(map, "miles", miles);
        return map;
    }

    /**
     * A sync view with empty callbacks, so each test overrides only what it reads; getContext
     * returns the application, so the presenter's stored list is the same one the test seeded.
     */
    static class SyncScreen implements SyncTripView {
        @Override public void onTripLoggerInfoResult(TripLoggerInfoResult result, boolean startTrip) { }
        @Override public void onTripLoggerCreated(String tripLoggerId) { }
        @Override public void onZipInfoReturned(InfoByZipResult result) { }
        @Override public void showCheckTripDialog(CheckTripDuplicateResult result) { }
        @Override public void onNearbyAddressReturned(AddressListResult addresses, boolean isNearby, boolean isSearchResult) { }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showMessage(String string) { }
        @Override public void showLoading(boolean active) { }
        @Override public void showError(int errorCode, String message) { }
        @Override public void logoutUser(String logoutErrorMessage) { }
    }
}
