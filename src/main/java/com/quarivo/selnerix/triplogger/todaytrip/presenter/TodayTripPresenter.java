/*
 * Connects the today-trip screen to the trip logger back end. Each public action shows a loading
 * state, sends a TripLoggerUseCase request on the IO scheduler and handles the reply on the main
 * thread. Every reply goes through the same steps: a logout check, then a success callback, a
 * server error, or a generic error. Trip lists and trip details from the server are merged with
 * the copy cached by PersistentUtil, so trips and visits created offline stay in the list, and the
 * merged result is written back to that cache. When there is no network or the connection is
 * refused, list and detail loads fall back to the cache or to the caller's local trip. attachView
 * must be called before any other method, because every path reads the view.
 */
package com.quarivo.selnerix.triplogger.todaytrip.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.triplogger.todaytrip.view.TodayTripView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.IgnoreCaseComparator;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripLoggerUseCase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.Visit;
import selnerix.quarivo.com.sdk.model.trip.VisitListResult;
import selnerix.quarivo.com.sdk.model.triplogger.CreateVisitResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerApiResponse;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerListResult;

/**
 * Presenter for TodayTrip UI.
 */
public class TodayTripPresenter implements Presenter<TodayTripView> {

    private static final String TAG = "TodayTripPresenter";

    private static int LIMIT_NEARBY = 2;
    private static int OFFSET_;

    private TodayTripView todayTripView;
    /**
     * Holds only the most recently started request. Each method overwrites it, so onStop cancels
     * that one request and none of the earlier ones still in flight.
     */
    private Subscription subscription;
    /**
     * Built once in the constructor from the session token and domain, and shared by all requests.
     */
    private TripLoggerUseCase tripUsecase;
    /**
     * Action strings passed to the same list endpoints to turn a plain load into a submit or a
     * delete.
     */
    private static final String ACTION_SUBMIT = "submit";
    private static final String ACTION_DELETE = "delete";

    public TodayTripPresenter() {
        // Objects.requireNonNull makes construction throw NullPointerException when
        // Session.getToken() returns null; the domain is passed unchecked.
        tripUsecase = new TripLoggerUseCase(Objects.requireNonNull(Session.getToken()), Session.getDomain());
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Only an active subscription is cancelled; once it is cancelled, its pending subscriber
        // callbacks no longer reach the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void attachView(TodayTripView view) {
        todayTripView = view;
    }

    /**
     * Shows the cached trip list without a network call; limit is not used. When nothing is
     * cached, the view gets no callback at all.
     */
    public void loadOfflineTripLoggerList(int limit, int offset) {
        TripLoggerList tripLoggerList = PersistentUtil.getTripLoggerList(todayTripView.getContext());
        if (tripLoggerList != null) {
            if (tripLoggerList.getTrips() != null && !tripLoggerList.getTrips().isEmpty()) {
                // Sorts the cached trips in place with IgnoreCaseComparator, the same ordering the
                // online paths apply.
                Collections.sort(tripLoggerList.getTrips(), new IgnoreCaseComparator());
            }
            // The third argument is false here and true in loadTripLoggerList. The second is
            // offset > 0, which is false on both fallback calls because they pass 0.
            todayTripView.onTripLoggerListLoaded(tripLoggerList, offset > 0, false);
        }
    }

