/*
 * Fetches find-places responses off the main thread and passes them to the attached view.
 * findPlaces subscribes to the use case's observable on the io scheduler and delivers on the
 * Android main thread. It hides the view's loading state, then passes a non-null response to
 * showPlaces with the caller's append flag. attachView must run before findPlaces because both
 * callbacks use mView, and onStop cancels the stored subscription.
 */
package com.quarivo.selnerix.find.places.presenter;

import com.quarivo.selnerix.find.places.view.FindPlacesView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.FindPlacesUseCase;
import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResponse;

/**
 * This is mvp presenter class, here we can call network requests and map it into presenter
 */
public class FindPlacesPresenter implements Presenter<FindPlacesView> {
    private FindPlacesView mView;
    private FindPlacesUseCase mFindPlacesUseCase;
    /**
     * Only the latest findPlaces subscription is kept here, because each call overwrites it;
     * onStop therefore cancels that one request.
     */
    private Subscription mSubscription;

    //constructor
    public FindPlacesPresenter(){
    //create use case
        mFindPlacesUseCase = new FindPlacesUseCase();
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
        // The field is null before the first findPlaces call, and a finished subscription needs no
        // unsubscribe.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    //make network request to find places by url
    public void findPlaces(String url, boolean appendResponse) {
        mSubscription =  mFindPlacesUseCase.findPlaces(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, FindPlacesResponse>() {
                    @Override
                    public FindPlacesResponse call(Throwable throwable) {
                        mView.showLoading(false);
                        return null;
                    }
                })
                .subscribe(new Action1<FindPlacesResponse>() {
                    @Override
                    public void call(FindPlacesResponse findPlacesResponse) {
                        mView.showLoading(false);
                        // A null response only comes from the error path above, so nothing is
                        // shown in that case.
                        if (findPlacesResponse != null) {
                            mView.showPlaces(findPlacesResponse, appendResponse);
                        }
                    }
                });
    }

    @Override
    public void attachView(FindPlacesView view) {
        mView = view;
    }
}
