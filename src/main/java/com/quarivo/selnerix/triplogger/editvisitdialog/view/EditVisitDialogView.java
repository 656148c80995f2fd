/*
 * Declares the callbacks a view receives when nearby-address search results and zip-code lookup
 * results come back, plus an organizer hook for showing the destination address block.
 */
package com.quarivo.selnerix.triplogger.editvisitdialog.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

public interface EditVisitDialogView extends MvpView {
    void onNearbyAddressReturned(AddressListResult nearbyAddresses);
    void onZipInfoReturned(InfoByZipResult infoByZipResult);

    interface Organizer{
        void displayDestinationAddressBlock();
    }
}
