/*
 * Callbacks through which LoginPresenter delivers login, settings, SSO domain and support contact
 * results to the login screen.
 */
package com.quarivo.selnerix.login.view;

import android.content.Context;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.login.CompanyContactInformation;
import selnerix.quarivo.com.sdk.model.sso.Domains;
import selnerix.quarivo.com.sdk.model.user.User;

public interface LoginView extends MvpView {
    /**
     * fromLogin is true after an interactive login and false for the settings or offline-user
     * path.
     */
    void onLoginSuccess(User user, boolean fromLogin);

    void onSsoDomainsSuccess(Domains domains);

    void onCompanyContactInformation(CompanyContactInformation contactInformation);

    Context getContext();
}
