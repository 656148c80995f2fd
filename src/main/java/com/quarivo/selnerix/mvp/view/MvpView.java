/*
 * Calls a presenter makes on its screen: show a spinner, an error, or a logout.
 */
package com.quarivo.selnerix.mvp.view;

public interface MvpView {

    void showLoading(boolean active);

    void showError(int errorCode, String message);

    void logoutUser(String logoutErrorMessage);
}
