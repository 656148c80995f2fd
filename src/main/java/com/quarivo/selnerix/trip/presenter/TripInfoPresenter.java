/*
 * Loads one trip's details and submits edits for a TripInfoView, both through a TripUsecase set up
 * with the Session token and domain at construction. Each call shows loading and runs the request
 * on the io scheduler, observed on the main thread. A throwable becomes an error on the view plus
 * a null value, and the response is then sorted into a logout, an error or a success. attachView
 * must run first, and both calls share tripsSubscription, which onStop cancels.
 */
package com.quarivo.selnerix.trip.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.trip.view.TripInfoView;
import com.quarivo.selnerix.util.RequestUtil;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.trip.TripInformation;

public class TripInfoPresenter implements Presenter<TripInfoView> {
    private static final String TAG = TripInfoPresenter.class.getSimpleName();

    private TripInfoView mTripInfoView;
    private TripUsecase mFetchTripsUsecase;
    /**
     * Reassigned by each getTripInfo or editTrip call, so onStop cancels only the one started
     * last.
     */
    private Subscription tripsSubscription;


    public TripInfoPresenter() {
        this.mFetchTripsUsecase = new TripUsecase();
        mFetchTripsUsecase.setDomain(Session.getDomain());
        mFetchTripsUsecase.setToken(Session.getToken());
    }

    @Override
    public void attachView(TripInfoView mvpView) {
        this.mTripInfoView = mvpView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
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

    /**
     * Forwards all filters unchanged to TripUsecase.getTripInfo, and success passes the trip
     * result to showTrip.
     */
    public void getTripInfo(String tripId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int limit, int offset) {
        mTripInfoView.showLoading(true);
        tripsSubscription = mFetchTripsUsecase.getTripInfo(tripId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TripInformation>() {
                    @Override
                    public TripInformation call(Throwable throwable) {
                        // A ConnectException yields 97 and anything else 98.
                        mTripInfoView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        // The null reaches the subscriber, which hides loading.
                        return null;
                    }
                })
                .subscribe(new Action1<TripInformation>() {
                    @Override
                    public void call(TripInformation information) {
                        mTripInfoView.showLoading(false);
                        // Logout wins over error flags. A null value shows nothing further because
                        // the error is already shown, and an error response lacking a result body
                        // gets code 99.
                        if(information != null && information.logoutUser()){
                            mTripInfoView.logoutUser(information.getResult().getErrorMessage());
                        }else if(information == null || information.hasError()) {
                            if(information !=null && information.getResult()!=null)
                                mTripInfoView.showError(information.getResult().getErrorCode(), information.getResult().getErrorMessage());
                            else if(information != null)
                                mTripInfoView.showError(99, "Server error");
                        }else{
                            mTripInfoView.showTrip(information.getResult());
                        }
                    }
                });
    }

    /**
     * Sends the edited trip fields as multipart parts, with the token and domain rebuilt from
     * Session at call time. Success passes the result's message text to tripUpdated.
     */
    public void editTrip(Map<String, RequestBody> hashMap) {
        mTripInfoView.showLoading(true);
        tripsSubscription = mFetchTripsUsecase.editTrip(RequestUtil.stringToRequestBody(Session.getToken()), RequestUtil.stringToRequestBody(Session.getDomain()), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // Every throwable is reported as 98 here, a ConnectException included, and
                        // the subscriber hides loading when the null arrives.
                        mTripInfoView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse result) {
                        mTripInfoView.showLoading(false);
                        if(result != null && result.logoutUser()){
                            mTripInfoView.logoutUser(result.getResult().getErrorMessage());
                        }else if(result == null || result.hasError()) {
                            if(result!=null && result.getResult()!=null)
                                mTripInfoView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                            else if(result != null)
                                mTripInfoView.showError(99, "Server error");
                        }else{
                            mTripInfoView.tripUpdated(result.getResult().getErrorMessage());
                        }
                    }
                });
    }
}
