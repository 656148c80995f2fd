/*
 * Loads address data for a start-visit dialog: a zip-code lookup and a nearby-address search. Each
 * request runs on the io scheduler and is delivered on the Android main thread to the attached
 * view. attachView must be called before either request, because both callbacks and the loading
 * indicator go through that view. Each request keeps its subscription in its own field, and onStop
 * cancels whichever is still active. Failures become a null value in onErrorReturn, which reports
 * the error itself, so the subscribers treat null as already handled.
 */
package com.quarivo.selnerix.triplogger.startvisitdialog.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.triplogger.startvisitdialog.view.StartVisitDialogView;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.search.Addresses;

public class StartVisitDialogPresenter implements Presenter<StartVisitDialogView> {

    private static final String NO_SEARCH_KEY = "";
    /**
     * Nearby searches ask for up to this many addresses, starting at OFFSET_.
     */
    private static int LIMIT_NEARBY = 2;
    private static int LIMIT_ = 50;
    private static int OFFSET_ = 0;
    private AddressUsecase mFetchAddressesUsecase;
    private Subscription addressesSubscription;
    private Subscription mSubscription;
    private StartVisitDialogView mStartVisitDialogView;

    private CheckInUsecase mCheckinUsecase;

    /**
     * Gives both use cases the Session's current domain and token when the presenter is built.
     */
    public StartVisitDialogPresenter(){
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());

        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());
    }


    public void getInfoByZip(String zip) {
        mStartVisitDialogView.showLoading(true);
        // The subscription is kept so that onStop can cancel it. A second call overwrites the
        // field, so only the latest lookup can be cancelled there.
        addressesSubscription = mFetchAddressesUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mStartVisitDialogView.showLoading(false);
                        // A ConnectException maps to 97 and any other throwable maps to 98.
                        // Returning null then lets the stream finish normally instead of failing.
                        int errorCode = throwable instanceof ConnectException ? 97 : 98;
                        mStartVisitDialogView.showError(errorCode, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip infoByZip) {
                        // The logout check comes first, so a logout response never reaches the
                        // generic error branch.
                        if (infoByZip != null && infoByZip.logoutUser()) {
                            mStartVisitDialogView.showLoading(false);
                            mStartVisitDialogView.logoutUser(infoByZip.getResult().getErrorMessage());
                        } else if (infoByZip != null && !infoByZip.hasError()) {
                            mStartVisitDialogView.showLoading(false);
                            mStartVisitDialogView.onZipInfoReturned(infoByZip.getResult());
                        } else if (infoByZip != null) {
                            mStartVisitDialogView.showLoading(false);
                            mStartVisitDialogView.showError(infoByZip.getResult().getErrorCode(), infoByZip.getResult().getErrorMessage());
                        } else {
                            // A null value here means onErrorReturn has already shown the error,
                            // so only the loader is hidden.
                            mStartVisitDialogView.showLoading(false);
                        }
                    }
                });
    }

    public void getNearbyAddress(final String latitude, String longitude, final String radius, String addressType) {
        mStartVisitDialogView.showLoading(true);
        String searchRadius = radius;
        // a fixed radius of 50 is used when the latitude is set and radius change is allowed
        if (latitude != null && !latitude.isEmpty() && Session.CompanySettings.allowRadiusChange())
            searchRadius = "50";
        // Uses the empty search key with LIMIT_NEARBY (2) and OFFSET_ (0), so the request asks for
        // at most two addresses near the coordinates.
        mSubscription = mFetchAddressesUsecase.getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, latitude, longitude, searchRadius, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mStartVisitDialogView.showLoading(false);
                        int errorCode = throwable instanceof ConnectException ? 97 : 98;
                        mStartVisitDialogView.showError(errorCode, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addresses) {
                        // The loader is hidden before branching, so every outcome ends with it
                        // hidden. That includes the null from onErrorReturn, which falls through
                        // every branch.
                        mStartVisitDialogView.showLoading(false);
                        if (addresses != null && addresses.logoutUser()) {
                            mStartVisitDialogView.logoutUser(addresses.getResult().getErrorMessage());
                        } else if (addresses != null && !addresses.hasError()) {
                            mStartVisitDialogView.onNearbyAddressReturned(addresses.getResult());
                        } else if (addresses != null && addresses.getResult() != null) {
                            mStartVisitDialogView.showError(addresses.getResult().getErrorCode(), addresses.getResult().getErrorMessage());
                        } else if (addresses != null) {
                            // A null value comes from onErrorReturn, which has already shown its
                            // 97 or 98 error, so this branch only runs for a response without a result.
                            mStartVisitDialogView.showError(99, "Server error");
                        }
                    }
                });
    }

    @Override
    public void onCreate() {

    }



    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Unsubscribing drops pending callbacks, so a late response does not reach the view. The
        // null checks cover requests that were never started.
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachView(StartVisitDialogView view) {
        mStartVisitDialogView = view;
    }


}
