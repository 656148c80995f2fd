/*
 * Declares the callbacks an MvpView implementer receives. They deliver trip logger info, along
 * with a start flag. They also deliver a newly created trip logger id, zip lookup data, a
 * duplicate-trip check result to show in a dialog, and nearby addresses with two boolean flags.
 * Implementers must also supply a Context accessor and a plain message display.
 */
package com.quarivo.selnerix.triplogger.syncofflinetrip.view;

import android.content.Context;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfoResult;

public interface SyncTripView extends MvpView {
	void onTripLoggerInfoResult(TripLoggerInfoResult result, boolean startTrip);

	void onTripLoggerCreated(String tripLoggerId);

	void onZipInfoReturned(InfoByZipResult result);

	void showCheckTripDialog(CheckTripDuplicateResult result);

	void onNearbyAddressReturned(AddressListResult addresses, boolean isStart,
			boolean isInitialPopulation);

	Context getContext();

	void showMessage(String string);
}
