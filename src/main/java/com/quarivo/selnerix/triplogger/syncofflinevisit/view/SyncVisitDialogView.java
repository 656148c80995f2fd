/*
 * View callbacks for the offline visit sync dialog, which receive nearby-address search results
 * and zip code info, plus a nested Organizer that displays the destination address block.
 */
package com.quarivo.selnerix.triplogger.syncofflinevisit.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.AddressListResult;

public interface SyncVisitDialogView extends MvpView {

    void onNearbyAddressReturned(AddressListResult addressListResult);

    void onZipInfoReturned(InfoByZipResult infoByZipResult);

    interface Organizer {
        void displayDestinationAddressBlock();
    }
}
