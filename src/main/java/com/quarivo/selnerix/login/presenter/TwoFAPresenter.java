/*
 * Runs the two-factor code requests through a single TwoFAUsecase: each method sets domain and
 * token on it, starts the request on the IO scheduler and handles the result on the main thread.
 * resendCode, get2FACode and validate2FACode show and hide loading and report to the TwoFAView,
 * while the two delete methods have no view callbacks. Every request replaces the one stored
 * Subscription, so onStop cancels only the latest request. attachView must come before any method
 * that touches the view.
 */
package com.quarivo.selnerix.login.presenter;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.view.TwoFAView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TwoFAUsecase;

public class TwoFAPresenter implements Presenter<TwoFAView> {

    private TwoFAView view;
    /**
     * Domain and token are stored on this instance, so each method sets both before running, to
     * avoid reusing values from an earlier call.
     */
    private TwoFAUsecase usecase = new TwoFAUsecase();
    private Subscription subscription;

    public TwoFAPresenter() {
    }

    @Override
    public void attachView(TwoFAView mvpView) {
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

    public void resendCode(String domain, String token) {
        view.showLoading(true);
        usecase.setDomain(domain);
        usecase.setToken(token);
        subscription = usecase.sendCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    view.showError(98, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {

                    view.showLoading(false);

                    if(response != null && response.hasError()) {
                        view.showError(99, "Server error");
                    } else if (response != null) {
                        view.onCodeSent();
                    }

                });
    }

    public void get2FACode(String domain, String token) {
        view.showLoading(true);
        usecase.setDomain(domain);
        usecase.setToken(token);
        subscription = usecase.get2FACode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // A failure here produces two callbacks: showError with 98 now, then
                    // onCodeWrong with the expiry text once null reaches the subscriber.
                    view.showError(98, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {

                    view.showLoading(false);

                    if(response == null || response.hasError()) {
                        // The server's message is used when a result is present; a null response
                        // or a missing result falls back to the fixed expiry text.
                        view.onCodeWrong(response == null || response.getResult() ==null ? "The code has expired." : response.getResult().getErrorMessage());
                    } else {
                        view.onCodeArrived(response.getResult().getCode());
                    }

                });
    }

    public void validate2FACode(String domain, String token, String code) {
        view.showLoading(true);
        usecase.setDomain(domain);
        usecase.setToken(token);
        subscription = usecase.validate2FACode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // As in get2FACode, a failure also leads to onCodeNotValidated with the string
                    // resource once null reaches the subscriber.
                    view.showError(98, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {

                    view.showLoading(false);

                    if(response == null || response.hasError()) {
                        view.onCodeNotValidated(response == null || response.getResult() == null ? view.getContext().getString(R.string.one_time_code_not_arrived) : response.getResult().getErrorMessage());
                    } else {
                        // Hands back the code the caller submitted, not a value from the response.
                        view.onCodeValidated(code);
                    }

                });
    }

    public void deleteAllCode(String domain, String token) {

        usecase.setDomain(domain);
        usecase.setToken(token);

        // The result and any failure are both ignored; the only effect on this presenter is that
        // the stored subscription now refers to this request.
        subscription = usecase.deleteAllCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> null)
                .subscribe(resultResponse -> {
                    
                });
    }

    public void deleteOldCodes(String domain, String token) {

        usecase.setDomain(domain);
        usecase.setToken(token);

        subscription = usecase.deleteOldCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> null)
                .subscribe(resultResponse -> {

                });
    }

}
