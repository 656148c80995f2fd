/*
 * Runs two server lookups for the visit dialog: address data by zip, and nearby addresses around a
 * coordinate. The constructor builds both use cases from the Session domain and token. Each lookup
 * subscribes on the io scheduler and delivers on the Android main thread. A thrown error is shown
 * as code 97 for ConnectException or 98 otherwise, then converted to a null result. The subscriber
 * routes logout, success and error results to the attached view. attachView must be called before
 * either lookup, and onStop cancels the latest subscription of each kind.
 */
package com.quarivo.selnerix.triplogger.syncofflinevisit.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.triplogger.syncofflinevisit.view.SyncVisitDialogView;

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

public class SyncVisitDialogPresenter implements Presenter<SyncVisitDialogView> {
    private CheckInUsecase mCheckinUsecase;
    private SyncVisitDialogView mSyncVisitDialogView;
    private AddressUsecase mFetchAddressesUsecase;
    /**
     * Each new lookup overwrites its field, so onStop only cancels the most recent nearby request
     * and the most recent zip request.
     */
    private Subscription mSubscription;
    private Subscription addressesSubscription;
    private static final String NO_SEARCH_KEY = "";
    /**
     * Passed as the result limit, so at most two nearby addresses are asked for, starting at
     * offset 0.
     */
    private static int LIMIT_NEARBY = 2;
    private static int LIMIT_ = 50;
    private static int OFFSET_ = 0;


    /**
     * Domain and token are read once here, so later Session changes do not reach this instance.
     */
    public SyncVisitDialogPresenter() {
        mFetchAddressesUsecase  = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());
        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());


    }

    public void getInfoByZip(final String zip) {
        // Dereferences the view at once, so calling this before attachView throws.
        mSyncVisitDialogView.showLoading(true);
        addressesSubscription = mFetchAddressesUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mSyncVisitDialogView.showLoading(false);
                        mSyncVisitDialogView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip result) {
                        // Logout is checked before the error state and assumes getResult() is
                        // non-null when logoutUser() is true.
                        if (result != null && result.logoutUser()) {
                            mSyncVisitDialogView.showLoading(false);
                            mSyncVisitDialogView.logoutUser(result.getResult().getErrorMessage());
                            return;
                        }

                        if (result != null && !result.hasError()) {
                            mSyncVisitDialogView.showLoading(false);
                            mSyncVisitDialogView.onZipInfoReturned(result.getResult());
                        } else if (result != null) {
                            mSyncVisitDialogView.showLoading(false);
                            mSyncVisitDialogView.showError(result.getResult().getErrorCode(),
                                    result.getResult().getErrorMessage());
                        } else {
                            // Reached only after onErrorReturn, which has already shown the error.
                            mSyncVisitDialogView.showLoading(false);
                        }
                    }
                });
    }

    public void getNearbyAddress(String latitude, String longitude, String markerDistance, String addressType) {
        mSyncVisitDialogView.showLoading(true);
        String radius;
        // A non-empty latitude with radius change allowed widens the search to "50". Otherwise
        // the caller's radius is used unchanged.
        if (latitude != null && !latitude.isEmpty() && Session.CompanySettings.allowRadiusChange()) {
            radius = "50";
        } else {
            radius = markerDistance;
        }

        // Uses no search key, a limit of two and offset zero, so only the coordinates, radius and
        // address type filter the results.
        mSubscription = mFetchAddressesUsecase
                .getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, latitude, longitude, radius, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mSyncVisitDialogView.showLoading(false);
                        mSyncVisitDialogView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses result) {
                        // Loading is hidden before branching here, unlike getInfoByZip, which
                        // hides it inside each branch.
                        mSyncVisitDialogView.showLoading(false);

                        if (result != null && result.logoutUser()) {
                            mSyncVisitDialogView.logoutUser(result.getResult().getErrorMessage());
                            return;
                        }

                        if (result != null && !result.hasError()) {
                            mSyncVisitDialogView.onNearbyAddressReturned(result.getResult());
                        } else if (result != null && result.getResult() != null) {
                            mSyncVisitDialogView.showError(result.getResult().getErrorCode(), result
                                    .getResult().getErrorMessage());
                        } else {
                            mSyncVisitDialogView.showError(99, "Server error");
                        }
                    }
                });
    }



    @Override
    public void attachView(SyncVisitDialogView view) {
        mSyncVisitDialogView = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Subscriptions that are already unsubscribed or never created are skipped, so calling
        // onStop again or before any lookup does nothing further.
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
