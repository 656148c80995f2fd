/*
 * Runs a quick check-in location request for a widget view and reports the outcome back to it.
 * Both use cases get the token and domain given to the constructor. attachView must run before
 * createQuickCheckInLocation, since the request calls the view at once. The request runs on the io
 * scheduler, and its result and error callbacks run on the Android main thread. onStop cancels the
 * subscription if it is still pending.
 */
package com.quarivo.selnerix.widget.service.presenter;

import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.widget.service.view.WidgetView;

import java.net.ConnectException;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.model.checkin.CreateLocation;

public class WidgetPresenter implements Presenter<WidgetView> {

    private static int LIMIT_ = 50;
    private static int OFFSET_;
    private static final String NO_SEARCH_KEY = "";

    private static int LIMIT_NEARBY = 2;

    private CheckInUsecase mCheckInUsecase;
    private AddressUsecase mAddressUsecase;
    private Subscription mSubscription;
    private WidgetView mView;


    public WidgetPresenter(String token, String domain) {
        mAddressUsecase = new AddressUsecase();
        mAddressUsecase.setToken(token);
        mAddressUsecase.setDomain(domain);

        mCheckInUsecase = new CheckInUsecase();
        mCheckInUsecase.setToken(token);
        mCheckInUsecase.setDomain(domain);
    }

    @Override
    public void attachView(WidgetView view) {
        mView = view;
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
        // Guards against onStop before any request, when the field is still null, and against
        // unsubscribing twice; only the latest request's subscription is held, since each call
        // replaces the field.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void createQuickCheckInLocation(HashMap<String, String> markLocations) {
        // Loading stays visible until one of the two callbacks below hides it.
        mView.showLoading(true);

        mSubscription = mCheckInUsecase.createQuickCheckInLocation(markLocations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CreateLocation>() {
                    @Override
                    public CreateLocation call(Throwable throwable) {
                        // Runs on the main thread because observeOn comes before onErrorReturn, so
                        // the view can be touched here.
                        mView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        // Connection refusals get code 97 and every other failure gets 98, with
                        // the same message for both; for example, a socket timeout yields 98.
                        if (throwable instanceof ConnectException) {
                            errorCode = 97;
                        }
                        mView.showError(errorCode, errorMessage);
                        // The null reaches the subscriber below as an ordinary item instead of an
                        // error ending the stream.
                        return null;
                    }
                })
                .subscribe(new Action1<CreateLocation>() {
                    @Override
                    public void call(CreateLocation createdLocations) {
                        // A null follows a failure the error handler has already shown; hiding
                        // loading again would clear that error from the widget.
                        if (createdLocations == null) {
                            return;
                        }
                        mView.showLoading(false);
                        // A logout response is checked before hasError, so it takes this branch
                        // even if it also reports an error; its message comes from the result's
                        // error text.
                        if (createdLocations != null && createdLocations.logoutUser()) {
                            mView.logoutUser(createdLocations.getResult().getErrorMessage());
                        } else if (createdLocations != null && !createdLocations.hasError()) {
                            mView.onQuickCheckInCreated(createdLocations.getResult());
                        } else {
                            // A failed response without a result falls back to code 99 with a
                            // generic message.
                            if (createdLocations != null && createdLocations.getResult() != null) {
                                mView.showError(createdLocations.getResult().getErrorCode(), createdLocations.getResult().getErrorMessage());
                            } else {
                                mView.showError(99, "Server error");
                            }
                        }
                    }
                });
    }
}
