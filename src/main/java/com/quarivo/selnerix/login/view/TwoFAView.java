/*
 * Callbacks through which TwoFAPresenter reports the outcomes of sending, fetching and validating
 * codes to the two-factor screen.
 */
package com.quarivo.selnerix.login.view;

import android.content.Context;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface TwoFAView extends MvpView {
    void onCodeSent();

    void onCodeArrived(String code);

    void onCodeWrong(String message);

    void onCodeValidated(String code);

    void onCodeNotValidated(String errorMessage);

    Context getContext();

}
