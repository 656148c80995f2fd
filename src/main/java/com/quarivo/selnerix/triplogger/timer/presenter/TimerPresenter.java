package com.quarivo.selnerix.triplogger.timer.presenter;

import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.triplogger.timer.view.TimerView;

/**
 * The timer screen's presenter: the route timer runs from the stored start time, so it has no requests.
 */
public class TimerPresenter implements Presenter<TimerView> {

    private TimerView mTimerView;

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
    }

    @Override
    public void attachView(TimerView view) {
        mTimerView = view;
    }
}
