/*
 * Fetches web content, either the terms or the help page, and hands it to the web view. getTerms
 * and getHelp differ only in the use-case call. Each shows loading, runs the request on the io
 * scheduler, observes on the main thread and turns a thrown error into a shown error and a null.
 * It then sends the response to logout, showContent or an error. The user use case takes the
 * session token and domain at construction, and attachView must come before either fetch.
 */
package com.quarivo.selnerix.settings.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.settings.view.MyWebView;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.UserUsecase;

public class WebPresenter implements Presenter<MyWebView> {
    private MyWebView myWebView;
    private UserUsecase userUsecase;
    /**
     * Holds only the latest fetch, which onStop cancels if it is still active.
     */
    private Subscription subscription;


    public WebPresenter() {
        userUsecase = new UserUsecase();
        userUsecase.setToken(Session.getToken());
        userUsecase.setDomain(Session.getDomain());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void attachView(MyWebView view) {
        myWebView = view;
    }


    public void getTerms() {
        // Loading is turned on before subscribing and turned off first in the subscriber, so every
        // emitted outcome clears it.
        myWebView.showLoading(true);
        subscription = userUsecase.getTerms().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // This runs on the main thread after observeOn. The returned null then reaches
                    // the subscriber, which shows no further error for it.
                    myWebView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(webContent -> {
                    myWebView.showLoading(false);
                    // Logout is checked before hasError and reads its message from the result.
                    if (webContent != null && webContent.logoutUser()) {
                        myWebView.logoutUser(webContent.getResult().getErrorMessage());
                    } else if (webContent != null && !webContent.hasError()) {
                        // On success the whole response is passed to the view, not just its
                        // result.
                        myWebView.showContent(webContent);
                    } else if (webContent != null && webContent.getResult() != null) {
                        //There is error
                        myWebView.showError(webContent.getResult().getErrorCode(), webContent.getResult().getErrorMessage());
                    } else if (webContent != null) {
                        // Covers an error response without a result.
                        myWebView.showError(99, "Server error");
                    }
                });
    }
    /**
     * Same flow as getTerms with the help request: a ConnectException shows code 97, any other
     * throwable 98, and an error response without a result shows 99.
     */
    public void getHelp() {
        myWebView.showLoading(true);
        subscription = userUsecase.getHelp().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    myWebView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(webContent -> {
                    myWebView.showLoading(false);
                    if (webContent != null && webContent.logoutUser()) {
                        myWebView.logoutUser(webContent.getResult().getErrorMessage());
                    } else if (webContent != null && !webContent.hasError()) {
                        myWebView.showContent(webContent);
                    } else if (webContent != null && webContent.getResult() != null) {
                        //There is error
                        myWebView.showError(webContent.getResult().getErrorCode(), webContent.getResult().getErrorMessage());
                    } else if (webContent != null) {
                        myWebView.showError(99, "Server error");
                    }
                });
    }
}
