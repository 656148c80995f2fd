/*
 * Sends check-in and address requests for a create-check-in screen and reports each outcome to the
 * attached view. Each request is built from a use case, runs on the io scheduler and delivers on
 * the Android main thread. Any thrown error is turned into a null result by onErrorReturn, which
 * shows the error itself. The subscriber then picks one branch: logout, success, a server-reported
 * error, or code 99 when the response has no result body. attachView must come before any request,
 * since every callback writes to the view directly.
 */
package com.quarivo.selnerix.checkin.presenter;

import com.quarivo.selnerix.checkin.view.CheckInCreateView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.util.RequestUtil;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckIn;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.trip.Trips;

public class CheckInCreatePrezenter implements Presenter<CheckInCreateView> {

    private final static String NO_SEARCH_KEY = "";
    private static final String ACTION_DELETE = "delete";

    /**
     * Row count for deleteCheckIn's list request. LIMIT_NEARBY caps the nearby address lookup at
     * two entries, and OFFSET_ starts both requests at the first row.
     */
    private static int LIMIT_ = 50;
    private static int LIMIT_NEARBY = 2;
    private static int OFFSET_ = 0;

    private CheckInCreateView mCheckInView;
    /**
     * Holds only the latest request: each new call replaces the reference, so onStop cancels only
     * the most recent one.
     */
    private Subscription mSubscription;
    private CheckInUsecase mCheckinUsecase;
    private AddressUsecase mAddressUsecase;

    /**
     * Both use cases get the token and domain from Session when the presenter is constructed.
     */
    public CheckInCreatePrezenter() {
        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());

        mAddressUsecase = new AddressUsecase();
        mAddressUsecase.setToken(Session.getToken());
        mAddressUsecase.setDomain(Session.getDomain());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Unsubscribing keeps pending callbacks from reaching a view that is stopping.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachView(CheckInCreateView view) {
        mCheckInView = view;
    }

