/*
 * Drives a trips list screen. Each public method becomes one call of loadTrips, which asks the
 * trip usecase for a page of trips and reports loading, results, errors, messages or a forced
 * logout to the attached TripsView. Delete, approve and repost use the same request with an
 * operation name, so each of them also returns a fresh page. Only one request is live at a time,
 * through tripsSubscription. attachView must be called before any load method, because loadTrips
 * uses the view at once.
 */
package com.quarivo.selnerix.trip.presenter;

import android.text.Html;
import android.text.TextUtils;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.trip.view.TripsView;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.trip.Trips;

public class TripsPrezenter implements Presenter<TripsView>
{
  private TripsView mTripsView;
  private Subscription tripsSubscription;
  private TripUsecase mFetchTripsUsecase;

  public TripsPrezenter()
  {
    // The domain and token are read from Session once, here, so the usecase keeps the values
    // present at construction.
    mFetchTripsUsecase = new TripUsecase();
    mFetchTripsUsecase.setDomain(Session.getDomain());
    mFetchTripsUsecase.setToken(Session.getToken());
  }

  @Override
  public void onCreate()
  {
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onStop()
  {
    if(tripsSubscription != null && !tripsSubscription.isUnsubscribed())
      tripsSubscription.unsubscribe();
  }

  public void deleteTrips(String status, int limit, int offset, String tripIds){
    // Delete and approve send an empty comments string; only repost passes user comments.
    loadTrips(status, limit, offset, "delete", tripIds, "");
  }

  public void submitTrips(String status, int limit, int offset, String tripIds){
    loadTrips(status, limit, offset, "approve", tripIds, "");
  }

  public void repostTrips(String status, int limit, int offset, String tripIds, String comments){
    loadTrips(status, limit, offset, "repost", tripIds, comments);
  }

  public void getTrips(String status, int limit, int offset) {
    // Empty operation, ids and comments make this a plain fetch.
    loadTrips(status, limit, offset, "", "", "");
  }

  private void loadTrips(String status, int limit, int offset, String operation, String ids, String comments) {
    mTripsView.showLoading(true);
    // The request runs on the io scheduler and results arrive on the main thread, because every
    // callback touches the view. Each call cancels and replaces tripsSubscription, so onStop cancels
    // the only running request.
    if(tripsSubscription != null && !tripsSubscription.isUnsubscribed())
      tripsSubscription.unsubscribe();
    tripsSubscription = mFetchTripsUsecase.getTrips(status, limit, offset, operation, ids, comments)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .onErrorReturn(new Func1<Throwable, Trips>()
    {
      @Override
      public Trips call(Throwable throwable)
      {
        int errorCode;
        String msg = "Error connection to remote server";
        if(throwable instanceof ConnectException)
          errorCode = 97;
        else
          errorCode = 98;
        mTripsView.showError(errorCode, msg);
        mTripsView.showLoading(false);
        return null;
      }
    })
    .subscribe(
    new Action1<Trips>()
    {
      @Override
      public void call(Trips trips)
      {
        // A logout reply wins over every other outcome and returns before showLoading(false).
        if (trips != null && trips.logoutUser()) {
          mTripsView.logoutUser(trips.getResult().getErrorMessage());
          return;
        }
        if (trips != null && !trips.hasError()) {
          // The offset decides append: offset 0 replaces the list, and offset 20 appends to it.
          mTripsView.showTrips(trips.getResult(), offset > 0);
          // A successful result may still carry text in its error message field, which is shown as
          // a plain message with its HTML markup removed.
          if (!TextUtils.isEmpty(trips.getResult().getErrorMessage()))
            mTripsView.showMessage(Html.fromHtml(trips.getResult().getErrorMessage()).toString());
        } else if (trips != null && trips.getResult() != null) {
          mTripsView.showError(trips.getResult().getErrorCode(), trips.getResult().getErrorMessage());
        } else if (trips != null) {
          // This is reached by an error reply that has no result. A null reply comes from
          // onErrorReturn, which has already shown its error.
          String msg = "Server error";
          mTripsView.showError(99, msg);
        }
        mTripsView.showLoading(false);
      }
    });
  }

  @Override
  public void attachView(TripsView view)
  {
    mTripsView = view;
  }
}
