/*
 * Refreshes the cached user settings in the background: getSettings sets up the use case with the
 * given token and domain and runs it on the io scheduler. On success it records the call time and
 * stores the user in the session.
 */
package com.quarivo.selnerix.settings.presenter;

import android.content.Context;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.settings.view.SettingsTimerCallback;
import com.quarivo.selnerix.util.PersistentUtil;

import rx.Subscription;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.GetSettingsUsecase;

public class SettingsPresenter implements Presenter<SettingsTimerCallback> {

    private GetSettingsUsecase mGetSettingsUsecase;
    private SettingsTimerCallback settingsTimerCallback;
    private Subscription mSubscription;

    public SettingsPresenter(){
        mGetSettingsUsecase = new GetSettingsUsecase();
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
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void attachView(SettingsTimerCallback view) {
        settingsTimerCallback = view;
    }


    /**
     * Token and domain are set on the same use case on every call instead of being read from the
     * session. With no observeOn, the subscriber runs on the thread the source emits on, and a
     * thrown error becomes null and is dropped with no callback.
     */
    public void getSettings(final Context context, String token, String domain) {
        mGetSettingsUsecase.setToken(token);
        mGetSettingsUsecase.setDomain(domain);
        mSubscription = mGetSettingsUsecase.execute().subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .subscribe(user -> {
                    // Logout is checked first and reads its message from the login result.
                    if (user != null && user.logoutUser()) {
                        settingsTimerCallback.logoutUser(user.getLoginResult().getErrorMessage());
                    } else if (user != null && !user.hasError()) {
                        //Save the time of this call to preference
                        PersistentUtil.setSettingsTimerLastCall(context, System.currentTimeMillis());
                        Session.setUser(user);
                    }
                });
    }

}
