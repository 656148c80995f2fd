/*
 * Trip list callbacks: showTrips also says whether a pull-to-refresh produced the result.
 */
package com.quarivo.selnerix.checkin.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.trip.TripResult;

public interface CheckinListView extends MvpView {
    void showTrips(TripResult tripResult, boolean isPullToRefresh);

    void showMessage(String message);
}
