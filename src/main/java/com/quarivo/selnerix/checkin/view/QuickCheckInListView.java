/*
 * Callbacks a presenter uses to give a quick check-in screen its location list, its date list, a
 * mileage value for a given id, and summed mileage.
 */
package com.quarivo.selnerix.checkin.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.checkin.DateListResponse;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocationResponse;

public interface QuickCheckInListView extends MvpView {

    void showQuickCheckInList(QuickCheckInLocationResponse quickCheckInLocationResponse);

    void showDateList(DateListResponse dateListResponse);

    void mileageCalculated(Double mileage, int id);

    void onSumMileageCalculated(double sumMileage);
}
