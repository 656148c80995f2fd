/*
 * Presenter for the reports screen. It keeps the attached ReportsView and a subscription, and
 * cancels that subscription in onStop if it is still running. The other lifecycle hooks do
 * nothing.
 */
package com.quarivo.selnerix.reports.presenter;

import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.reports.view.ReportsView;

import rx.Subscription;

public class ReportsPresenter implements Presenter<ReportsView> {

    private ReportsView mReportsView;
    private Subscription mSubscription;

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

        // The null check covers the case where no subscription was stored; the isUnsubscribed
        // check skips one that has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }

    @Override
    public void attachView(ReportsView reportsView) {
        mReportsView = reportsView;
    }

}
