/*
 * Callbacks for an address book screen: it receives the loaded address list and a confirmation
 * once an address has been deleted.
 */
package com.quarivo.selnerix.addresses.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.search.AddressListResult;

/**
 * Extends interface MvpView
 */

public interface AddressesView extends MvpView {

    void showAddressBook(AddressListResult addressListResult);

    void onAddressDeleted();
}
