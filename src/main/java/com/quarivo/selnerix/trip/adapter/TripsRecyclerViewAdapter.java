/*
 * Binds a list of Trip objects to trip_item rows and tracks which rows are selected in two stores:
 * a SparseBooleanArray of positions and a list of Trip objects. Each ViewHolder sends clicks and
 * long clicks to the listener with its bound position. The caller then calls toggleSelection,
 * toggleSelectAll or clearSelection, which update both stores, re-run the submit-button check and
 * refresh rows. When built with hasRepostEditText, each row also has an edit text whose typed text
 * is written straight into its bound Trip, and whose visibility follows that trip's show flag. The
 * submit check acts only after setCheckForValidTrip(true), and changes the button only once
 * setSubmitButton has supplied one.
 */
package com.quarivo.selnerix.trip.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.activity.TripsActivity;
import com.quarivo.selnerix.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.trip.Trip;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Trip}
 */
public class TripsRecyclerViewAdapter extends RecyclerView.Adapter<TripsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = TripsRecyclerViewAdapter.class.getSimpleName();

    private List<Trip> mValues;

    /**
     * Selected trips as objects; getSelectedCount reports its size and checkIfCanBeSubmitted scans
     * it for incomplete trips.
     */
    private List<Trip> mSelectedItems;

    /**
     * Selected positions, used for row highlighting and by getSelectedItems and getSelectedTrips.
     * Deselection deletes the key, and toggleSelectAll(false) clears the array, so every stored
     * value is true.
     */
    private SparseBooleanArray mSelectedItemsIds;

    private final TripsActivity.OnListInteractionListener mListener;

    /**
     * Set only by the two-argument constructor and read when each ViewHolder is built, so it must
     * be fixed before the first holder exists.
     */
    private boolean hasRepostEditText = false;

    /**
     * While false, checkIfCanBeSubmitted does nothing and the submit button keeps its current
     * visibility.
     */
    private boolean checkForValidTrip = false;

    private View mSubmitButton;

    public TripsRecyclerViewAdapter(TripsActivity.OnListInteractionListener listener, boolean hasRepostEditText) {
        this(listener);
        this.hasRepostEditText = hasRepostEditText;
    }

    public TripsRecyclerViewAdapter(TripsActivity.OnListInteractionListener listener) {
        mValues = new ArrayList<>(0);
        mSelectedItems = new ArrayList<>(0);
        mListener = listener;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Appends to whatever list mValues holds at the time; after update() that is the caller's own
     * list, which this call then changes.
     */
    public void addAll(List<Trip> items) {
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Flips the show flag of one trip and redraws that row; only the empty list is guarded, so an
     * out-of-range position throws from List.get.
     */
    public void showRepostEditText(int position) {
        if (mValues == null || mValues.isEmpty()) return;
        mValues.get(position).setShowRepostEditText(!mValues.get(position).isShowRepostEditText());
        notifyItemChanged(position);
    }

    public void showRepostEditTextForAll(boolean showRepostEditText) {
        if (mValues != null && !mValues.isEmpty()) {
            for (Trip trip : mValues) {
                trip.setShowRepostEditText(showRepostEditText);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference and leaves the selection stores untouched, so stored
     * positions now index into the new list.
     */
    public void update(List<Trip> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trip_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position at bind time, kept so that click callbacks can report it.
        holder.position = position;
        holder.mItem = mValues.get(position);
        Resources resources = holder.mView.getResources();

        String tripFrom = resources.getString(R.string.trip_from, holder.mItem.getTripFrom());
        holder.from.setText(tripFrom);
        holder.date.setText(resources.getString(R.string.trip_date, holder.mItem.getTripDate()));

        String tripTo = resources.getString(R.string.trip_to, holder.mItem.getTripTo());
        holder.to.setText(FormatUtil.formatString(resources, tripTo, true, resources.getString(R.string.trip_to).length(), true));

        // Chooses the kilometre or mile wording by company setting; the same getMiles value fills
        // it in either case.
        int messageRes = (Session.CompanySettings.allowKm() ? R.string.trip_kms : R.string.trip_miles);
        String miles = resources.getString(messageRes, holder.mItem.getMiles());
        holder.miles.setText(FormatUtil.formatString(resources, miles, true, resources.getString(messageRes).length(), true));

        // Rows are recycled, so every branch sets visibility, and the text is reset to "" when the
        // trip has none. Because mItem is assigned above, the watcher's write triggered by setText
        // lands on this row's trip.
        if (hasRepostEditText) {
            if (holder.mItem.isShowRepostEditText()) {
                holder.repostResponseList.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(holder.mItem.getRepostList())) {
                    holder.repostResponseList.setText(holder.mItem.getRepostList());
                } else {
                    holder.repostResponseList.setText("");
                }
            } else {
                holder.repostResponseList.setVisibility(View.GONE);
            }
        }


        if (!TextUtils.isEmpty(holder.mItem.getOverrideMiles())) {
            holder.overrideMiles.setVisibility(View.VISIBLE);
            String overriddenMessage = Session.CompanySettings.allowKm() ?
                    resources.getString(R.string.trip_override_kms, holder.mItem.getOverrideMiles())
                    : resources.getString(R.string.trip_override_mile, holder.mItem.getOverrideMiles());

            holder.overrideMiles.setText(overriddenMessage);
        } else {
            holder.overrideMiles.setVisibility(View.GONE);
        }

        // The alert icon is shown only when the incomplete-data flag equals "1", ignoring case;
        // null, empty or any other value hides it.
        if (!TextUtils.isEmpty(holder.mItem.getIncompleteData()) && holder.mItem.getIncompleteData().equalsIgnoreCase("1")) {
            holder.alert.setVisibility(View.VISIBLE);
        } else {
            holder.alert.setVisibility(View.GONE);
        }

        // Overrides the from/to text set earlier: a trip without a destination shows the
        // start-trip label and its memo instead.
        if (TextUtils.isEmpty(holder.mItem.getTripTo())) {
            String memo = resources.getString(R.string.trip_start_trip, holder.mItem.getTripFrom());
            holder.from.setText(memo);
            holder.to.setText(FormatUtil.formatString(resources, resources.getString(R.string.trip_memo, holder.mItem.getMemo()),
                    true, resources.getString(R.string.trip_memo).length(), true));
        } else {
            holder.from.setText(resources.getString(R.string.trip_from, holder.mItem.getTripFrom()));
            holder.to.setText(FormatUtil.formatString(resources, resources.getString(R.string.trip_to, holder.mItem.getTripTo()),
                    true, resources.getString(R.string.trip_to).length(), true));
        }
        // Selected positions get a translucent tint; all others are reset to transparent, since
        // the view may be recycled.
        holder.mView.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x9934B5E4 : Color.TRANSPARENT);
    }

    /**
     * With selectAll true, every position becomes true and the trip list is rebuilt from all
     * items; for 3 items that gives ids {0,1,2} and 3 trips. With false, both stores are emptied,
     * so the false values written in the first loop are discarded.
     */
    public void toggleSelectAll(boolean selectAll) {
        for (int i = 0; i < getItemCount(); i++) {
            mSelectedItemsIds.put(i, selectAll);
        }
        if (selectAll) {
            mSelectedItems.clear();
            for (int i = 0; i < getItemCount(); i++) {
                mSelectedItems.add(mValues.get(i));
            }
        } else {
            mSelectedItems.clear();
            mSelectedItemsIds.clear();
        }
        checkIfCanBeSubmitted();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Flips one position. The trip is added or removed only while the position is inside the
        // list, and removal drops the first trip that equals the one at that position.
        if (mSelectedItemsIds.get(position, false)) {
            mSelectedItemsIds.delete(position);
            if (position < mValues.size()) {
                mSelectedItems.remove(mValues.get(position));
            }
        } else {
            mSelectedItemsIds.put(position, true);
            if (position < mValues.size()) {
                mSelectedItems.add(mValues.get(position));
            }
        }
        checkIfCanBeSubmitted();
        notifyItemChanged(position);
    }

    /**
     * Hides the submit button if any selected trip has incomplete data "1", and shows it
     * otherwise, including when nothing is selected.
     */
    private void checkIfCanBeSubmitted() {
        if (checkForValidTrip) {
            boolean hasIncomplete = false;
            for (Trip selectedItem : mSelectedItems) {
                if (!TextUtils.isEmpty(selectedItem.getIncompleteData()) && selectedItem.getIncompleteData().equalsIgnoreCase("1")) {
                    hasIncomplete = true;
                }
            }

            if (mSubmitButton != null) {
                if (hasIncomplete) {
                    mSubmitButton.setVisibility(View.GONE);
                } else {
                    mSubmitButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void clearSelection() {
        mSelectedItemsIds.clear();
        mSelectedItems.clear();
        checkIfCanBeSubmitted();
        // Also hides every repost edit text; that call ends with notifyDataSetChanged, which
        // redraws the cleared highlights.
        showRepostEditTextForAll(false);
    }

    /**
     * Changes only the position map. mSelectedItems and the submit check are left alone, so
     * getSelectedCount does not reflect this call.
     */
    public void selectView(int position, boolean checked) {
        if (checked) {
            mSelectedItemsIds.put(position, checked);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        // Builds the full key list on each call and autoboxes the position. Because every stored
        // value is true, a present key means selected.
        return getSelectedItems().contains(position);
    }

    /**
     * Keys come out in ascending order, because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(mSelectedItemsIds.size());
        for (int i = 0; i < mSelectedItemsIds.size(); i++) {
            items.add(mSelectedItemsIds.keyAt(i));
        }
        return items;
    }

    public Set<Trip> getSelectedTrips() {
        List<Integer> selectedItems = getSelectedItems();
        Set<Trip> trips = new HashSet<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            Integer selectedItemPosition = selectedItems.get(i);
            // Skips stored positions past the end of the current list, for example after update()
            // supplied a shorter one; the set drops equal trips.
            if (!mValues.isEmpty() && selectedItemPosition < mValues.size()) {
                trips.add(mValues.get(selectedItemPosition));
            }
        }
        return trips;
    }

    public int getSelectedCount() {
        // Counts the trip list, not the position map, so it can differ from
        // getSelectedItems().size() after selectView.
        return mSelectedItems.size();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live internal array, so changes made by the caller alter this adapter's
        // selection.
        return mSelectedItemsIds;
    }

    public void setCheckForValidTrip(boolean checkForValidTrip) {
        this.checkForValidTrip = checkForValidTrip;
    }

    public void setSubmitButton(View mSubmitButton) {
        this.mSubmitButton = mSubmitButton;
    }

    /**
     * Non-static inner class, so it reads the adapter's hasRepostEditText flag and mListener
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final TextView miles;
        public final TextView overrideMiles;
        public final TextView from;
        public final TextView to;
        public final View alert;
        public final TextView date;
        public final View mView;
        /**
         * Stays null unless hasRepostEditText was true when this holder was built.
         */
        public AppCompatEditText repostResponseList;
        public Trip mItem;
        public int position;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setLongClickable(true);
            view.setOnLongClickListener(this);
            mView = view;
            miles = (TextView) view.findViewById(R.id.miles);
            overrideMiles = (TextView) view.findViewById(R.id.override_miles);
            from = (TextView) view.findViewById(R.id.from);
            to = (TextView) view.findViewById(R.id.to);
            alert = view.findViewById(R.id.ic_alert);
            date = (TextView) view.findViewById(R.id.date);
            if (hasRepostEditText) {
                repostResponseList = view.findViewById(R.id.repostResponseList);
                // Registered once per holder, the watcher writes into whichever trip is bound at
                // the time via mItem.
                repostResponseList.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Fires for programmatic setText in onBindViewHolder as well as for
                        // typing, so both store the text on the trip.
                        mItem.setRepostList(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks before the first bind are ignored. Long clicks have no such guard and report
            // position 0 in that case.
            if (null == mItem) {
                return;
            }
            mListener.onListItemClicked(mItem, position);
        }

        @Override
        public boolean onLongClick(View view) {
            mListener.onListItemLongClicked(position);
            // Returning true consumes the long click, so no ordinary click follows it.
            return true;
        }
    }
}
