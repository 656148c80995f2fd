/*
 * Backs the offline-trip sync screen: it loads trip info, checks for a duplicate trip, resolves a
 * zip code and finds nearby addresses, then creates the trip on the server and rewrites the stored
 * offline copy under the server's id. Every request runs its use-case observable on the io
 * scheduler and delivers on the main thread. onErrorReturn turns a failure into a null result, and
 * the subscriber then branches on logout, error or success. attachView must run before any
 * request, because every callback calls the view. Lookups share one CompositeSubscription that
 * onStop cancels. The create-then-refresh chain is held in mSubscription, which onStop does not
 * cancel.
 */
package com.quarivo.selnerix.triplogger.syncofflinetrip.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.triplogger.syncofflinetrip.view.SyncTripView;
import com.quarivo.selnerix.triplogger.todaytrip.presenter.TodayTripPresenter;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.RequestUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.domain.TripLoggerUseCase;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.triplogger.CreatedTripResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerApiResponse;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;

/**
 * Sync offline trip presenter class
 *
 */
public class SyncTripPresenter {
    private static final String NO_SEARCH_KEY = "";
    /**
     * Page size for the nearby-address lookup, so a nearby search returns at most two addresses.
     */
    private static int LIMIT_NEARBY = 2;
    /**
     * Static, so it is shared by every instance. It stays 0 here, so nearby lookups start at the
     * first address. The offset parameter of getTripLoggerInfo shadows it and does not change it.
     */
    private static int offset = 0;

    /**
     * Null until attachView runs. All request methods and callbacks dereference it.
     */
    private SyncTripView mSyncTripView;
    //Actual use case that communicate to backend
    private AddressUsecase mFetchAddressesUsecase;
    private CheckInUsecase mCheckinUsecase;
    /**
     * The trip being created and then its local refresh. onStop leaves them to finish, so a trip the
     * server has created still gets its id in the stored copy.
     */
    private Subscription mSubscription;
    /**
     * The lookups (trip info, duplicate check, zip and nearby), several of which can run at once.
     */
    private final CompositeSubscription mLookupSubscriptions = new CompositeSubscription();
    private Subscription addressesSubscription;
    private TripLoggerUseCase mTripLoggerUseCase;

    /**
     * Constructor
     */
    public SyncTripPresenter() {
        // The token and domain are read from Session once, here and in the next use case. A
        // session change after construction is not seen by this instance.
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());

