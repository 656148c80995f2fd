/*
 * Backs the quick-capture add-route screen with two requests: one creates a quick check-in
 * location from a map of string fields, and the other looks up address data for a ZIP code. Both
 * show the loading indicator, run on the IO scheduler, deliver on the Android main thread, and
 * turn any thrown error into a view error plus a null emission. The subscribers then choose
 * between logout, success and error callbacks on the attached view. Both requests write the same
 * Subscription field, so onStop cancels only the latest one, and attachView must run before either
 * request.
 */
package com.quarivo.selnerix.checkin.presenter;

import com.quarivo.selnerix.checkin.view.QuickCaptureAddRouteView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.checkin.CreateLocation;

public class QuickCaptureAddRoutePresenter implements Presenter<QuickCaptureAddRouteView> {

    private Subscription mSubscription;

    private CheckInUsecase mCheckInUsecase;
    private AddressUsecase mAddressUsecase;

    private QuickCaptureAddRouteView mView;

    /**
     * Token and domain are read from Session once, at construction, for both usecases.
     */
    public QuickCaptureAddRoutePresenter() {
        mCheckInUsecase = new CheckInUsecase();
        mCheckInUsecase.setToken(Session.getToken());
        mCheckInUsecase.setDomain(Session.getDomain());

        mAddressUsecase = new AddressUsecase();
        mAddressUsecase.setToken(Session.getToken());
        mAddressUsecase.setDomain(Session.getDomain());
    }

    @Override
    public void attachView(QuickCaptureAddRouteView view) {
        mView = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Cancels the stored request if it is still running; before any request the field is null
        // and nothing happens.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate() {

    }

    /**
     * For example, if the server flags an error and sends a result carrying a code, the view gets
     * that code and message; the same flag with no result gives code 99.
     */
    public void createQuickCheckInLocation(Map<String, String> map) {
        mView.showLoading(true);

        mSubscription = mCheckInUsecase.createQuickCheckInLocation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CreateLocation>() {
                    @Override
                    public CreateLocation call(Throwable throwable) {
                        mView.showLoading(false);
                        // 97: no connection, 98: any other request failure
                        mView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        // The null still reaches the subscriber, which hides loading again.
                        return null;
                    }
                })
                .subscribe(new Action1<CreateLocation>() {
                    @Override
                    public void call(CreateLocation createLocation) {
                        mView.showLoading(false);
                        if (createLocation != null && createLocation.logoutUser()) {
                            mView.logoutUser(createLocation.getResult().getErrorMessage());
                            return;
                        }

                        if (createLocation != null && !createLocation.hasError()) {
                            mView.onQuickCheckInCreated(createLocation.getResult());
                        } else if (createLocation != null && createLocation.getResult() != null) {
                            mView.showError(createLocation.getResult().getErrorCode(),
                                    createLocation.getResult().getErrorMessage());
                        } else if (createLocation != null) {
                            // 99 is used when there is no result to read an error code from.
                            mView.showError(99, "Server error");
                        }
                    }
                });

    }

    /**
     * Looks up address data for a ZIP code and passes the result to onZipInfoReturned. Every
     * thrown error is reported as code 98 because this handler makes no ConnectException check.
     * Each branch of the subscriber hides loading itself rather than once at the top.
     */
    public void getInfoByZip(String zipcode) {
        mView.showLoading(true);

        mSubscription = mAddressUsecase.getInfoByZip(zipcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mView.showLoading(false);
                        mView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip infoByZip) {
                        // The logout check comes first, so a logout response is never shown as an
                        // error.
                        if (infoByZip != null && infoByZip.logoutUser()) {
                            mView.showLoading(false);
                            mView.logoutUser(infoByZip.getResult().getErrorMessage());
                            return;
                        }

                        if (infoByZip != null && !infoByZip.hasError()) {
                            mView.showLoading(false);
                            mView.onZipInfoReturned(infoByZip.getResult());
                        } else if (infoByZip != null) {
                            mView.showLoading(false);
                            mView.showError(infoByZip.getResult().getErrorCode(),
                                    infoByZip.getResult().getErrorMessage());
                        } else {
                            // A null here only follows a thrown error that was already reported,
                            // so only the loading state is reset.
                            mView.showLoading(false);
                        }
                    }
                });
    }
}
