/*
 * Same address list screen, but its window is stretched to fill the whole screen on every start.
 */
package com.quarivo.selnerix.addresses.activity;

import android.view.ViewGroup;

public class ModalAddressesActivity extends AddressesActivity {
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
