/*
 * Exercises the today-trip presenter directly against the stub server, with a recording view
 * (Screen) in place of an activity, after logging in as "employee" before every test. Trips reach
 * the server through the end-route presenter (endRoute) or are stored locally through
 * PersistentUtil, and visits come from one helper with a fixed Springfield address. Presenter
 * calls answer later, so each test waits for a Screen field or a callback holder to turn non-null
 * before asserting. One test points the server URL system property at a port that refuses
 * connections and puts it back in a finally block.
 */
package com.quarivo.selnerix.triplogger;

import static com.quarivo.selnerix.login.activity.LoginActivityTest.logIn;
import static com.quarivo.selnerix.login.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivo.selnerix.StubServerRule;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.triplogger.endroutedialog.presenter.TripLoggerCreatePresenter;
import com.quarivo.selnerix.triplogger.endroutedialog.view.EndRouteDialogView;
import com.quarivo.selnerix.triplogger.todaytrip.presenter.TodayTripPresenter;
import com.quarivo.selnerix.triplogger.todaytrip.view.TodayTripView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.RequestBody;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

/**
 * The rules under today's trip (its screens are driven in TodayTripTest): a visit at the same place on
 * the same day is a duplicate, a visit the server refuses is reported and not kept, and the stored
 * offline list is merged with the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayTripPresenterTest {

    /**
     * The stub server the login and the presenter's requests go to; its tables are read back in
     * the asserts.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Keeps the last value each view callback delivered; tests wait for these fields to become
     * non-null.
     */
    private final Screen screen = new Screen();
    /**
     * A new presenter for each test, so nothing carries over between tests.
     */
    private TodayTripPresenter presenter;

    @Before
    public void logInAsEmployee() throws Exception {
        Session.clearSession();
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "employee", "Secret123");
        presenter = new TodayTripPresenter();
        // Attaches the shared recording screen; a test that needs a different view attaches that
        // one afterwards.
        presenter.attachView(screen);
    }

    @Test
    public void aVisitAtTheSamePlaceOnTheSameDayIsADuplicate() throws Exception {
        // A visit needs an existing trip on the server, so the route is ended first and its new id
        // is used.
        String tripId = endRoute("400 Main Street", "10.5");
        Visit visit = visit(tripId, "Head Office");
        // Stays null until createVisit reports whether it failed, so a non-null value means the
        // call has finished.
        AtomicReference<Boolean> hasError = new AtomicReference<>();
        presenter.createVisit(visit, false, false, null, false, false, hasError::set);
        // The result of this first create is not asserted; the test only waits for it so that the
        // visit exists before the duplicate check.
        waitFor(() -> hasError.get() != null);

        // Same name, street, city, state and zip as the stored visit and the same date,
        // 2026-12-17, so the server reports a duplicate.
        presenter.checkVisitDuplicate("Head Office", "400 Main Street", "Springfield", "IL", "62701", "2026-12-17", false, false, false);
        waitFor(() -> screen.duplicate != null);
        assertTrue(screen.duplicate.getResult().isDuplicate());

        // Cleared so the wait below can only be satisfied by the second answer.
        screen.duplicate = null;
        // Everything matches except the date, one day later, which is enough for the visit not to
        // count as a duplicate.
        presenter.checkVisitDuplicate("Head Office", "400 Main Street", "Springfield", "IL", "62701", "2026-12-18", false, false, false);
        waitFor(() -> screen.duplicate != null);
        assertFalse(screen.duplicate.getResult().isDuplicate());
    }

    @Test
    public void aVisitTheServerRefusesReportsAnErrorAndIsNotStored() throws Exception {
        // A trip id this test never creates, so the server has no trip to put the visit under.
        Visit visit = visit("99999", "Head Office");
        AtomicReference<Boolean> hasError = new AtomicReference<>();

        presenter.createVisit(visit, false, false, null, false, false, hasError::set);
        waitFor(() -> hasError.get() != null);

        // The callback receives true here, marking the failure.
        assertTrue(hasError.get());
        // onVisitCreated was never called, so the refused visit never reaches the screen.
        assertNull(screen.created);
        // The server's visits table stays empty, so nothing was stored for the refused visit.
        assertEquals(0, stub.server().data.table("triplogger_visits").size());
    }

    @Test
    public void theStoredOfflineTripAndUnsentVisitsJoinTheServerList() throws Exception {
        String tripId = endRoute("400 Main Street", "10.5");
        // A stored copy of the server's trip that carries one visit with an offline visit id,
        // which marks it as not yet sent.
        TripLoggerInfo serverTrip = new TripLoggerInfo();
        serverTrip.setTripId(tripId);
        serverTrip.setVisits(new ArrayList<>());
        Visit unsent = visit(tripId, "Warehouse");
        unsent.setOfflineVisitId("1700000000001");
        serverTrip.getVisits().add(unsent);
        // A trip that exists only on the device: it has an offline id and no server id.
        TripLoggerInfo offlineTrip = new TripLoggerInfo();
        offlineTrip.setOfflineTripId("1700000000000");
        offlineTrip.setMiles("3.0");
        TripLoggerList stored = new TripLoggerList();
        List<TripLoggerInfo> trips = new ArrayList<>();
        trips.add(serverTrip);
        trips.add(offlineTrip);
        stored.setTrips(trips);
        // Both trips go into the stored offline list, which the presenter reads when it loads.
        PersistentUtil.setOfflineTripLoggerList(screen.getContext(), stored);

        presenter.loadTripLoggerList(50, 0);
        waitFor(() -> screen.list != null);

        // Two trips and not three: the stored copy of the server's trip is merged into the
        // server's entry rather than listed again, and the offline-only trip is added.
        assertEquals(2, screen.list.getTrips().size());
        TripLoggerInfo merged = byId(screen.list.getTrips(), tripId);
        // The unsent visit from the stored copy survives the merge, still carrying its offline id.
        assertEquals("1700000000001", merged.getVisits().get(0).getOfflineVisitId());
        // getID falls back to the offline id for a trip that has no server id, as the lookup here
        // depends on.
        assertNotNull(byId(screen.list.getTrips(), "1700000000000"));
    }

    @Test
    public void aRefusedConnectionShowsTheStoredListWithoutAnError() throws Exception {
        TripLoggerInfo offlineTrip = new TripLoggerInfo();
        offlineTrip.setOfflineTripId("1700000000000");
        TripLoggerList stored = new TripLoggerList();
        stored.setTrips(new ArrayList<>(java.util.Collections.singletonList(offlineTrip)));
        PersistentUtil.setOfflineTripLoggerList(screen.getContext(), stored);
        List<Integer> errors = new ArrayList<>();
        // A screen that records each error code it is shown, so the test can prove that no error
        // was reported.
        Screen offline = new Screen() {
            @Override public void showError(int errorCode, String message) { errors.add(errorCode); }
        };
        // Replaces the shared screen, so the load below reports to this one.
        presenter.attachView(offline);

        // Saved before the change so it can be restored.
        String url = System.getProperty(stubs.server.StubServer.URL_PROPERTY);
        // Nothing listens on port 1 of the loopback address, so the request fails with a refused
        // connection and never reaches the stub.
        System.setProperty(stubs.server.StubServer.URL_PROPERTY, "http://127.0.0.1:1");
        try {
            // Runs inside try so that finally always puts the server URL back, even when the wait
            // times out, and later tests reach the stub again.
            presenter.loadTripLoggerList(50, 0);
            waitFor(() -> offline.list != null);
        } finally {
            System.setProperty(stubs.server.StubServer.URL_PROPERTY, url);
        }

        // The offline trip stored above is listed even though the server could not be reached.
        assertEquals("1700000000000", offline.list.getTrips().get(0).getID());
        // Compared with an empty list, so any error code shown would fail the test and appear in
        // its message.
        assertEquals(new ArrayList<Integer>(), errors);
    }

    /**
     * Returns the first trip whose getID equals id, or null when there is none; calling equals on
     * id keeps a trip with a null id from throwing.
     */
    private TripLoggerInfo byId(List<TripLoggerInfo> trips, String id) {
        for (TripLoggerInfo trip : trips) {
            if (id.equals(trip.getID())) return trip;
        }
        return null;
    }

    private JsonObject trip(String id) {
        return stub.server().data.find("triplogger_trips", "trip_id", id);
    }

    /**
     * Every visit gets the same address and the date 2026-12-17, matching the trip endRoute makes
     * and the arguments of the duplicate checks.
     */
    private static Visit visit(String tripId, String name) {
        Visit visit = new Visit();
        visit.setTripId(tripId);
        // Visit type 1 is set on every visit made here.
        visit.setVisitType(1);
        visit.setCapturedName(name);
        visit.setCapturedStreet("400 Main Street");
        visit.setCapturedCity("Springfield");
        visit.setCapturedState("IL");
        visit.setCapturedZip("62701");
        visit.setCapturedStartDate("2026-12-17");
        visit.setCapturedLatitude(39.8017);
        visit.setCapturedLongitude(-89.6437);
        return visit;
    }

    /** Ends a route into a trip through the end-route presenter; returns the new trip's id. */
    private String endRoute(String toAddress, String miles) throws Exception {
        // Filled by onTripCreated; the wait below ends once it is non-null.
        AtomicReference<String> created = new AtomicReference<>();
        TripLoggerCreatePresenter create = new TripLoggerCreatePresenter();
        // Only onTripCreated is overridden; the EndRoute base leaves every other callback empty.
        create.attachView(new EndRoute() {
            @Override
            public void onTripCreated(String tripId) {
                created.set(tripId);
            }
        });
        // The trip is sent as named request-body fields, built through RequestUtil.
        Map<String, RequestBody> map = new HashMap<>();
        RequestUtil.addToRequest(map, "trip_date", "2026-12-17");
        RequestUtil.addToRequest(map, "from_address", "12 Elm Street");
        RequestUtil.addToRequest(map, "to_address", toAddress);
        RequestUtil.addToRequest(map, "miles", miles);
        create.createTripLogger(map);
        waitFor(() -> created.get() != null);
        // The value passed to onTripCreated is the server's message, not an id, so the id is read
        // from the server's table below.
        assertEquals("The trip was saved.", created.get());
        JsonArray trips = stub.server().data.table("triplogger_trips");
        // Takes the last row of the trips table as the new trip, which holds only while nothing
        // else appends a trip between the create and this read.
        return trips.get(trips.size() - 1).getAsJsonObject().get("trip_id").getAsString();
    }

    /**
     * A TodayTripView that records the last list, visit or duplicate result delivered and ignores
     * messages, loading, errors and logout.
     */
    static class Screen implements TodayTripView {
        TripLoggerList list;
        TripLoggerList submitted;
        TripLoggerList deleted;
        Visit created;
        Visit edited;
        CheckTripDuplicate duplicate;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        /**
         * Keeps only the list; the addAll and fromServer flags are dropped.
         */
        @Override public void onTripLoggerListLoaded(TripLoggerList tripLoggerList, boolean addAll, boolean fromServer) { list = tripLoggerList; }
        @Override public void onTripLoggerSubmitted(TripLoggerList tripLoggerList) { submitted = tripLoggerList; }
        @Override public void onTripLoggerDelete(TripLoggerList tripLoggerList, boolean isOnline) { deleted = tripLoggerList; }
        @Override public void onVisitCreated(Visit createdVisit, boolean isSync, boolean startNewRoute) { created = createdVisit; }
        @Override public void onVisitEditedResponse(Visit editedVisit) { edited = editedVisit; }
        /**
         * Keeps only the result; the three flags passed with it are dropped.
         */
        @Override public void onVisitDuplicateChecked(CheckTripDuplicate checkTripDuplicate, boolean isAutoCaptured, boolean isSync, boolean startNewRoute) { duplicate = checkTripDuplicate; }
        @Override public void onTripLoggerInfo(TripLoggerInfo tripLoggerInfo) { }
        @Override public void onSyncedTripLoggerInfo(TripLoggerInfo syncedTripLoggerInfo) { }
        @Override public void showMessage(String message) { }
        @Override public void showLoading(boolean active) { }
        @Override public void showError(int errorCode, String message) { }
        @Override public void logoutUser(String logoutErrorMessage) { }
    }

    /**
     * An EndRouteDialogView whose callbacks all do nothing, for tests to override only what they
     * need.
     */
    static class EndRoute implements EndRouteDialogView {
        @Override public void onZipInfoReturned(InfoByZipResult result) { }
        @Override public void onNearbyAddressReturned(AddressListResult result, boolean isFromCapture, boolean isDestination) { }
        @Override public void showCheckTripDialog(CheckTripDuplicateResult result) { }
        @Override public void onTripCreated(String tripId) { }
        @Override public void onTripEdited(String tripId) { }
        @Override public void onTripLoggerInfo(TripLoggerInfo tripLoggerInfo, boolean isEditable) { }
        @Override public void showMessage(String message) { }
        @Override public void showLoading(boolean active) { }
        @Override public void showError(int errorCode, String message) { }
        @Override public void logoutUser(String logoutErrorMessage) { }
    }
}
