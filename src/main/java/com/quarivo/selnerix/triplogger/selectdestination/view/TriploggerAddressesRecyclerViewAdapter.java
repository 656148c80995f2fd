/*
 * Reuses the shared address list adapter for trip logging: each row is bound exactly as the parent
 * binds it, and then the row's edit image is hidden.
 */
package com.quarivo.selnerix.triplogger.selectdestination.view;

import android.content.Context;
import android.view.View;

import com.quarivo.selnerix.addresses.adapter.AddressesRecyclerViewAdapter;
import com.quarivo.selnerix.common.interfaces.OnListInteractionListener;

public class TriploggerAddressesRecyclerViewAdapter extends AddressesRecyclerViewAdapter {
    public TriploggerAddressesRecyclerViewAdapter(OnListInteractionListener listener, Context context) {
        super(listener,context);
    }

    @Override
    public void onBindViewHolder(final AddressesRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        holder.mAddressEditImg.setVisibility(View.GONE);
        // Set on every bind, after super has already bound this row, so the parent's binding of
        // the row runs before the flag changes.
        setIsSearchAddress(true);
    }

}
