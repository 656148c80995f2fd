/*
 * Declares the callback through which a view receives a newly created quick check-in result.
 */
package com.quarivo.selnerix.widget.service.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.checkin.CreateLocationResponse;

public interface WidgetView extends MvpView {
    void onQuickCheckInCreated(CreateLocationResponse createLocationResponse);
}
