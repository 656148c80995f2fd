/*
 * Requests a two-factor code for the request screen: sendCode stores domain and token on the use
 * case, runs the request on the IO scheduler and reports to the TwoFARequestView on the main
 * thread. onStop cancels the stored subscription if it is still active.
 */
package com.quarivo.selnerix.login.presenter;

import com.quarivo.selnerix.login.view.TwoFARequestView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TwoFAUsecase;

public class TwoFARequestPresenter implements Presenter<TwoFARequestView> {

    private TwoFARequestView view;
    private TwoFAUsecase usecase = new TwoFAUsecase();
    private Subscription subscription;

    public TwoFARequestPresenter() {
    }

    @Override
    public void attachView(TwoFARequestView mvpView) {
        this.view = mvpView;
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
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    public void sendCode(String domain, String token) {
        view.showLoading(true);
        usecase.setDomain(domain);
        usecase.setToken(token);
        subscription = usecase.sendCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    view.showError(98, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {

                    view.showLoading(false);

                    // An error response maps to the fixed code 99; only a non-null response
                    // without an error counts as sent.
                    if(response != null && response.hasError()) {
                        view.showError(99, "Server error");
                    } else if (response != null) {
                        view.onCodeSent();
                    }

                });
    }

}
