/*
 * Drives the login screen: each public method sets up a use case, runs its request on the IO
 * scheduler and handles the result on the Android main thread, where the result becomes calls on
 * the attached LoginView. login and getSettings both end in onLoginSuccess, with the flag true
 * only for an interactive login, and getSettings can fall back to a persisted offline user.
 * attachView must be called before any request method, because every path uses the view. All
 * requests store their Subscription in the one shared field that onStop cancels.
 */
package com.quarivo.selnerix.login.presenter;

import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.view.LoginView;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.GetSettingsUsecase;
import selnerix.quarivo.com.sdk.domain.LoginUsecase;
import selnerix.quarivo.com.sdk.model.sso.Domains;
import selnerix.quarivo.com.sdk.model.user.User;

public class LoginPresenter implements Presenter<LoginView> {

    /**
     * The use cases keep request parameters between the setter calls and execute, so they are
     * mutable state shared by every call on this presenter.
     */
    private LoginUsecase mLoginUsecase = new LoginUsecase();
    private GetSettingsUsecase mGetSettingsUsecase = new GetSettingsUsecase();
    private LoginView mLoginView;
    /**
     * Every request method overwrites this field, so onStop cancels only the request started most
     * recently.
     */
    private Subscription loginSubscription;

    @Override
    public void attachView(LoginView mvpView) {
        this.mLoginView = mvpView;
    }

    /**
     * Swaps in fresh use case instances, dropping any username, password, domain or token set by
     * earlier calls.
     */
    public void reset() {
        mLoginUsecase = new LoginUsecase();
        mGetSettingsUsecase = new GetSettingsUsecase();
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
        if (loginSubscription != null && !loginSubscription.isUnsubscribed())
            loginSubscription.unsubscribe();
    }

    public void login(String username, String password) {

        mLoginView.showLoading(true);

        mLoginUsecase.setUsername(username);
        mLoginUsecase.setPassword(password);
        // The domain is read from Session rather than passed in, so it must be set there before
        // login is called.
        mLoginUsecase.setDomain(Session.getDomain());

        loginSubscription = mLoginUsecase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, User>() {
                    @Override
                    public User call(Throwable throwable) {
                        // ConnectException maps to 97 and any other failure to 98. Example: with
                        // the server unreachable, showError(97, ...) runs, then null reaches the
                        // subscriber, which hides loading and shows nothing more because both
                        // inner checks fail for null.
                        mLoginView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(final User user) {

                        mLoginView.showLoading(false);

                        if (user != null && user.logoutUser()) {
                            mLoginView.logoutUser(user.getLoginResult().getErrorMessage());
                        } else if(user == null || user.hasError()) {
                            if(user !=null && user.getLoginResult() != null) {
                                mLoginView.showError(user.getLoginResult().getErrorCode(), user.getLoginResult().getErrorMessage());
                            } else if (user != null) {
                                // Covers an error response without a login result; a failed
                                // request was already reported in onErrorReturn.
                                mLoginView.showError(99, "Server error");
                            }
                        } else {
                            // Reached only for a non-null user that is neither a logout nor an
                            // error.
                            mLoginView.onLoginSuccess(user, true);
                        }
                    }
                });
    }

    /**
     * Unlike login, this path never touches the loading indicator and shows no error, falling back
     * to the offline user instead.
     */
    public void getSettings(String token, String domain) {

        mGetSettingsUsecase.setToken(token);
        mGetSettingsUsecase.setDomain(domain);

        // Without a connection no request is made, and the else branch uses the stored offline
        // user directly.
        if(Util.hasNetworkConnection(mLoginView.getContext())) {

            loginSubscription = mGetSettingsUsecase.execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, User>() {
                        @Override
                        public User call(Throwable throwable) {
                            // Only a connection failure falls back to offline mode; any other
                            // failure emits null, which the subscriber ignores, so the view gets
                            // no callback.
                            if(throwable instanceof ConnectException) {
                                mLoginView.onLoginSuccess(PersistentUtil.getOfflineUser(mLoginView.getContext()), false);
                                Toast.makeText(mLoginView.getContext(), R.string.app_is_in_offline_mode, Toast.LENGTH_LONG).show();
                            }
                            return null;
                        }
                    })
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(final User user) {

                            if (user != null && user.logoutUser()) {
                                mLoginView.logoutUser(user.getLoginResult().getErrorMessage());
                            } else if (user != null && !user.hasError()){
                                // Each successful response is persisted first, so it becomes the
                                // user returned by later offline fallbacks.
                                PersistentUtil.setOfflineUser(mLoginView.getContext(), user);
                                mLoginView.onLoginSuccess(user, false);
                            }
                        }
                    });
        } else {
            mLoginView.onLoginSuccess(PersistentUtil.getOfflineUser(mLoginView.getContext()), false);
            Toast.makeText(mLoginView.getContext(), R.string.app_is_in_offline_mode, Toast.LENGTH_LONG).show();
        }
    }

    public void getSsoDomains() {

        loginSubscription = mLoginUsecase.getSsoDomains()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Domains>() {
                    @Override
                    public Domains call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(new Action1<Domains>() {
                    @Override
                    public void call(Domains domains) {
                        if(domains != null && !domains.hasError()) {
                            mLoginView.onSsoDomainsSuccess(domains);
                        }
                    }
                });
    }

    public void getCompanyContactInformation(String username, String domain) {
        loginSubscription = mLoginUsecase.getCompanyContactInformation(username, domain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> null)
                .subscribe(companyContactInformationResponse -> {
                    // The support contact is forwarded only when the response exists, reports no
                    // error and carries a result; every other outcome, including a failed request,
                    // is silent.
                    if(companyContactInformationResponse != null && !companyContactInformationResponse.hasError() && companyContactInformationResponse.getResult() != null) {
                        mLoginView.onCompanyContactInformation(companyContactInformationResponse.getResult().getSupport());
                    }
                });
    }
}
