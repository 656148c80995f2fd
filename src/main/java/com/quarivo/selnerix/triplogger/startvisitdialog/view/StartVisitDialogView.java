/*
 * Callbacks that StartVisitDialogPresenter delivers to a start-visit dialog: zip lookup results
 * and nearby-address results.
 */
package com.quarivo.selnerix.triplogger.startvisitdialog.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

public interface StartVisitDialogView extends MvpView {
    void onZipInfoReturned(InfoByZipResult zip);
    void onNearbyAddressReturned(AddressListResult nearby);
    /**
     * A separate contract for showing the destination address block.
     */
    interface Organizer {
        void displayDestinationAddressBlock();
    }
}
