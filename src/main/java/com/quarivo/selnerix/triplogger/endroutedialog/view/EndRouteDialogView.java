/*
 * MVP contract for the end-route screen. Its callbacks deliver zip lookups and nearby addresses
 * for the start or end point, flagged by isStart and isInitialPopulation. Others bring a possible
 * duplicate trip to confirm, create and edit results, logger info with an editable flag, and plain
 * messages.
 */
package com.quarivo.selnerix.triplogger.endroutedialog.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

/**
 * The end-route screen: the logged route becomes a trip (created, or edited for a route already logged).
 */
public interface EndRouteDialogView extends MvpView {

    void onZipInfoReturned(InfoByZipResult result);

    void onNearbyAddressReturned(AddressListResult result, boolean isStart, boolean isInitialPopulation);

    void showCheckTripDialog(CheckTripDuplicateResult result);

    void onTripCreated(String message);

    void onTripEdited(String message);

    void onTripLoggerInfo(TripLoggerInfo tripLoggerInfo, boolean isEditable);

    void showMessage(String message);
}
