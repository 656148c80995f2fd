/*
 * Callbacks for a quick-capture route screen: zip lookup info, then the CreateLocationResponse
 * once a quick check-in is created.
 */
package com.quarivo.selnerix.checkin.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.CreateLocationResponse;

public interface QuickCaptureAddRouteView extends MvpView {
    void onZipInfoReturned(InfoByZipResult zipInfo);

    void onQuickCheckInCreated(CreateLocationResponse createLocationResponse);
}
