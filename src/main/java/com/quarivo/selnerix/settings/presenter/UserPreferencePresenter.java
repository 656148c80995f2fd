/*
 * Saves the user's preference toggles and loads the trip count for the preferences screen. Each
 * action builds the same RxJava chain: subscribe on the io scheduler, observe on the main thread,
 * turn a thrown error into a shown error and a null. The response then goes to logout, a success
 * callback or an error. Both use cases get the session token and domain in the constructor, and
 * attachView must be called before any action because every branch reaches the view.
 */
package com.quarivo.selnerix.settings.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.settings.view.UserPreferenceView;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.domain.UserUsecase;

public class UserPreferencePresenter implements Presenter<UserPreferenceView> {

   /**
    * Overwritten by each action, so it refers only to the request started last.
    */
   private Subscription mSubscription;
    private UserUsecase userUsecase;
    private UserPreferenceView mMainView;
    private TripUsecase mTripsUsecase;

    public UserPreferencePresenter() {
        mTripsUsecase = new TripUsecase();
        mTripsUsecase.setToken(Session.getToken());
        mTripsUsecase.setDomain(Session.getDomain());

        // Used by the three save actions; the trip use case serves only getTripCount.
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
        // Cancels only the latest request and skips one that has already finished or been
        // cancelled.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void attachView(UserPreferenceView view) {
        mMainView = view;
    }

    /**
     * The flag is sent as the string "1" or "0". On success the view receives the same flag it
     * sent, together with the result's message, and not a value read back from the response.
     */
    public void enableClosedCaption(final boolean isEnabled){
        mSubscription= userUsecase.setClosedCaptionDefault(isEnabled ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // This runs on the main thread because it follows observeOn. The returned null
                    // still reaches the subscriber, which shows no further error for it.
                    mMainView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(resultResponse -> {
                    // Logout takes priority over the error check, and its message comes from the
                    // result.
                    if (resultResponse != null && resultResponse.logoutUser()) {
                        mMainView.logoutUser(resultResponse.getResult().getErrorMessage());
                    } else if (resultResponse != null && !resultResponse.hasError()) {
                        mMainView.showClosedCaptionEnabled(isEnabled, resultResponse.getResult().getErrorMessage());
                    }else if(resultResponse != null && resultResponse.getResult()!= null){
                        //There is error
                        mMainView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                    }
                    else if (resultResponse != null){
                        // Covers an error response that has no result.
                        mMainView.showError(99, "Server error");
                    }
                    // Hiding the loading indicator follows every branch, so it also runs for the
                    // null from the error handler.
                    mMainView.showLoading(false);

                });
    }

    /**
     * Sends the language code as given. On success showPreferredLanguage receives the requested
     * code, so the view shows what was asked for once the server accepts it.
     */
    public void savePreferredLanguage(final String languageCode){
        mSubscription = userUsecase.setPreferredLanguage(languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    mMainView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(resultResponse -> {
                    if (resultResponse != null && resultResponse.logoutUser()) {
                        mMainView.logoutUser(resultResponse.getResult().getErrorMessage());
                    } else if (resultResponse != null && !resultResponse.hasError()) {
                        mMainView.showPreferredLanguage(languageCode, resultResponse.getResult().getErrorMessage());
                    }else if(resultResponse != null && resultResponse.getResult()!= null){
                        //There is error
                        mMainView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                    }
                    else if (resultResponse != null){
                        mMainView.showError(99, "Server error");
                    }
                    mMainView.showLoading(false);

                });
    }

    /**
     * Both values go to set2FASetting as strings: the flag as "1" or "0" and the type by
     * concatenation, so enabling type 2 sends "1" and "2".
     */
    public void saveAuthenticationType(final boolean isEnabled, final int authType){
    mSubscription = userUsecase.set2FASetting(isEnabled ? "1" : "0", "" + authType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(throwable -> {
                mMainView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                return null;
            })
            .subscribe(resultResponse -> {
                if (resultResponse != null && resultResponse.logoutUser()) {
                    mMainView.logoutUser(resultResponse.getResult().getErrorMessage());
                } else if (resultResponse != null && !resultResponse.hasError()) {
                    // The view receives the flag and type that were sent, plus the result's
                    // message.
                    mMainView.show2FAType(isEnabled, authType, resultResponse.getResult().getErrorMessage());
                }else if(resultResponse != null && resultResponse.getResult() != null){
                    mMainView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                }
                else if (resultResponse != null){
                    mMainView.showError(99, "Server error");
                }
                mMainView.showLoading(false);

            });
}

    /**
     * Loads the trip count through the trip use case and passes the whole response to
     * showInfoCount on success; logout and error handling match the save actions.
     */
    public void getTripCount() {
        mSubscription = mTripsUsecase.getTripCount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    // ConnectException becomes code 97; any other throwable becomes 98.
                    mMainView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(tripCountInfo -> {
                    if (tripCountInfo != null && tripCountInfo.logoutUser()) {
                        mMainView.logoutUser(tripCountInfo.getResult().getErrorMessage());
                    } else if (tripCountInfo != null && !tripCountInfo.hasError()) {
                        mMainView.showInfoCount(tripCountInfo);
                    }else if(tripCountInfo != null && tripCountInfo.getResult() != null){
                        //There is error
                        mMainView.showError(tripCountInfo.getResult().getErrorCode(), tripCountInfo.getResult().getErrorMessage());
                    }
                    else if (tripCountInfo != null){
                        mMainView.showError(99, "Server error");
                    }
                    mMainView.showLoading(false);

                });
    }
}
