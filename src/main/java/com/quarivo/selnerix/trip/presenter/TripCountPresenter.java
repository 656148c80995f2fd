/*
 * Fetches a trip count for a given token and domain and hands it to an InfoCountView. attachView
 * must be called before getTripCount, since the loading indicator and every outcome go to the
 * stored view. The request runs on the io scheduler and its value is delivered on the Android main
 * thread. There the subscriber sorts it into a logout, an error or the count display, and onStop
 * cancels the one stored subscription.
 */
package com.quarivo.selnerix.trip.presenter;

import com.quarivo.selnerix.main.view.InfoCountView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;

public class TripCountPresenter implements Presenter<InfoCountView> {
    private InfoCountView mTripsView;
    private TripUsecase mFetchTripsUsecase;
    /**
     * Each getTripCount call reassigns this, so onStop cancels only the most recently started
     * request.
     */
    private Subscription tripsSubscription;

    public TripCountPresenter() {
        this.mFetchTripsUsecase = new TripUsecase();
    }

    @Override
    public void attachView(InfoCountView mvpView) {
        this.mTripsView = mvpView;
    }

    @Override
    public void onCreate() {
    }

    public void getTripCount(String token, String domain) {
        mTripsView.showLoading(true);
        // Token and domain are set on the shared use case at every call, so the values passed last
        // apply to this request and stay set for later ones.
        mFetchTripsUsecase.setToken(token);
        mFetchTripsUsecase.setDomain(domain);

        tripsSubscription = mFetchTripsUsecase.getTripCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TripCountInfo>() {
                    @Override
                    public TripCountInfo call(Throwable throwable) {
                        mTripsView.showLoading(false);
                        // A ConnectException gives code 97 and any other throwable gives 98. For
                        // example, a socket timeout is not a ConnectException and so yields 98.
                        mTripsView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        // The null goes on to the subscriber, which hides loading.
                        return null;
                    }
                })
                .subscribe(new Action1<TripCountInfo>() {
                    @Override
                    public void call(TripCountInfo trips) {
                        // Logout is checked before hasError, so a response flagged for logout goes
                        // to logoutUser even if it also carries an error.
                        if(trips != null && trips.logoutUser()){
                            mTripsView.logoutUser(trips.getResult().getErrorMessage());
                        }else if(trips == null || trips.hasError()) {
                            // A null value only arrives after onErrorReturn has already reported
                            // the failure, so nothing more is shown. A non-null error response
                            // without a result body falls back to code 99.
                            if(trips!=null &&  trips.getResult()!=null)
                                mTripsView.showError(trips.getResult().getErrorCode(), trips.getResult().getErrorMessage());
                            else if(trips != null)
                                mTripsView.showError(99, "Server error");
                        }else{
                            mTripsView.showInfoCount(trips);
                        }
                        mTripsView.showLoading(false);
                    }
                });
    }

    @Override
    public void onStop() {
        // The field is null until the first getTripCount, so onStop before any request does
        // nothing.
        if (tripsSubscription != null && !tripsSubscription.isUnsubscribed()) {
            tripsSubscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }
}
