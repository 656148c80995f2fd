/*
 * Backs a RecyclerView list of quick check-in locations and tracks which rows the user has
 * selected. Rows are bound from mValues by position. Selection is kept twice: as position flags in
 * mSelectedItemsIds and as the matching location objects in mSelectedItems. Each selection method
 * updates both before asking RecyclerView to redraw. Clicks and long clicks are passed to the
 * listener with the row's bound position, so the caller decides when to call toggleSelection.
 */
package com.quarivo.selnerix.checkin.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alorma.timeline.RoundTimelineView;
import com.quarivo.selnerix.R;
import com.quarivo.selnerix.checkin.activity.QuickCheckinListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;

public class QuickCheckInRecyclerViewAdapter extends RecyclerView.Adapter<QuickCheckInRecyclerViewAdapter.ViewHolder> {

    private final static String TAG = QuickCheckInRecyclerViewAdapter.class.getSimpleName();

    /**
     * Starts empty so addAll works before any update. update can replace it with any list,
     * including null, which is why getList, isEmpty and clear check for null.
     */
    private List<QuickCheckInLocation> mValues = new ArrayList<>();
    /**
     * Holds the location objects for the true flags in mSelectedItemsIds, and getSelectedCount
     * reads its size.
     */
    private List<QuickCheckInLocation> mSelectedItems = new ArrayList<>();
    private final QuickCheckinListActivity.OnListInteractionListener mListener;
    /**
     * Keyed by adapter position, so a flag belongs to a row index rather than to a location
     * object.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public QuickCheckInRecyclerViewAdapter(QuickCheckinListActivity.OnListInteractionListener listener) {
        mListener = listener;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public List<QuickCheckInLocation> getList() {
        if (mValues == null) {
            return Collections.emptyList();
        }
        return mValues;
    }

    /**
     * A null list reports false here, while getList returns an empty list for the same state.
     */
    public boolean isEmpty() {
        if (mValues != null) {
            return mValues.isEmpty();
        }
        return false;
    }

    public void addAll(List<QuickCheckInLocation> trips) {
        mValues.addAll(trips);
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself rather than a copy, and leaves the selection flags as they are.
     */
    public void update(List<QuickCheckInLocation> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public QuickCheckInRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_checkin_item, parent, false);

        return new QuickCheckInRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuickCheckInRecyclerViewAdapter.ViewHolder holder, int position) {

        // Stored on the holder so its click handlers can report which row was pressed.
        holder.position = position;
        holder.mItem = mValues.get(position);
        Resources resources = holder.mView.getResources();

        String fromAddress = holder.mItem.getAddressName() + ": "
                + holder.mItem.getAddress1() + ", "
                + holder.mItem.getCity() + ", "
                + holder.mItem.getState() + ", "
                + holder.mItem.getZip();

        // Only the first row has its address wrapped in the quick_checkin_from text. Row 0 shows
        // that formatted string, while row 1 shows just "Name: street, city, state, zip".
        if (position == 0) {
            fromAddress = resources.getString(R.string.quick_checkin_from, fromAddress);
        }
        holder.from.setText(fromAddress);

        holder.date.setText(resources.getString(R.string.quick_checkin_time,
                holder.mItem.getTime()));

        holder.roundTimelineView.setTimelineType(holder.mItem.getTimelineType());

        // A null mileage hides the view and also clears its text, so a recycled holder never shows
        // the previous row's mileage.
        holder.mileage.setVisibility(holder.mItem.getMileage() == null ? View.GONE : View.VISIBLE);
        holder.mileage.setText(holder.mItem.getMileage() == null ? "" : resources.getString(R.string.mileage)
                + ": " + holder.mItem.getMileage());

        // Every bind sets the background, highlighting selected rows and making the rest
        // transparent, so recycled views never keep an earlier highlight.
        holder.mView.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x9934B5E4 : Color.TRANSPARENT);
    }

    public void toggleSelectAll(boolean value) {
        // Writes a flag for every current index, false ones included, and getSelectedItems filters
        // out the false entries.
        for (int i = 0; i < getItemCount(); i++) {
            mSelectedItemsIds.put(i, value);
        }

        // Rebuilt from scratch to match the flags. With 3 rows and value true it ends holding all
        // 3 locations; with false it ends empty.
        mSelectedItems.clear();
        if (value) {
            for (int i = 0; i < getItemCount(); i++) {
                mSelectedItems.add(mValues.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int pos) {
        // A missing key reads as false, so the first toggle of a row selects it and the second
        // deletes its key.
        if (mSelectedItemsIds.get(pos, false)) {
            mSelectedItemsIds.delete(pos);
            mSelectedItems.remove(mValues.get(pos));

        } else {
            mSelectedItemsIds.put(pos, true);
            mSelectedItems.add(mValues.get(pos));
        }
        notifyItemChanged(pos);
    }

    public void clearSelection() {
        // Positions are read before the flags are cleared, because after clearing there would be
        // nothing left to redraw.
        List<Integer> selection = getSelectedItems();
        mSelectedItemsIds.clear();
        mSelectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    /**
     * Keys come back in ascending order, because SparseBooleanArray keeps its keys sorted. Only
     * keys stored with a true value are included.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList(mSelectedItemsIds.size());
        for (int i = 0; i < (mSelectedItemsIds.size()); i++) {
            if (mSelectedItemsIds.valueAt(i)) {
                items.add(mSelectedItemsIds.keyAt(i));
            }
        }
        return items;
    }

    public Set<QuickCheckInLocation> getSelectedTrips() {
        List<Integer> items = getSelectedItems();
        Set<QuickCheckInLocation> trips = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            Integer position = items.get(i);
            // Positions at or past the current list size are skipped rather than indexed, and the
            // set drops duplicate locations.
            if (!mValues.isEmpty() && position < mValues.size()) {
                trips.add(mValues.get(position));
            }
        }
        return trips;
    }

    public int getSelectedCount() {
        return mSelectedItems.size();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void clear() {
        if (mValues != null) {
            mValues.clear();
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final View mView, alert;
        public final RoundTimelineView roundTimelineView;
        public final TextView from, mileage, date;
        public QuickCheckInLocation mItem;
        /**
         * Set on each bind, and the click handlers report this value.
         */
        public int position;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setLongClickable(true);
            view.setOnLongClickListener(this);

            mView = view;
            alert = view.findViewById(R.id.ic_alert);
            roundTimelineView = view.findViewById(R.id.timeline);
            from = view.findViewById(R.id.from);
            mileage = view.findViewById(R.id.mileage);
            date = view.findViewById(R.id.date);
        }

        @Override
        public void onClick(View view) {
            // A click before the first bind is ignored because there is no item to report.
            if (null == mItem) return;

            mListener.onListItemClicked(mItem, position);
        }

        @Override
        public boolean onLongClick(View v) {
            mListener.onListItemLongClicked(position);
            // Returning true marks the long click as handled.
            return true;
        }
    }
}
