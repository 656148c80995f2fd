/*
 * Callbacks for a screen that collects an address: it receives a save confirmation, zip-code
 * lookup results and address validation results, alongside the general MvpView callbacks.
 */
package com.quarivo.selnerix.addresses.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidateResult;
import selnerix.quarivo.com.sdk.model.address.InfoByZipResult;

/**
 * Extends interface MvpView
 */

public interface NeedAddressView extends MvpView {

    void onAddressSaved();

    void onZipInfoReturned(InfoByZipResult infoByZipResult);

    void onGoogleValidateAddress(GoogleAddressValidateResult googleAddressValidateResult);

}
