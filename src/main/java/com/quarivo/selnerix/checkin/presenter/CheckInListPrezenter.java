/*
 * Fetches the check-in trip list and runs submit or delete actions on selected trips through the
 * same request, passing each outcome to the attached list view. Every call runs on the io
 * scheduler and returns on the main thread. It also replaces the single stored subscription that
 * onStop cancels, so only the latest request can be cancelled.
 */
package com.quarivo.selnerix.checkin.presenter;

import android.text.Html;
import android.text.TextUtils;

import com.quarivo.selnerix.checkin.view.CheckinListView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.model.trip.Trips;

public class CheckInListPrezenter implements Presenter<CheckinListView> {

    private static final String ACTION_SUBMIT = "submit";
    private static final String ACTION_DELETE = "delete";

    private CheckinListView mCheckinListView;
    private Subscription mSubscription;
    private CheckInUsecase mCheckinUsecase;

    public CheckInListPrezenter() {
        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachView(CheckinListView view) {
        mCheckinListView = view;
    }

    /**
     * The action is sent with selectedTrip and the paging values. On success the returned trips
     * are shown, with offset greater than zero as the second argument: offset 0 gives false and
     * offset 50 gives true. Only the logout branch clears loading.
     */
    public void getCheckInList(int limit, int offset, String action, String selectedTrip) {

        mSubscription = mCheckinUsecase.getCheckInList(limit, offset, action, selectedTrip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Trips>() {
                    @Override
                    public Trips call(Throwable throwable) {
                        // Uses 97 for a ConnectException and 98 for any other throwable. The null
                        // returned then matches none of the subscriber's branches, so nothing
                        // further is shown.
                        mCheckinListView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Trips>() {
                    @Override
                    public void call(Trips trips) {
                        if (trips != null && trips.logoutUser()) {
                            mCheckinListView.showLoading(false);
                            mCheckinListView.logoutUser(trips.getResult().getErrorMessage());

                        } else if (trips != null && !trips.hasError()) {
                            mCheckinListView.showTrips(trips.getResult(), offset > 0);
                            // A successful response can still carry text in its message field,
                            // which is converted from HTML to plain text before being shown.
                            if (!TextUtils.isEmpty(trips.getResult().getErrorMessage())) {
                                mCheckinListView.showMessage(Html.fromHtml(trips.getResult()
                                        .getErrorMessage()).toString());
                            }

                        } else if (trips != null && trips.getResult() != null) {
                            mCheckinListView.showError(trips.getResult().getErrorCode(),
                                    trips.getResult().getErrorMessage());

                        } else if (trips != null) {
                            // Reached when the response has an error but no result body.
                            mCheckinListView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void deleteTrips(int limit, int offset, String selectedTrip) {
        // Reuses the caller's paging values with the delete action, so the same view update
        // follows as for a plain list load.
        getCheckInList(limit, offset, ACTION_DELETE, selectedTrip);
    }

    public void submitTrips(int limit, int offset, String selectedTrip) {
        // Same request as deleteTrips, with the submit action instead.
        getCheckInList(limit, offset, ACTION_SUBMIT, selectedTrip);
    }
}
