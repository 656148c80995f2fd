/*
 * Declares the callbacks a destination-selection screen exposes to whatever drives it. Trip-logger
 * info, the last check-in, zip lookups, nearby addresses and the address book each arrive through
 * a separate method. showMessage and getContext give the caller access to the UI.
 */
package com.quarivo.selnerix.triplogger.selectdestination.view;

import android.content.Context;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckInResponse;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public interface SelectDestinationView extends MvpView {

    /**
     * Nested contract with three no-argument calls, one for each block of the screen that can be
     * displayed.
     */
    interface Organizer {
        void displayStartAddressBlock();

        void displayDestinationAddressBlock();

        void displayUserSettingsBlock();
    }

    void onTripLoggerInfo(TripLoggerInfo info);

    void onLastCheckInReturned(GetLastCheckInResponse checkInItem);

    void onZipInfoReturned(InfoByZipResult zipInfoResult);

    void onNearbyAddressReturned(AddressListResult nearbyAddressesResult);

    void showMessage(String message);

    void showAddressBook(AddressListResult addressesResult);

    void onLastTripLoggerInfoLoaded(TripLoggerInfo info);

    Context getContext();

}