    /**
     * Loads one page of trips from the server when a network is reported, and from the cache
     * otherwise. A refused connection also falls back to the cache, while any other failure shows
     * error 98.
     */
    public void loadTripLoggerList(int limit, int offset) {
        if (Util.hasNetworkConnection(todayTripView.getContext())) {
            todayTripView.showLoading(true);
            // An empty action and trip id request a plain list; submit and delete use the same
            // call with ACTION_SUBMIT or ACTION_DELETE. onErrorReturn comes after observeOn, so
            // both it and the subscriber run on the main thread and may touch the view. Returning
            // null from it turns any error into a single null item, which the subscriber then
            // ignores.
            subscription = tripUsecase.getTripLoggerList(limit, offset, "", "", 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn((Throwable e) -> {
                        if (e instanceof ConnectException) {
                            // Offline LoadOfflineTripLoggerList
                            loadOfflineTripLoggerList(limit, 0);
                            todayTripView.showLoading(false);
                        } else {
                            todayTripView.showError(98, "Error connection to remote server");
                            todayTripView.showLoading(false);
                        }
                        return null;
                    })
                    .subscribe((TripLoggerListResult result) -> {
                        // Null is the item emitted by onErrorReturn above, which has already
                        // reported the error.
                        if (result == null) return;
                        // A logout response stops here, before any list or error callback.
                        if (result != null && result.logoutUser()) {
                            todayTripView.logoutUser(result.getResult().getErrorMessage());
                            return;
                        }
                        if (result != null && !result.hasError()) {
                            // Merges offline trips and visits from the cache into the server list
                            // and saves the result. The returned list is the same object as
                            // result.getResult().
                            TripLoggerList list = updateTripLoggerList(todayTripView.getContext(), result.getResult());
                            if (list.getTrips() != null && !list.getTrips().isEmpty()) {
                                Collections.sort(list.getTrips(), new IgnoreCaseComparator());
                            }
                            todayTripView.onTripLoggerListLoaded(list, offset > 0, true);

                            // A success can still carry a message. Html.fromHtml strips its
                            // markup, so only plain text is shown.
                            if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                                todayTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                            }
                        } else if (result != null && result.getResult() != null) {
                            // The server reported an error with details, so its own code and
                            // message are shown.
                            todayTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        } else {
                            // Code 99 marks a reply that has neither a success nor an error body.
                            todayTripView.showError(99, "Server error");
                        }
                        todayTripView.showLoading(false);
                    });

        } else {
            // No network: shows the cached list, always as the first page.
            loadOfflineTripLoggerList(limit, 0);
        }


    }

