/*
 * Runs the training playlist check with the session's token and domain, which are fixed when the
 * presenter is built, and reports the outcome to the attached view. checkPlaylist subscribes on
 * the IO scheduler and delivers on the main thread. The latest subscription is kept so onStop can
 * cancel it, and the other lifecycle calls do nothing. attachView must come before checkPlaylist,
 * since both callbacks use mView.
 */
package com.quarivo.selnerix.support.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.support.view.SupportView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TrainingUsecase;

/**
 * Support screen presenter: looks up the training playlist the support screen links to.
 */
public class SupportPresenter implements Presenter<SupportView> {

    private SupportView mView;
    private TrainingUsecase mTrainingUsecase;
    private Subscription mSubscription;

    public SupportPresenter() {
        mTrainingUsecase = new TrainingUsecase();
        // Token and domain are read once here, so this instance does not see a later session
        // change.
        mTrainingUsecase.setToken(Session.getToken());
        mTrainingUsecase.setDomain(Session.getDomain());
    }

    @Override
    public void attachView(SupportView view) {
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void checkPlaylist() {
        mSubscription = mTrainingUsecase.getCheckPlaylist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                    mView.showLoading(false);
                    mView.showError(98, "Error connection to remote server");
                    return null;
                })
                .subscribe(result -> {
                    mView.showLoading(false);
                    // A logout request wins over the error checks. Otherwise a successful result
                    // goes to the view, and an error result that has a body is shown with the
                    // server's code and message.
                    if (result != null && result.logoutUser()) {
                        mView.logoutUser(result.getResult().getErrorMessage());
                    } else if (result != null && !result.hasError()) {
                        mView.onTrainingPlaylistLoaded(result.getResult());
                    } else if (result != null && result.getResult() != null) {
                        mView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                    }
                });
    }
}