    public void getInfoByZip(String zip) {
        mCheckInView.showLoading(true);
        mSubscription = mAddressUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mCheckInView.showLoading(false);
                        // Uses 97 when the throwable is a ConnectException and 98 for any other
                        // failure. Returning null then sends the subscriber to its final branch.
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return  null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip infoByZip) {
                        // The logout flag is checked first, so a response marked for logout is
                        // handled before its error state is looked at.
                        if (infoByZip != null && infoByZip.logoutUser()) {
                            mCheckInView.showLoading(false);
                            mCheckInView.logoutUser(infoByZip.getResult().getErrorMessage());

                        } else if (infoByZip != null && !infoByZip.hasError()) {
                            mCheckInView.showLoading(false);
                            mCheckInView.onZipInfoReturned(infoByZip.getResult());

                        } else if (infoByZip != null) {
                            mCheckInView.showLoading(false);
                            mCheckInView.showError(infoByZip.getResult().getErrorCode(),
                                    infoByZip.getResult().getErrorMessage());

                        } else {
                            // A null here means onErrorReturn has already reported the failure, so
                            // only the loading state is cleared.
                            mCheckInView.showLoading(false);
                        }
                    }
                });
    }

    public void getLastCheckInLocation() {
        mCheckInView.showLoading(true);
        mSubscription = mCheckinUsecase.getLastCheckIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, GetLastCheckIn>() {
                    @Override
                    public GetLastCheckIn call(Throwable throwable) {
                        mCheckInView.showLoading(false);
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return  null;
                    }
                })
                .subscribe(new Action1<GetLastCheckIn>() {
                    @Override
                    public void call(GetLastCheckIn lastCheckIn) {
                        // Loading is cleared once, before the branches, so none of them has to do
                        // it.
                        mCheckInView.showLoading(false);
                        if (lastCheckIn != null && lastCheckIn.logoutUser()) {
                            mCheckInView.logoutUser(lastCheckIn.getResult().getErrorMessage());

                        } else if (lastCheckIn != null && !lastCheckIn.hasError()) {
                            mCheckInView.onLastCheckInReturned(lastCheckIn.getResult());

                        } else if (lastCheckIn != null && lastCheckIn.hasError() && lastCheckIn.isJustWarningError()) {
                            mCheckInView.onLastCheckInReturned(null);

                        } else if (lastCheckIn != null && lastCheckIn.getResult() != null) {
                            mCheckInView.onLastCheckInReturned(null);
                            mCheckInView.showError(lastCheckIn.getResult().getErrorCode(),
                                    lastCheckIn.getResult().getErrorMessage());

                        } else {
                            mCheckInView.onLastCheckInReturned(null);
                            // When the response itself is null, onErrorReturn has already shown
                            // the error, so only the null result is passed on.
                            if (lastCheckIn != null)
                                mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void getNearbyAddress(String latitude, String longitude, String radius, String addressType) {
        mCheckInView.showLoading(true);

        // If a latitude is given and the company setting allows radius changes, the caller's
        // radius is replaced. A call with "10" then searches with "50". Without a latitude, the
        // given radius is used as is.
        if (latitude != null && !latitude.isEmpty()) {
            if (Session.CompanySettings.allowRadiusChange()) {
                radius = "50";
            }
        }

        // Asks the address book for at most LIMIT_NEARBY entries from offset OFFSET_ around the
        // given point, with no search text.
        mSubscription = mAddressUsecase.getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, latitude, longitude, radius, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mCheckInView.showLoading(false);
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return  null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addresses) {
                        // Clearing loading first also covers the null case, where nothing else
                        // runs.
                        mCheckInView.showLoading(false);
                        if (addresses != null && addresses.logoutUser()) {
                            mCheckInView.logoutUser(addresses.getResult().getErrorMessage());

                        } else if (addresses != null && !addresses.hasError()) {
                            mCheckInView.onNearbyAddressReturned(addresses.getResult());

                        } else if (addresses != null && addresses.getResult() != null) {
                            mCheckInView.showError(addresses.getResult().getErrorCode(),
                                    addresses.getResult().getErrorMessage());
                        } else if (addresses != null) {
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void createCheckinTrip(Map<String, RequestBody> data) {
        mCheckInView.showLoading(true);
        // Token and domain from Session are sent as request bodies alongside the caller's form
        // parts.
        mSubscription = mCheckinUsecase.createTripCheckIn(RequestUtil.stringToRequestBody(Session.getToken()),
                        RequestUtil.stringToRequestBody(Session.getDomain()),data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                        @Override
                        public ResultResponse call(Throwable throwable) {
                            // Loading is not cleared here, but the subscriber clears it as its
                            // first step when it receives the null.
                            mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                    "Error connection to remote server");
                            return  null;
                        }
                    })
                    .subscribe(new Action1<ResultResponse>() {
                        @Override
                        public void call(ResultResponse resultResponse) {
                            mCheckInView.showLoading(false);
                            if (resultResponse != null && resultResponse.logoutUser()) {
                                mCheckInView.logoutUser(resultResponse.getResult().getErrorMessage());

                            } else if (resultResponse != null && !resultResponse.hasError()) {
                                // On success, the view receives the result's message field as the
                                // confirmation text.
                                mCheckInView.onCheckInCreated(resultResponse.getResult().getErrorMessage());

                            } else if (resultResponse != null
                                && resultResponse.getResult() != null) {
                                mCheckInView.showError(resultResponse.getResult().getErrorCode(),
                                    resultResponse.getResult().getErrorMessage());
                            } else if (resultResponse != null) {
                                mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Runs the check-in list request with an action and is used here only for deletion. It neither
     * shows nor clears loading. Success is reported as onCheckInDeleted, and the returned trips
     * are not passed on.
     */
    private void getCheckInList(int limit, int offset, String action, String selectedTrip) {

        mSubscription = mCheckinUsecase.getCheckInList(limit, offset, action, selectedTrip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Trips>() {
                    @Override
                    public Trips call(Throwable throwable) {
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Trips>() {
                    @Override
                    public void call(Trips trips) {
                        // A null response matches no branch, since onErrorReturn has already shown
                        // its error.
                        if (trips != null && trips.logoutUser()) {
                            mCheckInView.logoutUser(trips.getResult().getErrorMessage());

                        } else if (trips != null && !trips.hasError()) {
                            mCheckInView.onCheckInDeleted();

                        } else if (trips != null && trips.getResult() != null) {
                            mCheckInView.showError(trips.getResult().getErrorCode(),
                                    trips.getResult().getErrorMessage());

                        } else if (trips != null) {
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void deleteCheckIn(String selectedTrip) {
        // Always requests LIMIT_ rows from offset zero with the delete action for the given trip.
        getCheckInList(LIMIT_, OFFSET_, ACTION_DELETE, selectedTrip);
    }
}
