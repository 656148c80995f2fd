/*
 * Marker view contract for the timer screen, adding nothing to MvpView.
 */
package com.quarivo.selnerix.triplogger.timer.view;

import com.quarivo.selnerix.mvp.view.MvpView;

public interface TimerView extends MvpView {
}