    /**
     * Submits the trip with the given id through the list endpoint and hands the refreshed,
     * merged, sorted list to onTripLoggerSubmitted. Unlike loadTripLoggerList it has no offline
     * fallback: every request failure shows error 98.
     */
    public void submitTripLoggerList(String tripId, int limit, int offset) {
        todayTripView.showLoading(true);
        subscription = tripUsecase.getTripLoggerList(limit, offset, ACTION_SUBMIT, tripId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable e) -> {
                    e.printStackTrace();
                    todayTripView.showError(98, "Error connection to remote server");
                    todayTripView.showLoading(false);
                    return null;
                })
                .subscribe((TripLoggerListResult result) -> {
                    if (result == null) return;
                    if (result != null && result.logoutUser()) {
                        todayTripView.logoutUser(result.getResult().getErrorMessage());
                        return;
                    }
                    if (result != null && !result.hasError()) {
                        TripLoggerList list = updateTripLoggerList(todayTripView.getContext(), result.getResult());
                        if (list.getTrips() != null && !list.getTrips().isEmpty()) {
                            Collections.sort(list.getTrips(), new IgnoreCaseComparator());
                        }
                        todayTripView.onTripLoggerSubmitted(list);
                        if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                            todayTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                        }
                    } else if (result != null && result.getResult() != null) {
                        todayTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                    } else {
                        todayTripView.showError(99, "Server error");
                    }
                    todayTripView.showLoading(false);
                });
    }

    /**
     * Asks the server whether a visit with these address fields and date already exists. The three
     * boolean flags are not sent; they are passed back unchanged with the answer to
     * onVisitDuplicateChecked.
     */
    public void checkVisitDuplicate(String capturedName, String capturedStreet, String capturedCity, String capturedState, String capturedZip, String visitDate, boolean isAutoCaptured, boolean isSync, boolean startNewRoute) {
        todayTripView.showLoading(true);
        subscription = tripUsecase.checkVisitDuplicate(capturedName, capturedStreet, capturedCity, capturedState, capturedZip, visitDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable e) -> {
                    // Error 97 marks a refused connection and 98 any other failure; the visit and
                    // delete methods below use the same split.
                    if (e instanceof ConnectException) {
                        todayTripView.showError(97, "Error connection to remote server");
                    } else {
                        todayTripView.showError(98, "Error connection to remote server");
                    }
                    todayTripView.showLoading(false);
                    return null;
                })
                .subscribe((CheckTripDuplicate duplicate) -> {
                    if (duplicate == null) return;
                    if (duplicate != null && duplicate.logoutUser()) {
                        todayTripView.logoutUser(duplicate.getResult().getErrorMessage());
                        return;
                    }
                    if (duplicate != null && !duplicate.hasError()) {
                        todayTripView.onVisitDuplicateChecked(duplicate, isAutoCaptured, isSync, startNewRoute);
                        if (!TextUtils.isEmpty(duplicate.getResult().getErrorMessage())) {
                            todayTripView.showMessage(Html.fromHtml(duplicate.getResult().getErrorMessage()).toString());
                        }
                    } else if (duplicate != null && duplicate.getResult() != null) {
                        todayTripView.showError(duplicate.getResult().getErrorCode(), duplicate.getResult().getErrorMessage());
                    } else {
                        todayTripView.showError(99, "Server error");
                    }
                    todayTripView.showLoading(false);
                });
    }

    /**
     * Sends a new visit and reports the outcome to visitCreationListener. onDone(false) comes only
     * after onVisitCreated. onDone(true) comes on a missing visit type, a failed request, a server
     * error or an empty reply. A logout response calls neither.
     */
    public void createVisit(Visit visit, boolean isAutoCaptured, boolean isDuplicate, String duplicateReason, boolean isSync, boolean startNewRoute, VisitCreationListener visitCreationListener) {
        todayTripView.showLoading(true);
        // A visit without a type is never sent: an error dialog is shown and the listener is told
        // of the failure at once. For example, a Visit whose getVisitType() returns null ends here
        // with onDone(true).
        if (null == visit.getVisitType()) {
            DialogFactory.showError(todayTripView.getContext(), todayTripView.getContext().getString(R.string.provide_visit_type), todayTripView.getContext().getString(R.string.visit_type));
            todayTripView.showLoading(false);
            visitCreationListener.onDone(true);
            return;
        }

        // The duplicate reason is sent together with the visit map.
        subscription = tripUsecase.createVisit(visit.toMap(isAutoCaptured, isDuplicate, duplicateReason))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable e) -> {
                    if (e instanceof ConnectException) {
                        todayTripView.showError(97, "Error connection to remote server");
                    } else {
                        todayTripView.showError(98, "Error connection to remote server");
                    }
                    todayTripView.showLoading(false);
                    return null;
                })
                .subscribe((CreateVisitResult result) -> {
                    // Reached after onErrorReturn, which has already shown the error, so only the
                    // listener remains to be told.
                    if (result == null) {
                        visitCreationListener.onDone(true);
                        return;
                    }
                    if (result != null && result.logoutUser()) {
                        todayTripView.logoutUser(result.getResult().getErrorMessage());
                        return;
                    }
                    if (result != null && !result.hasError()) {
                        // Copies the server-assigned id into the caller's Visit object before
                        // passing it on, so the view receives the visit with its new id.
                        visit.setVisitId(result.getResult().getVisitId());
                        todayTripView.onVisitCreated(visit, isSync, startNewRoute);
                        if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                            todayTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                        }
                        visitCreationListener.onDone(false);
                    } else if (result != null && result.getResult() != null) {
                        todayTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                        visitCreationListener.onDone(true);
                    } else {
                        todayTripView.showError(99, "Server error");
                        visitCreationListener.onDone(true);
                    }
                    todayTripView.showLoading(false);
                });
    }

    /**
     * Sends changes to an existing visit, with the same visit-type check as createVisit but no
     * listener. Callers learn the outcome only through onVisitEditedResponse or the error
     * callbacks.
     */
    public void editVisit(Visit visit) {
        todayTripView.showLoading(true);
        if (null == visit.getVisitType()) {
            DialogFactory.showError(todayTripView.getContext(), todayTripView.getContext().getString(R.string.provide_visit_type), todayTripView.getContext().getString(R.string.visit_type));
            todayTripView.showLoading(false);
            return;
        }

        // Editing sends auto-captured and duplicate flags of false and an empty duplicate reason.
        subscription = tripUsecase.editVisit(visit.toMap(false, false, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable e) -> {
                    if (e instanceof ConnectException) {
                        todayTripView.showError(97, "Error connection to remote server");
                    } else {
                        todayTripView.showError(98, "Error connection to remote server");
                    }
                    todayTripView.showLoading(false);
                    return null;
                })
                .subscribe((ResultResponse result) -> {
                    if (result == null) return;
                    // Unlike the other handlers, logout here does not return, so it still reaches
                    // showLoading(false) below.
                    if (result != null && result.logoutUser()) {
                        todayTripView.logoutUser(result.getResult().getErrorMessage());
                    } else if (result != null && !result.hasError()) {
                        todayTripView.onVisitEditedResponse(visit);
                        if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                            todayTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                        }
                    } else if (result != null && result.getResult() != null) {
                        todayTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                    } else {
                        todayTripView.showError(99, "Server error");
                    }
                    todayTripView.showLoading(false);
                });
    }

    /**
     * Deletes one visit through the visit-list endpoint with ACTION_DELETE, a limit of 1 and
     * offset 0. The layout and view are not used here; on success they are handed back unchanged,
     * with the id, to onVisitDeleteCallback.
     */
    public void deleteVisit(String visitId, LinearLayout layout, View v, OnVisitDeleteCallback onVisitDeleteCallback) {
        todayTripView.showLoading(true);
        subscription = tripUsecase.getVisitList(1, 0, ACTION_DELETE, null, visitId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable e) -> {
                    if (e instanceof ConnectException) {
                        todayTripView.showError(97, "Error connection to remote server");
                    } else {
                        todayTripView.showError(98, "Error connection to remote server");
                    }
                    todayTripView.showLoading(false);
                    return null;
                })
                .subscribe((VisitListResult result) -> {
                    if (result == null) return;
                    if (result != null && result.logoutUser()) {
                        todayTripView.logoutUser(result.getResult().getErrorMessage());
                        return;
                    }
                    if (result != null && !result.hasError()) {
                        onVisitDeleteCallback.onVisitDelete(visitId, layout, v);
                        if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                            todayTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                        }
                    } else if (result != null && result.getResult() != null) {
                        todayTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                    } else {
                        todayTripView.showError(99, "Server error");
                    }
                    todayTripView.showLoading(false);
                });
    }

    /**
     * Deletes the trip with the given id through the list endpoint and saves the refreshed list to
     * the cache. Because updateTripLoggerList returns the object it was given, result.getResult()
     * passed to onTripLoggerDelete is that merged, sorted list.
     */
    public void deleteRoute(String tripId, int limit, int offset) {
        todayTripView.showLoading(true);
        subscription = tripUsecase.getTripLoggerList(limit, offset, ACTION_DELETE, tripId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((Throwable e) -> {
                    if (e instanceof ConnectException) {
                        todayTripView.showError(97, "Error connection to remote server");
                    } else {
                        todayTripView.showError(98, "Error connection to remote server");
                    }
                    todayTripView.showLoading(false);
                    return null;
                })
                .subscribe((TripLoggerListResult result) -> {
                    if (result == null) return;
                    if (result != null && result.logoutUser()) {
                        todayTripView.logoutUser(result.getResult().getErrorMessage());
                        return;
                    }
                    if (result != null && !result.hasError()) {
                        TripLoggerList list = updateTripLoggerList(todayTripView.getContext(), result.getResult());
                        if (list.getTrips() != null && !list.getTrips().isEmpty()) {
                            Collections.sort(list.getTrips(), new IgnoreCaseComparator());
                        }
                        todayTripView.onTripLoggerDelete(result.getResult(), true);
                        if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                            todayTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                        }
                    } else if (result != null && result.getResult() != null) {
                        todayTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                    } else {
                        todayTripView.showError(99, "Server error");
                    }
                    todayTripView.showLoading(false);
                });
    }

    public void syncVisit(Visit visit) {
    }

    /**
     * Passes a trip the caller already holds straight to the view, without any request.
     */
    public void getOfflineLastTripLoggerInfo(TripLoggerInfo tripLoggerInfo) {
        todayTripView.onTripLoggerInfo(tripLoggerInfo);
    }

    /**
     * Loads full details for one trip; the with-flags, limit and offset go to the request
     * unchanged. On success the local trip and the server copy are merged, cached and shown. With
     * no network, or on a refused connection, the local trip is shown as it is.
     */
    public void getTripLoggerInfo(TripLoggerInfo trip, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int withVisits, int limit, int offset) {
        if (Util.hasNetworkConnection(todayTripView.getContext())) {
            todayTripView.showLoading(true);
            subscription = tripUsecase.getTripLoggerInfo(trip.getTripId(), withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withVisits, limit, offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn((Throwable e) -> {
                        if (e instanceof ConnectException) {
                            // Offline: fall back to the local trip info
                            todayTripView.onTripLoggerInfo(trip);
                            todayTripView.showLoading(false);
                        } else {
                            todayTripView.showError(98, "Error connection to remote server");
                            todayTripView.showLoading(false);
                        }
                        return null;
                    })
                    .subscribe((TripLoggerApiResponse response) -> {
                        if (response == null) return;
                        if (response != null && response.logoutUser()) {
                            todayTripView.logoutUser(response.getResult().getErrorMessage());
                            return;
                        }
                        if (response != null && !response.hasError()) {
                            // trip is the local copy and the server's tripInfo the remote one;
                            // mergeTripLoggerInfo decides which of the two objects comes back.
                            TripLoggerInfo info = mergeTripLoggerInfo(trip, response.getResult().getTripInfo());
                            // Writes the merged trip over its entry in the cached list, so later
                            // offline loads see it.
                            updateTripLoggerInfo(todayTripView.getContext(), info);
                            todayTripView.onTripLoggerInfo(info);

                            if (!TextUtils.isEmpty(response.getResult().getErrorMessage())) {
                                todayTripView.showMessage(Html.fromHtml(response.getResult().getErrorMessage()).toString());
                            }
                        } else if (response != null && response.getResult() != null) {
                            todayTripView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else {
                            todayTripView.showError(99, "Server error");
                        }
                        todayTripView.showLoading(false);
                    });

        } else {
            todayTripView.onTripLoggerInfo(trip);
        }
    }

    /**
     * Combines a local trip (from) with a server trip (to). When from has visits, each is replaced
     * by the server visit with the same id if one exists. The new list is stored on to if to has a
     * trip id, and on from otherwise; server visits that match no local one are not kept. Example:
     * from visits a and b, and to visits A (with a visit id) and c, give the list A, b.
     */
    public static TripLoggerInfo mergeTripLoggerInfo(TripLoggerInfo from, TripLoggerInfo to) {
        if (from.getVisits() != null && !from.getVisits().isEmpty()) {
            ArrayList<Visit> visits = new ArrayList<>();
            // Prefer the remote copy of each visit when one exists
            for (Visit v : from.getVisits()) {
                Visit visit = findTripVisit(to.getVisits(), v.getId());
                if (visit != null) {
                    visits.add(visit);
                } else {
                    visits.add(v);
                }
            }
            if (to.getTripId() != null && !TextUtils.isEmpty(to.getTripId())) {
                to.setVisits(visits);
                return to;
            } else {
                from.setVisits(visits);
                return from;
            }
        } else if (to.getTripId() != null && !TextUtils.isEmpty(to.getTripId())) {
            // Without local visits, the server trip is returned whenever it has a trip id;
            // otherwise from is returned unchanged.
            return to;
        }
        return from;
    }

    /**
     * Returns the first visit that has a visit id and whose id equals visitId ignoring case.
     * Returns null for a null or empty list, or when nothing matches.
     */
    private static Visit findTripVisit(ArrayList<Visit> visits, String visitId) {
        if (visits != null && !visits.isEmpty()) {
            for (Visit v : visits) {
                if (v.getVisitId() != null) {
                    if (v.getId().equalsIgnoreCase(visitId)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Merges the cached list into a fresh server list and saves the result as the new cache.
     * Cached trips with an offline trip id are appended whole. Cached trips without one only add
     * their visits that lack a visit id, onto the server trip with the same ID. Example: server
     * [T1 with v1] and cache [T1 with v1 and unsent v2, offline T9] give [T1 with v1 and v2, T9].
     */
    public TripLoggerList updateTripLoggerList(Context context, TripLoggerList list) {
        TripLoggerList offlineList = PersistentUtil.getTripLoggerList(context);
        if (offlineList != null && offlineList.getTrips() != null) {
            // Copies the server trips into a new list, so appending offline trips leaves the
            // server's list object unchanged. The trip objects themselves are shared and receive
            // the added visits.
            List<TripLoggerInfo> trips = list.getTrips() != null ? new ArrayList<>(list.getTrips()) : new ArrayList<>();
            // Check for real offline  routes,
            // check for routes with Offline TripData, but have remote visits
            for (TripLoggerInfo tripInfo : offlineList.getTrips()) {
                if (TextUtils.isEmpty(tripInfo.getOfflineTripId())) {
                    if (tripInfo.getVisits() != null && !tripInfo.getVisits().isEmpty()) {
                        // A cached trip missing from the server list is skipped, since info is
                        // then null, and its visits are not carried over.
                        TripLoggerInfo info = getTripInfoById(trips, tripInfo.getID());
                        if (info != null) {
                            if (info.getVisits() == null) {
                                info.setVisits(new ArrayList<>());
                            }
                            // Get Offline visits
                            for (Visit visit : tripInfo.getVisits()) {
                                // An empty visit id marks a visit never created on the server;
                                // visits that have one are already in the server copy.
                                if (TextUtils.isEmpty(visit.getVisitId())) {
                                    info.getVisits().add(visit);
                                }
                            }
                        }
                    }
                } else {
                    trips.add(tripInfo);
                }
            }
            list.setTrips(trips);
        }
        // Saved even when nothing was cached, so the first online load also fills the cache.
        PersistentUtil.setOfflineTripLoggerList(context, list);
        return list;
    }

    /**
     * Case-insensitive match on trip ID; returns the first match or null.
     */
    private TripLoggerInfo getTripInfoById(List<TripLoggerInfo> trips, String id) {
        for (TripLoggerInfo trip : trips) {
            if (trip.getID().equalsIgnoreCase(id)) {
                return trip;
            }
        }
        return null;
    }

    /**
     * Replaces the cached entry for info's trip id and saves the list. With no cached trips, a new
     * list holding only info is saved. When trips are cached but none matches, info is not added.
     */
    public void updateTripLoggerInfo(Context context, TripLoggerInfo info) {
        TripLoggerList list = PersistentUtil.getTripLoggerList(context);
        List<TripLoggerInfo> trips = new ArrayList<>();
        if (list != null && list.getTrips() != null && !list.getTrips().isEmpty()) {
            for (int i = 0; i < list.getTrips().size(); i++) {
                if (list.getTrips().get(i).getID().equalsIgnoreCase(info.getTripId())) {
                    // Replace trip Info
                    trips.add(info);
                    // continue skips adding the old entry, so each matching trip is swapped for
                    // info rather than kept alongside it.
                    continue;
                }
                trips.add(list.getTrips().get(i));
            }
        } else {
            list = new TripLoggerList();
            trips.add(info);
        }
        list.setTrips(trips);
        PersistentUtil.setOfflineTripLoggerList(context, list);
    }


    /**
     * Callback for createVisit: isHasError is true on every failure path and false only after a
     * visit was created.
     */
    public interface VisitCreationListener {
        void onDone(boolean isHasError);
    }

    /**
     * Callback for deleteVisit, called only on success with the id, layout and view the caller
     * passed in.
     */
    public interface OnVisitDeleteCallback {

        void onVisitDelete(String visitId, LinearLayout layout, View v);
    }
}
