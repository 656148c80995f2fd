/*
 * Runs two address lookups for the edit-visit view through AddressUsecase: info for a zip code,
 * and nearby addresses. Each lookup runs on an io thread and delivers its item on the Android main
 * thread. attachView must come before either lookup, because both call the view at once to show
 * loading. A stream error is reported inside onErrorReturn and turned into a null item, and the
 * subscriber then routes each item to logout, success or error callbacks. Both Subscriptions are
 * kept in fields so onStop can cancel them.
 */
package com.quarivo.selnerix.triplogger.editvisitdialog.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.triplogger.editvisitdialog.view.EditVisitDialogView;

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

public class EditVisitDialogPresenter implements Presenter<EditVisitDialogView> {

    /**
     * Null until attachView; both lookups and their callbacks dereference it.
     */
    private EditVisitDialogView mEditVisitDialogView;
    /**
     * Holds the nearby-address lookup.
     */
    private Subscription mSubscription;
    /**
     * Holds the zip-info lookup.
     */
    private Subscription addressesSubscription;
    private CheckInUsecase mCheckinUsecase;
    private AddressUsecase mFetchAddressesUsecase;


    private final static String NO_SEARCH_KEY = "";
    /**
     * Passed as the limit to getAddressBook, so a nearby lookup asks for two addresses starting at
     * OFFSET_ 0.
     */
    private static int LIMIT_NEARBY = 2;
    private static int LIMIT_ = 50;
    private static int OFFSET_ = 0;

    /**
     * Domain and token are read from Session here, when the presenter is constructed.
     */
    public EditVisitDialogPresenter() {
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());
        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());
    }

    public void getInfoByZip(String zip){
        mEditVisitDialogView.showLoading(true);
        addressesSubscription = mFetchAddressesUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mEditVisitDialogView.showLoading(false);
                        mEditVisitDialogView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip infoByZip) {
                        // Logout is checked before hasError, so a logout response never reaches
                        // showError.
                        if ( infoByZip != null && infoByZip.logoutUser()) {
                            mEditVisitDialogView.showLoading(false);
                            mEditVisitDialogView.logoutUser(infoByZip.getResult().getErrorMessage());
                            return;
                        } else if ( infoByZip != null && !infoByZip.hasError() ) {
                            mEditVisitDialogView.showLoading(false);
                            mEditVisitDialogView.onZipInfoReturned(infoByZip.getResult());
                        } else if ( infoByZip != null ) {
                            mEditVisitDialogView.showLoading(false);
                            // A failed response shows the error code and message from its own
                            // result.
                            mEditVisitDialogView.showError(infoByZip.getResult().getErrorCode(), infoByZip.getResult().getErrorMessage());
                        } else {
                            mEditVisitDialogView.showLoading(false);
                        }
                    }});
    }


    public void getNearbyAddress(String latitude, String longitude, String radius, String addressType){
        mEditVisitDialogView.showLoading(true);
        String searchRadius = radius;
        // With a non-empty latitude and a company setting that allows radius changes, the caller's
        // radius is replaced by "50".
        if ( latitude != null && !latitude.isEmpty() && Session.CompanySettings.allowRadiusChange()) {
            searchRadius = "50";
        }

        mSubscription = mFetchAddressesUsecase
                .getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, latitude, longitude, searchRadius, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mEditVisitDialogView.showLoading(false);
                        mEditVisitDialogView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addresses) {
                        // Loading is hidden once up front for every item, including the null
                        // emitted after an error.
                        mEditVisitDialogView.showLoading(false);
                        if ( addresses != null && addresses.logoutUser()) {
                            mEditVisitDialogView.logoutUser(addresses.getResult().getErrorMessage());
                            return;
                        } else if ( addresses != null && !addresses.hasError() ) {
                            mEditVisitDialogView.onNearbyAddressReturned(addresses.getResult());
                        } else if ( addresses != null && addresses.getResult() != null ) {
                            mEditVisitDialogView.showError(addresses.getResult().getErrorCode(), addresses.getResult().getErrorMessage());
                        } else if ( addresses != null ) {
                            // Reached when a failed response carries no result; a null item was
                            // already reported by onErrorReturn.
                            mEditVisitDialogView.showError(99, "Server error");
                        }
                    }});
    }

    @Override
    public void onStart() {

    }

    @Override
    public void attachView(EditVisitDialogView editVisitDialogView) {
        this.mEditVisitDialogView = editVisitDialogView;
    }

    /**
     * Each subscription is null until its lookup first runs, and an already finished one is
     * skipped by the isUnsubscribed check.
     */
    @Override
    public void onStop() {
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }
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
}
