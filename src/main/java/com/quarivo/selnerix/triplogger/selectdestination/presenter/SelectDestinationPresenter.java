/*
 * Drives a destination-picking screen by fetching address-book entries, nearby addresses, zip-code
 * info and the user's last logged trip, then passing each outcome to the attached
 * SelectDestinationView. Each remote call runs on an RxJava IO thread and is observed on the
 * Android main thread. There, an error handler and a result handler follow one branching pattern:
 * a logout flag first, then success, then a server-supplied error, then a generic one. Trip
 * lookups first check network state and the persisted offline-mode flag, and fall back to trips
 * stored on the device. attachView must be called before any fetch, since every fetch method reads
 * the view field.
 */
package com.quarivo.selnerix.triplogger.selectdestination.presenter;

import android.text.Html;
import android.text.TextUtils;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.triplogger.selectdestination.view.SelectDestinationView;
import com.quarivo.selnerix.util.IgnoreCaseComparator;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;

import java.net.ConnectException;
import java.util.Collections;
import java.util.Objects;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.TripLoggerUseCase;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerApiResponse;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerListResult;

/**
 * Implements the Presenter contract with empty lifecycle hooks, so all work starts from explicit
 * calls made by the view.
 */
public class SelectDestinationPresenter implements Presenter<SelectDestinationView> {

    /**
     * Search key that getNearbyAddress passes in place of user-typed text.
     */
    private static final String NO_SEARCH_KEY = "";
    private static int LIMIT_ = 50;
    /**
     * Offset used by getNearbyAddress, so it always asks for the first rows.
     */
    private static int OFFSET_ = 0;
    /**
     * Row limit for getNearbyAddress, which requests two addresses for the given point.
     */
    private static int LIMIT_NEARBY = 2;

    /**
     * Set only by attachView; every fetch method dereferences it, so calling one before attachView
     * throws NullPointerException.
     */
    private SelectDestinationView mSelectDestinationView;
    /**
     * Address-book and zip lookup use case, configured with the session domain and token when the
     * presenter is created.
     */
    private AddressUsecase mFetchAddressesUsecase;

    private TripLoggerUseCase tripUsecase;
    /**
     * Holds the subscription from the latest getAddressBook call; each call replaces it.
     */
    private Subscription addressesSubscription;
    /**
     * Shared by getInfoByZip, getNearbyAddress and both trip methods, so only the most recent of
     * their subscriptions is kept.
     */
    private Subscription mSubscription;

