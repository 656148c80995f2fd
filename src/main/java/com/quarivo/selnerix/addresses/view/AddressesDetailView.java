/*
 * Callback contract a presenter drives for an address detail screen. It receives the loaded
 * address, confirmations after a delete or a save, zip-code lookup results, address validation
 * results and a department list, alongside the general MvpView callbacks.
 */
package com.quarivo.selnerix.addresses.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.AddressInfo;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidateResult;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;
import selnerix.quarivo.com.sdk.model.search.DepartmentListResult;

/**
 * Extends interface MvpView
 */

public interface AddressesDetailView extends MvpView {

    void  showAddressInfo(AddressInfo addressInfo);

    void onAddressDeleted(String message);

    void onAddressSaved();

    void onZipInfoReturned(InfoByZipResult infoByZipResult);

    void onGoogleValidateAddress(GoogleAddressValidateResult googleAddressValidateResult);

    void onDepartamentsListReceived(DepartmentListResult departmentListResult);

}
