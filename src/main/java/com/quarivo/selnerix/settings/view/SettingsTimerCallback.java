/*
 * Presenter view contract that adds one call for forcing a user logout.
 */
package com.quarivo.selnerix.settings.view;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface SettingsTimerCallback extends MvpView {

    void logoutUser(String message);
}