    public SelectDestinationPresenter() {
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());
        // Objects.requireNonNull makes construction throw NullPointerException when the session
        // has no token.
        tripUsecase = new TripLoggerUseCase(Objects.requireNonNull(Session.getToken()), Session.getDomain());
    }

    /**
     * Loads a page of address-book entries for searchKey and addressType around lat/lon, passing
     * limit and offset through unchanged, and hands them to showAddressBook. With a null or empty
     * lat, markerDistance is sent as given.
     */
    public void getAddressBook(int limit, int offset, String searchKey, String lat, String lon, String markerDistance, String addressType) {
        mSelectDestinationView.showLoading(true);
        // The marker distance is sent as the search distance. It is replaced by "50"
        // only when lat is non-empty and the company allows radius change.
        String distance = markerDistance;
        if (lat != null && !lat.isEmpty() && Session.CompanySettings.allowRadiusChange()) {
            distance = "50";
        }
        // The request runs on an IO thread, while the error handler and result handler run on the
        // main thread, so every view call here happens on the UI thread.
        addressesSubscription = mFetchAddressesUsecase
                .getAddressBook(searchKey, limit, offset, lat, lon, distance, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mSelectDestinationView.showLoading(false);
                        // A ConnectException maps to code 97 and any other failure to 98, both
                        // with the same message.
                        mSelectDestinationView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        // Returning null passes the failure on as a normal item, so the
                        // subscriber's null branch runs next and only hides loading.
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addressesResponse) {
                        if (addressesResponse != null) {
                            // The logout flag is checked before hasError, so a logout response
                            // never reaches the error branches even if it also reports an error.
                            if (addressesResponse.logoutUser()) {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.logoutUser(addressesResponse.getResult().getErrorMessage());
                            } else if (!addressesResponse.hasError()) {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.showAddressBook(addressesResponse.getResult());
                            } else if (addressesResponse.getResult() != null) {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.showError(addressesResponse.getResult().getErrorCode(), addressesResponse.getResult().getErrorMessage());
                            } else {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.showError(99, "Server error");
                            }
                        } else {
                            mSelectDestinationView.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Looks up details for a zip code and passes the result to onZipInfoReturned; failures use the
     * same 97/98 codes as getAddressBook.
     */
    public void getInfoByZip(String zip) {
        mSelectDestinationView.showLoading(true);
        mSubscription = mFetchAddressesUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mSelectDestinationView.showLoading(false);
                        mSelectDestinationView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip zip) {
                        if (zip != null) {
                            if (zip.logoutUser()) {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.logoutUser(zip.getResult().getErrorMessage());
                            } else if (!zip.hasError()) {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.onZipInfoReturned(zip.getResult());
                            } else {
                                mSelectDestinationView.showLoading(false);
                                mSelectDestinationView.showError(zip.getResult().getErrorCode(), zip.getResult().getErrorMessage());
                            }
                        } else {
                            mSelectDestinationView.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Reuses the address-book query with an empty search key, limit 2 and offset 0. For example,
     * lat "52.1", radius change allowed and markerDistance "5" send distance "50", and the result
     * goes to onNearbyAddressReturned.
     */
    public void getNearbyAddress(String lat, String lon, String markerDistance, String addressType) {
        mSelectDestinationView.showLoading(true);
        String distance = markerDistance;
        if (lat != null && !lat.isEmpty() && Session.CompanySettings.allowRadiusChange()) {
            distance = "50";
        }
        mSubscription = mFetchAddressesUsecase
                .getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, lat, lon, distance, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mSelectDestinationView.showLoading(false);
                        mSelectDestinationView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addressesResponse) {
                        // Loading is hidden up front, so every branch leaves it hidden, including
                        // the null produced by the error handler.
                        mSelectDestinationView.showLoading(false);
                        if (addressesResponse != null) {
                            if (addressesResponse.logoutUser()) {
                                mSelectDestinationView.logoutUser(addressesResponse.getResult().getErrorMessage());
                            } else if (!addressesResponse.hasError()) {
                                mSelectDestinationView.onNearbyAddressReturned(addressesResponse.getResult());
                            } else if (addressesResponse.getResult() != null) {
                                mSelectDestinationView.showError(addressesResponse.getResult().getErrorCode(), addressesResponse.getResult().getErrorMessage());
                            } else {
                                mSelectDestinationView.showError(99, "Server error");
                            }
                        }
                    }
                });
    }

    /**
     * Load last trip logger
     */
    public void loadLastTripLogger() {
        // Three cases. With a network and offline mode off, the trip is fetched remotely. With
        // offline mode on, the device list is read whatever the network state. With no network and
        // offline mode off, code 97 is reported without a request.
        if (Util.hasNetworkConnection(mSelectDestinationView.getContext())
                && !PersistentUtil.isOfflineModeEnabled(mSelectDestinationView.getContext())) {
            mSelectDestinationView.showLoading(true);

            mSubscription = tripUsecase.getLastTripLogger()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, TripLoggerListResult>() {
                        @Override
                        public TripLoggerListResult call(Throwable throwable) {
                            // The null returned below reaches the subscriber, which skips every
                            // branch and then hides loading a second time.
                            mSelectDestinationView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                            mSelectDestinationView.showLoading(false);
                            return null;
                        }
                    })
                    .subscribe(new Action1<TripLoggerListResult>() {
                        @Override
                        public void call(TripLoggerListResult result) {
                            if (result != null) {
                                if (result.logoutUser()) {
                                    mSelectDestinationView.logoutUser(result.getResult().getErrorMessage());
                                    // This return skips the trailing showLoading(false) call
                                    // below.
                                    return;
                                } else if (!result.hasError()) {
                                    // Only the first trip of the returned list is shown; a missing
                                    // or empty list shows no trip but still hides loading.
                                    if (result.getResult() != null && result.getResult().getTrips() != null && !result.getResult().getTrips().isEmpty()) {
                                        mSelectDestinationView.onLastTripLoggerInfoLoaded(result.getResult().getTrips().get(0));
                                    }
                                    // A successful response may still carry a message;
                                    // Html.fromHtml turns its markup into styled text and toString
                                    // leaves plain text for showMessage.
                                    if (!TextUtils.isEmpty(result.getResult().getErrorMessage())) {
                                        mSelectDestinationView.showMessage(Html.fromHtml(result.getResult().getErrorMessage()).toString());
                                    }

                                } else if (result.getResult() != null) {
                                    mSelectDestinationView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                                } else {
                                    mSelectDestinationView.showError(99, "Server error");
                                }
                            }
                            // Runs after success, after server errors and after the null from the
                            // error handler; only the logout branch returns before it.
                            mSelectDestinationView.showLoading(false);
                        }
                    });
        } else if (PersistentUtil.isOfflineModeEnabled(mSelectDestinationView.getContext())) {
            // Offline, the last element of the sorted stored list is used; when none is stored
            // nothing is shown, and loading was never turned on.
            TripLoggerInfo offlineTripLoggerInfo = loadLastOfflineTripLogger();
            if (offlineTripLoggerInfo != null) {
                mSelectDestinationView.onLastTripLoggerInfoLoaded(offlineTripLoggerInfo);
            }
        } else {
            mSelectDestinationView.showError(97, "Error connection to remote server");
        }
    }

    /**
     * Load last offline trip logger
     */
    public TripLoggerInfo loadLastOfflineTripLogger() {
        // Returns the last trip after loadOfflineTripLoggerList sorts with IgnoreCaseComparator,
        // or null when there is no stored list or it has no trips. For sorted trips [A, B, C], C
        // is returned.
        TripLoggerList tripLoggerList = loadOfflineTripLoggerList();
        if (tripLoggerList != null && tripLoggerList.getTrips() != null && !tripLoggerList.getTrips().isEmpty()) {
            return tripLoggerList.getTrips().get(tripLoggerList.getTrips().size() - 1);
        }
        return null;
    }

    /**
     * Load offline trip logger list
     */
    public TripLoggerList loadOfflineTripLoggerList() {
        TripLoggerList tripLoggerList = PersistentUtil.getTripLoggerList(mSelectDestinationView.getContext());
        if (tripLoggerList != null && tripLoggerList.getTrips() != null && !tripLoggerList.getTrips().isEmpty()) {
            // Collections.sort reorders the list object that getTrips() returned; a null or empty
            // trip list skips the sort, and the stored value is returned as read, possibly null.
            Collections.sort(tripLoggerList.getTrips(), new IgnoreCaseComparator());
        }
        return tripLoggerList;
    }

    /**
     * Get last trip logger details
     */
    public void getLastTripLoggerDetails(TripLoggerInfo lastTripLoggerInfo, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int withVisits, int limit, int offset) {
        // Fetches full details for the given trip's id, passing the include flags, limit and
        // offset straight to getTripLoggerInfo; the same three-way network/offline split as
        // loadLastTripLogger applies.
        if (Util.hasNetworkConnection(mSelectDestinationView.getContext())
                && !PersistentUtil.isOfflineModeEnabled(mSelectDestinationView.getContext())) {
            mSelectDestinationView.showLoading(true);

            mSubscription = tripUsecase.getTripLoggerInfo(lastTripLoggerInfo.getTripId(), withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withVisits, limit, offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, TripLoggerApiResponse>() {
                        @Override
                        public TripLoggerApiResponse call(Throwable throwable) {
                            mSelectDestinationView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                            mSelectDestinationView.showLoading(false);
                            return null;
                        }
                    })
                    .subscribe(new Action1<TripLoggerApiResponse>() {
                        @Override
                        public void call(TripLoggerApiResponse response) {
                            if (response != null) {
                                if (response.logoutUser()) {
                                    mSelectDestinationView.logoutUser(response.getResult().getErrorMessage());
                                    return;
                                } else if (!response.hasError()) {
                                    // The trip info from the response goes to onTripLoggerInfo
                                    // before any accompanying message is shown.
                                    mSelectDestinationView.onTripLoggerInfo(response.getResult().getTripInfo());
                                    if (!TextUtils.isEmpty(response.getResult().getErrorMessage())) {
                                        mSelectDestinationView.showMessage(Html.fromHtml(response.getResult().getErrorMessage()).toString());
                                    }

                                } else if (response.getResult() != null) {
                                    mSelectDestinationView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                                } else {
                                    mSelectDestinationView.showError(99, "Server error");
                                }
                            }
                            mSelectDestinationView.showLoading(false);
                        }
                    });
        } else if (PersistentUtil.isOfflineModeEnabled(mSelectDestinationView.getContext())) {
            // Offline there is no fetch: the trip passed in is handed back to onTripLoggerInfo as
            // it is, and a null trip produces no callback.
            if (lastTripLoggerInfo != null) {
                mSelectDestinationView.onTripLoggerInfo(lastTripLoggerInfo);
            }
        } else {
            // With no network and offline mode off, the same code 97 used for ConnectException is
            // reported without making a request.
            mSelectDestinationView.showError(97, "Error connection to remote server");
        }
    }

    @Override
    public void attachView(SelectDestinationView pView) {
        // Replaces any earlier view; callbacks from requests already in flight read the field when
        // they run, so they write to the new view.
        this.mSelectDestinationView = pView;
    }

    /**
     * The lifecycle hooks do nothing; requests start only from the explicit fetch methods above.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }
}
