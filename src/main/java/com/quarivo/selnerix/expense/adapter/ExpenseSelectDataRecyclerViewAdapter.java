/*
 * Shows a list of ExpenseSelectData rows, each with a name and a code, and reports a tapped row to
 * the listener given at construction. Rows are appended with addAll, replaced with update or
 * emptied with clear. setHideCode switches binding to a name-only display.
 */
package com.quarivo.selnerix.expense.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpenseSelectDataRecyclerViewAdapter extends RecyclerView.Adapter<ExpenseSelectDataRecyclerViewAdapter.ViewHolder> {

    private List<ExpenseSelectData> mValues;
    private final ExpenseSelectDataActivity.OnListInteractionListener mListener;
    /**
     * Read only while binding; setHideCode does not notify, so it takes effect for rows bound
     * afterwards.
     */
    private boolean hideCode = false;

    public ExpenseSelectDataRecyclerViewAdapter(ExpenseSelectDataActivity.OnListInteractionListener listener) {
        mValues = new ArrayList<>(0);
        mListener = listener;
    }

    public void clear() {
        // Empties whichever list is current, which after update is the caller's own list.
        if (mValues !=null && mValues.size() > 0) {
            mValues.clear();
        }
        notifyDataSetChanged();
    }

    public void addAll(List<ExpenseSelectData> expenseSelectDataList) {
        mValues.addAll(expenseSelectDataList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object, so later addAll and clear calls change it; getItemCount
     * treats a null list as empty.
     */
    public void update(List<ExpenseSelectData> expenseSelectDataList){
        mValues = expenseSelectDataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_select_data_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.selectDataName.setText(holder.mItem.getSelectDataName());
        holder.selectDataCode.setText(holder.mItem.getSelectDataCode());

        // With the code hidden, the name field gets extra padding. An empty name is replaced by
        // the code, so the row is never blank when a code exists.
        if (hideCode) {
            holder.selectDataCode.setVisibility(View.GONE);
            holder.selectDataName.setPadding(5, 10, 5, 10);
            if (TextUtils.isEmpty(holder.mItem.getSelectDataName())) {
                holder.selectDataName.setText(holder.mItem.getSelectDataCode());
            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps are ignored.
                if (mListener != null) {
                    mListener.onListInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mValues == null || mValues.isEmpty()) ? 0 : mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView selectDataName;
        public final TextView selectDataCode;
        public ExpenseSelectData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            selectDataName = (TextView) view.findViewById(R.id.select_data_name);
            selectDataCode = (TextView) view.findViewById(R.id.select_data_code);
        }
    }

    public void setHideCode(boolean hideCode) {
        this.hideCode = hideCode;
    }

}