        mTripLoggerUseCase = new TripLoggerUseCase(Session.getToken(), Session.getDomain());
    }

    /**
     * Get trip logger list
     */
    public void getTripLoggerInfo(final String id, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes,
                                  int withJobCostings, int withVisits, int limit,  int offset) {

        // Only the main-thread callbacks below hide this indicator again. The connection-error
        // handler does it on failure and the subscriber does it on every delivered value.
        mSyncTripView.showLoading(true);

        // Kept in the composite so onStop can cancel it if the screen goes away before the
        // response arrives.
        mLookupSubscriptions.add(mTripLoggerUseCase.getTripLoggerInfo(id,
                withCustomFields,
                withAdvancedCustomFields,
                withReferences,
                withProjectCodes,
                withJobCostings,
                withVisits,
                limit,
                offset).
                subscribeOn(Schedulers.io()) // Perform subscription in an io thread
                .observeOn(AndroidSchedulers.mainThread()) // Perform callback in android main thread.
                .onErrorReturn(new Func1<Throwable, TripLoggerApiResponse>() {
                    @Override
                    public TripLoggerApiResponse call(Throwable throwable) {

                        // onErrorReturn turns the failure into a null result, so the subscriber
                        // below also runs; it shows no second error after this connection error
                        // (97 for ConnectException, 98 for anything else).
                        mSyncTripView.showError(((throwable instanceof ConnectException) ? 97 : 98), "Error connection to remote server");
                        mSyncTripView.showLoading(false);
                        return null;
                    }
                })
                .subscribe(new Action1<TripLoggerApiResponse>() {
                    @Override
                    public void call(final TripLoggerApiResponse result) {

                        mSyncTripView.showLoading(false);

                        // Logout is checked before hasError. A response that asks for logout ends
                        // the session with the server's message and shows no error dialog.
                        if (result != null && result.logoutUser()) {
                            mSyncTripView.logoutUser(result.getResult().getErrorMessage());
                        } else if (result == null || result.hasError()) {
                            if (result != null && result.getResult() != null) {
                                mSyncTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                            } else if (result != null) {
                                // The response came back without an inner result, so a generic
                                // code 99 is shown because there is no server code to report.
                                mSyncTripView.showError(99, "Server error");
                            }
                        } else {
                            // The second argument is true when no id was passed, which tells the
                            // view the request had no particular trip.
                            mSyncTripView.onTripLoggerInfoResult(result.getResult(), TextUtils.isEmpty(id));

                            // A successful response can still carry text in errorMessage. It is
                            // run through Html.fromHtml so markup is stripped before it is shown
                            // as a plain message.
                            if (!TextUtils.isEmpty(result.getResult().getErrorMessage()))
                                mSyncTripView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                        }
                    }
                }));
    }

    public void checkTripLoggerDuplicate(String fromAddress, String fromCity, String fromState, String fromZip, String toAddress, String toCity, String toState, String toZip, final String tripDate) {

        mSyncTripView.showLoading(true);

        mLookupSubscriptions.add(mTripLoggerUseCase.checkTripLoggerDuplicate(fromAddress, fromCity, fromState, fromZip, toAddress, toCity, toState, toZip, tripDate)
                .subscribeOn(Schedulers.io()) // Perform subscription in an io thread
                .observeOn(AndroidSchedulers.mainThread()) // Perform callback in android main thread.
                .onErrorReturn(new Func1<Throwable, CheckTripDuplicate>() {
                    @Override
                    public CheckTripDuplicate call(Throwable throwable) {

                        // Unlike getTripLoggerInfo, the loading indicator is not hidden here. The
                        // null returned below still reaches the subscriber, whose first step hides
                        // it.
                        mSyncTripView.showError(((throwable instanceof ConnectException) ? 97 : 98), "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<CheckTripDuplicate>() {
                    @Override
                    public void call(final CheckTripDuplicate result) {

                        mSyncTripView.showLoading(false);

                        // The same logout, error and success order as getTripLoggerInfo. A null
                        // result falls into the error branch but shows nothing more, because the
                        // connection error was already shown.
                        if (result != null && result.logoutUser()) {
                            mSyncTripView.logoutUser(result.getResult().getErrorMessage());
                        }else if (result == null || result.hasError()) {
                            if (result != null && result.getResult() != null) {
                                mSyncTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                            } else if (result != null) {
                                mSyncTripView.showError(99, "Server error");
                            }
                        } else {
                            // Only a clean response reaches the dialog, which receives the
                            // server's duplicate-check result unchanged.
                            mSyncTripView.showCheckTripDialog(result.getResult());
                        }
                    }
                }));

    }

    /**
     * Returns matching city and state info if valid zip code.
     *
     * @param zipCode
     */
    public void getInfoByZip(String zipCode) {

        // Each branch of the callback below hides this indicator itself, including the null result
        // left by a connection error.
        mSyncTripView.showLoading(true);

        mLookupSubscriptions.add(this.mFetchAddressesUsecase.getInfoByZip(zipCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        // The indicator is hidden here and again in the subscriber for the same
                        // failure. Showing loading false twice is harmless.
                        mSyncTripView.showLoading(false);
                        mSyncTripView.showError(((throwable instanceof ConnectException) ? 97 : 98), "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(final InfoByZip result) {
                        if (result != null && result.logoutUser()) {
                            mSyncTripView.showLoading(false);
                            mSyncTripView.logoutUser(result.getResult().getErrorMessage());
                        } else if (result == null || result.hasError()) {
                            if (result != null && result.getResult() != null) {
                                mSyncTripView.showLoading(false);
                                mSyncTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                            } else {
                                mSyncTripView.showLoading(false);
                                // A null result means the error handler already reported a
                                // connection error, so only a non-null result without an inner
                                // result gets code 99.
                                if (result != null) {
                                    mSyncTripView.showError(99, "Server error");
                                }
                            }
                        } else {
                            mSyncTripView.showLoading(false);
                            // Passes the matched city and state result to the view, which fills
                            // the address fields from it.
                            mSyncTripView.onZipInfoReturned(result.getResult());
                        }
                    }
                }));
    }

    /**
     * Get nearby address(es) based on location.
     *
     * @param latitude             - Latitude of the search centre
     * @param longitude            - Longitude of the search centre
     * @param currentSearchRadius
     * @param addressType          - Address type to filter the result
     * @param isNearbyForStart     - So that the result view can be updated correctly
     * @param isInitialPopulation  - So that the distance can be fixed correctly
     */
    public void getNearbyAddress(String latitude, String longitude, String currentSearchRadius, String addressType, final boolean isNearbyForStart, final boolean isInitialPopulation) {

        // Every outcome below reaches a showLoading(false): on failure in the error handler, and
        // on any delivered value first thing in the subscriber.
        mSyncTripView.showLoading(true);

        // A non-empty latitude widens the radius to 50 only when the company settings allow radius
        // changes. Otherwise the caller's radius is kept.
        if ((latitude != null) && !latitude.isEmpty() && Session.CompanySettings.allowRadiusChange()) {
            // Example: latitude "40.1", radius "10" and radius change allowed send "50". An empty
            // or null latitude keeps "10" even when changes are allowed.
            currentSearchRadius = "50";
        }

        mLookupSubscriptions.add(this.mFetchAddressesUsecase.getAddressBook(NO_SEARCH_KEY,
                                                                       LIMIT_NEARBY,
                                                                       offset,
                                                                       latitude,
                                                                       longitude,
                                                                       currentSearchRadius,
                                                                       addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {

                        mSyncTripView.showLoading(false);
                        mSyncTripView.showError(((throwable instanceof ConnectException) ? 97 : 98), "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(final Addresses result) {

                        mSyncTripView.showLoading(false);

                        if (result != null && result.logoutUser()) {
                            mSyncTripView.logoutUser(result.getResult().getErrorMessage());
                        }else if (result == null || result.hasError()) {
                            if (result != null && result.getResult() != null) {
                                mSyncTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                            } else if (result != null) {
                                mSyncTripView.showError(99, "Server error");
                            }
                        } else {
                            // The two flags are passed through unchanged, so the view knows
                            // whether to fill the start or the end address and whether this is the
                            // first fill.
                            mSyncTripView.onNearbyAddressReturned(result.getResult(), isNearbyForStart, isInitialPopulation);
                        }
                    }
                }));
    }

    /**
     * Call create trip logger API.
     */
    public void createTripLogger(final String offlineTripId, final Map<String, RequestBody> mapParams) {

        // No loading indicator is raised here, yet the callback hides one, so the caller is
        // expected to have shown it. Session token and domain are read at call time and wrapped as
        // request bodies next to the trip fields.
        mSubscription = mTripLoggerUseCase.createTripLogger(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()),
                mapParams
        ).subscribeOn(Schedulers.io()) // Perform subscription in an io thread
                .observeOn(AndroidSchedulers.mainThread()) // Perform callback in android main thread.
                .onErrorReturn(new Func1<Throwable, CreatedTripResult>() {
                    @Override
                    public CreatedTripResult call(Throwable throwable) {
                        // This message is used for every failure, including connection loss. Only
                        // the code tells them apart: 97 for ConnectException, 98 otherwise.
                        mSyncTripView.showError(((throwable instanceof ConnectException) ? 97 : 98), "Input parameters are not valid");
                        return null;
                    }
                })
                .subscribe(new Action1<CreatedTripResult>() {
                    @Override
                    public void call(final CreatedTripResult result) {

                        mSyncTripView.showLoading(false);

                        // On logout or error the offline trip is left as stored. Neither
                        // updateLocalLoggerInfo nor onTripLoggerCreated is called.
                        if (result != null && result.logoutUser()) {
                            mSyncTripView.logoutUser(result.getResult().getErrorMessage());
                        } else if (result == null || result.hasError()) {
                            if (result != null && result.getResult() != null) {
                                mSyncTripView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                                mSyncTripView.showLoading(false);
                            } else if (result != null) {
                                mSyncTripView.showError(99, "Server error");
                                mSyncTripView.showLoading(false);
                            }
                        } else {
                            // A returned trip id starts the local refresh, which reports creation
                            // itself once done. A missing result is a server error. A result
                            // without an id goes straight to the view.
                            if (result.getResult() != null && result.getResult().getTripId() != null) {
                                updateLocalLoggerInfo(offlineTripId, result.getResult().getTripId());
                            } else if (result.getResult() == null) {
                                mSyncTripView.showError(99, "Server error");
                            } else {
                                // Reached only when the result exists but its trip id is null, so
                                // the view is told of creation with a null id.
                                mSyncTripView.onTripLoggerCreated(result.getResult().getTripId());
                            }
                        }
                    }
                });
    }

    /**
     * Update current trip logger info on local database
     */
    private void updateLocalLoggerInfo(final String oldTripId, final String newTripId) {
        // Overwrites the reference to the create subscription. The flags ask for custom fields,
        // advanced custom fields, references, job costings and visits but not project codes, with
        // limit and offset 0, in the same order as getTripLoggerInfo.
        mSubscription = mTripLoggerUseCase
                .getTripLoggerInfo(newTripId, 1, 1, 1, 0, 1, 1, 0, 0)
                .subscribeOn(Schedulers.io()) // Perform subscription in an io thread
                .observeOn(AndroidSchedulers.mainThread()) // Perform callback in android main thread.
                .onErrorReturn(error -> null)
                .subscribe(
                        response -> {
                             // Update local with new trip logger id
                            if (response != null && !response.hasError()) {
                                // The stored copy is merged only when the server returned full
                                // trip info. Every branch reports newTripId to the view, so
                                // creation is always announced.
                                if (response.getResult() != null && response.getResult().getTripInfo() != null) {
                                    updateTripLoggerInfo(mSyncTripView.getContext(), oldTripId, response.getResult().getTripInfo());
                                    mSyncTripView.onTripLoggerCreated(newTripId);
                                } else {
                                    mSyncTripView.onTripLoggerCreated(newTripId);
                                }
                            } else {
                                mSyncTripView.onTripLoggerCreated(newTripId);
                            }
                        }
                );
    }

    /**
     * Rewrites the stored list on the calling thread. Here that is the main thread, from the
     * refresh callback.
     */
    public void updateTripLoggerInfo(Context context, String oldId, TripLoggerInfo tripLoggerInfo) {
        // Reads the stored trip list, which may hold trips made offline under a local id.
        TripLoggerList tripLoggerList = PersistentUtil.getTripLoggerList(context);

        if (tripLoggerList != null && tripLoggerList.getTrips() != null) {
            // A new list is built rather than editing in place. Order is kept, and only matching
            // entries are swapped for merged copies.
            List<TripLoggerInfo> updatedTrips = new ArrayList<>();

            for (TripLoggerInfo tripInfo : tripLoggerList.getTrips()) {
                // Ids are matched ignoring case, and every matching entry is merged. Example:
                // stored ids "a1" and "B2" with oldId "b2" merge the second entry and keep "a1" as
                // it was.
                if (tripInfo.getID().equalsIgnoreCase(oldId)) {
                    // The merge is delegated to TodayTripPresenter, so stored trips are combined
                    // with server info the same way on both screens.
                    TripLoggerInfo mergedTrip = TodayTripPresenter.mergeTripLoggerInfo(tripInfo, tripLoggerInfo);
                    updatedTrips.add(mergedTrip);
                } else {
                    updatedTrips.add(tripInfo);
                }
            }

            tripLoggerList.setTrips(updatedTrips);
        }

        // Whatever was read is written back, whether it was updated or not.
        PersistentUtil.setOfflineTripLoggerList(context, tripLoggerList);
    }

    /**
     * Cancels the lookups still running, for a screen that is destroyed.
     */
    public void onStop() {
        // A CompositeSubscription that has been unsubscribed also cancels anything added later.
        // After onStop, lookups started on this instance never reach the view, so a new screen
        // needs a new presenter.
        mLookupSubscriptions.unsubscribe();
    }

    /**
     * Attach a view to this presenter
     *
     */
    public void attachView(SyncTripView syncTripView) {
        // Must be called before any request method. Replacing the view sends later callbacks,
        // including those of requests already running, to the new one.
        mSyncTripView = syncTripView;
    }

}
