/*
 * Callbacks for a check-in screen that shows a trip, hears of submission, update and trip
 * creation, and displays message lists or a duplicate-trip check result.
 */
package com.quarivo.selnerix.checkin.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.info.Message;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicateResult;
import selnerix.quarivo.com.sdk.model.trip.TripInfoResult;

public interface CheckInView extends MvpView {
    void showCheckInTrip(TripInfoResult tripInfoResult);

    void checkInSubmitted();

    /**
     * Unlike checkInSubmitted, the update notice carries the check-in id.
     */
    void checkInUpdated(String checkInId);

    void onTripCreated(String tripId);

    void showMessages(ArrayList<Message> messages);

    void showCheckTripDialog(CheckTripDuplicateResult checkTripDuplicateResult);

    /**
     * Nested, so CheckInView implementers do not inherit it; its seven methods each show one
     * screen block without arguments.
     */
    interface Organizer {
        void displayStartAddressBlock();

        void displayDestinationAddressBlock();

        void displayUserSettingsBlock();

        void displayAdvancedCustomFieldsBlock();

        void displayCustomFieldsBlock();

        void displayHeaderBlock();

        void displayMap();
    }
}
