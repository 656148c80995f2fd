/*
 * An adapter that shows a list of BaseSpinnerData as rows displaying each item's display name.
 * Rows are inflated from spinner_item and reused through a ViewHolder stored in the row tag.
 * addAll adopts the caller's list instance instead of copying it, so the adapter and the caller
 * share one list. Callers must call notifyDataSetChanged after any change for the spinner to
 * redraw.
 */
package com.quarivo.selnerix.widget.fields.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarivo.selnerix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base spinner data adapter
 * This class extends Base adapter
 */
public class BaseSpinnerDataAdapter extends BaseAdapter {


    private static final String TAG = "DropdownWithIdType";

    /**
     * List of spinner data
     */
    List<BaseSpinnerData> mBaseSpinnerDataList = new ArrayList<>();

    /**
     * Clear the items in the adapter
     */
    public void clear() {
        // Empties the list in place, which may be the same list a caller passed to addAll.
        if (mBaseSpinnerDataList != null) {
            mBaseSpinnerDataList.clear();
        }
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (mBaseSpinnerDataList != null && !mBaseSpinnerDataList.isEmpty()) {
            return mBaseSpinnerDataList.size();
        }
        return 0;
    }

    @Override
    public BaseSpinnerData getItem(int position) {
        // There is no bounds check, so the position must be below getCount.
        return mBaseSpinnerDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers tell items apart by reading getItem, not by row id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseSpinnerData baseSpinnerData = mBaseSpinnerDataList.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder.displayName = (TextView)convertView.findViewById(R.id.spinner_textview);
            convertView.setTag(holder);
        } else {
            // A reused row was inflated by this method, so its tag already holds a ViewHolder.
            holder = (ViewHolder)convertView.getTag();
        }
        holder.displayName.setText(baseSpinnerData.getDisplayItemName());
        return convertView;
    }

    /**
     * The Tag and view
     */
    private static class ViewHolder {
        public TextView displayName;
    }

    /**
     * Replaces the list of data with the given list
     *
     * @param baseSpinnerDataList the base spinner data list
     */
    public void addAll(List<BaseSpinnerData> baseSpinnerDataList) {
        // Keeps a reference to the given list, and a null argument leaves the current list in
        // place. A later clear also empties the caller's list.
        if (baseSpinnerDataList != null) {
            mBaseSpinnerDataList = baseSpinnerDataList;
        }
    }
}
