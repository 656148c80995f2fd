/*
 * Callback run after a two-factor code request succeeds without a server error.
 */
package com.quarivo.selnerix.login.view;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface TwoFARequestView extends MvpView {
    void onCodeSent();
}
