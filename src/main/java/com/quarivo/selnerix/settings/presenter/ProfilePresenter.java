/*
 * Presents the profile settings screen: loading and saving the user's advanced custom fields,
 * loading settings, and changing the cell phone number. Each request method builds an RxJava chain
 * that subscribes on the io scheduler and observes on the Android main thread. The chain turns a
 * thrown error into a shown error plus a null result, then sends the response to logout, a success
 * callback or a server error, in that order. attachView must run before any request method, since
 * every chain calls the view.
 */
package com.quarivo.selnerix.settings.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.settings.view.ProfileView;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.domain.UserUsecase;

public class ProfilePresenter implements Presenter<ProfileView> {
    private ProfileView mView;
    private UserUsecase userUsecase;
    private TripUsecase tripUsecase;
    /**
     * Each request method overwrites this, so it refers only to the request started last, and
     * onStop cancels just that one.
     */
    private Subscription mSubscription;


    public ProfilePresenter() {
        userUsecase = new UserUsecase();
        // The session token and domain are read here, once, and handed to both use cases before
        // any request is made.
        userUsecase.setToken(Session.getToken());
        userUsecase.setDomain(Session.getDomain());

        tripUsecase = new TripUsecase();
        tripUsecase.setToken(Session.getToken());
        tripUsecase.setDomain(Session.getDomain());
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
        // The isUnsubscribed check skips a subscription that already finished or was cancelled, so
        // cancelling happens at most once.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void attachView(ProfileView view) {
        mView = view;
    }


    /**
     * Passes the parent dropdown id and value to the trip use case unchanged. Loading is shown
     * first and hidden as the subscriber's first step, so every outcome clears it, including the
     * null from the error handler.
     */
    public void getUserAdvancedCustomFields(String parentDropdownId, String parentDropdownValue) {
        mView.showLoading(true);
        mSubscription = tripUsecase.getUserAdvancedCustomFields(parentDropdownId, parentDropdownValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    // A ConnectException maps to code 97 and any other throwable to 98, both with
                    // the same message; placed after observeOn, this handler runs on the main
                    // thread where the view can be touched.
                    mView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {
                    mView.showLoading(false);
                    // Logout is tested before hasError, so a response asking for logout goes to
                    // logoutUser even if it also carries an error; its message comes from the
                    // result.
                    if (response != null && response.logoutUser()) {
                        mView.logoutUser(response.getResult().getErrorMessage());
                    } else if (response != null && !response.hasError()) {
                        mView.showAdvancedCustomFields(response.getResult());
                    } else if (response != null && response.getResult() != null) {
                        //There is error
                        mView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                    } else if (response != null) {
                        // Reached for an error response that has no result. A null response comes
                        // from the failure handler, which has already shown its error.
                        mView.showError(99, "Server error");
                    }
                });
    }

    /**
     * Sends the edited fields as a map of request bodies and keeps the same branch order as the
     * load, but on success passes the result's message to onAdvancedCustomFieldsSaved.
     */
    public void editUserAdvancedCustomFields(Map<String, RequestBody> fields) {
        mView.showLoading(true);
        mSubscription = userUsecase.editUserAdvancedCustomFields(fields).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    mView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(response -> {
                    mView.showLoading(false);
                    if (response != null && response.logoutUser()) {
                        mView.logoutUser(response.getResult().getErrorMessage());
                    } else if (response != null && !response.hasError()) {
                        mView.onAdvancedCustomFieldsSaved(response.getResult().getErrorMessage());
                    } else if (response != null && response.getResult() != null) {
                        //There is error
                        mView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                    } else if (response != null) {
                        mView.showError(99, "Server error");
                    }
                });
    }
    /**
     * Leaves the loading indicator alone, and only two outcomes reach the view: logout, whose
     * message comes from the login result, and success, which hands the whole user to
     * onSettingsLoaded. An error response without the logout flag calls nothing.
     */
    public void getSettings() {
        mSubscription = userUsecase.getSettings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    mView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(user -> {

                    if (user != null && user.logoutUser()) {
                        mView.logoutUser(user.getLoginResult().getErrorMessage());

                    } else if (user != null && !user.hasError()) {
                        mView.onSettingsLoaded(user);
                    }
                });
    }

    public void changeCellPhone(String oldCellphone, String newCellphone) {

        mSubscription = userUsecase.changeCellPhone(oldCellphone, newCellphone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    mView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(resultResponse -> {
                    if (resultResponse != null && resultResponse.logoutUser()) {
                        mView.logoutUser(resultResponse.getResult().getErrorMessage());
                    } else if (resultResponse != null && !resultResponse.hasError()) {
                        mView.onCellPhoneSaved(resultResponse.getResult().getErrorMessage());
                    } else if (resultResponse != null && resultResponse.getResult() != null) {
                        // A failing response with a result is shown with code 99 and the result's
                        // message, not with the result's own error code as the other methods do.
                        mView.showError(99, resultResponse.getResult().getErrorMessage());
                    } else if (resultResponse != null) {
                        mView.showError(99, "Server error");
                    }
                });
    }
}
