/*
 * Result callbacks a check-in creation screen implements: zip info, last check-in and nearby
 * addresses each arrive as SDK objects, plus notices that a check-in was created (with its id) or
 * deleted.
 */
package com.quarivo.selnerix.checkin.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.checkin.GetLastCheckInResponse;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

public interface CheckInCreateView extends MvpView {
    void onZipInfoReturned(InfoByZipResult zipInfo);

    void onLastCheckInReturned(GetLastCheckInResponse lastCheckInResult);

    void onNearbyAddressReturned(AddressListResult addressListResult);

    void onCheckInCreated(String checkInId);

    void onCheckInDeleted();

    /**
     * Nested, so CheckInCreateView implementers do not inherit these argument-free block-display
     * methods.
     */
    interface Organizer {
        void displayStartAddressBlock();

        void displayDestinationAddressBlock();

        void displayUserSettingsBlock();
    }
}
