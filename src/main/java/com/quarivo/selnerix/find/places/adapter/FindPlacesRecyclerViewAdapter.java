/*
 * Keeps the place results for the find-places screen and binds each one to a row showing its
 * 1-based number, its name and a one-line address. The activity calls update to replace the list
 * for a new search and addAll to append a further page, and both redraw every row. Taps and long
 * taps on a row go through its holder to the activity's listener, with the item and the position
 * it was bound at.
 */
package com.quarivo.selnerix.find.places.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.find.places.activity.FindPlacesActivity;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResult;

public class FindPlacesRecyclerViewAdapter extends RecyclerView.Adapter<FindPlacesRecyclerViewAdapter.ViewHolder> {

    private final static String TAG = FindPlacesRecyclerViewAdapter.class.getSimpleName();

    /**
     * Starts as an empty list. update stores the caller's list itself, and addAll then appends
     * into that same list.
     */
    private List<FindPlacesResult> mValues = null;
    private final FindPlacesActivity.OnListInteractionListener mListener;

    public FindPlacesRecyclerViewAdapter(FindPlacesActivity.OnListInteractionListener listener) {
        mValues = new ArrayList<>(0);
        mListener = listener;
    }

    /**
     * False when the list is null, and true only for a list that exists and is empty.
     */
    public boolean isEmpty() {
        return (mValues != null && mValues.isEmpty());
    }

    public void addAll(List<FindPlacesResult> newItems) {
        Log.d(TAG, "##addAll before mValues: " + mValues.size());
        mValues.addAll(newItems);
        Log.d(TAG, "##addAll after mValues: " + mValues.size());
        // notifyDataSetChanged redraws every row, not just the appended range; adding 10 to 10
        // rebinds all 20.
        notifyDataSetChanged();
    }

    public void update(List<FindPlacesResult> newItems) {
        mValues = newItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.find_places_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is kept so a click can report it. The shown number is one higher, so
        // position 0 displays "1".
        holder.position = position;
        holder.mItem = mValues.get(position);

        final String index = String.valueOf(holder.position + 1);
        // Formats as "street, city, state postal code", for example "5 Main St, Springfield, IL
        // 62701". A null field shows as the text "null" because of string concatenation.
        final String address = holder.mItem.getPlace().getProperties().getStreet() + ", " + holder.mItem.getPlace().getProperties().getCity()
                + ", " + holder.mItem.getPlace().getProperties().getStateCode() + " " + holder.mItem.getPlace().getProperties().getPostalCode();
        holder.index.setText(index);
        holder.addressName.setText(holder.mItem.getName());
        holder.address.setText(address);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Registers itself in the constructor as the row's click and long-click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View mView;
        public final TextView index;
        public final TextView addressName;
        public final TextView address;

        public FindPlacesResult mItem;
        public int position;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setLongClickable(true);
            view.setOnLongClickListener(this);
            mView = view;
            index = view.findViewById(R.id.find_places_item_index);
            addressName = view.findViewById(R.id.find_places_item_address_name);
            address = view.findViewById(R.id.find_places_item_address);
        }

        @Override
        public void onClick(View v) {
            // mItem stays null until the holder is first bound, so an earlier tap is ignored.
            if (mItem == null) return;
            mListener.onListItemClicked(mItem, position);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it does not also fire a click.
            mListener.onListItemLongClicked(position);
            return true;
        }
    }
}
