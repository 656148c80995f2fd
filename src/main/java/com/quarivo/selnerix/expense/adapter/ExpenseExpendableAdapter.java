/*
 * Feeds an expandable RecyclerView in which each top-level Expense is a group row and the Expenses
 * in its child list are nested rows. Groups arrive through setGroupData or addAll, and a group's
 * children are attached later by setChildData, which stores them on that group's Expense.
 * Selection lives in a SparseBooleanArray keyed by a child's expense id converted with
 * Util.convertStringtoInt. Child binding reads the same key to tint selected rows. Group and child
 * taps go to the two listeners from the setters, and the click handlers call them without a null
 * check, so both must be set before rows can be tapped.
 */
package com.quarivo.selnerix.expense.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.Util;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.expense.Expense;

public class ExpenseExpendableAdapter extends AbstractExpandableItemAdapter<ExpenseExpendableAdapter.GroupViewHolder, ExpenseExpendableAdapter.ChildViewHolder> {

    private List<Expense> mGroupDataList;
    /**
     * Every stored value is true, because toggleSelection deletes rather than storing false and
     * toggleSelectAll(false) clears after writing. getSelectedCount and getSelectedItemsId can
     * therefore count keys directly.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private ExpendableChildClickListener mExpendableChildClickListener;
    private ExpendableGroupClickListener mExpendableGroupClickListener;

    public ExpenseExpendableAdapter() {
        // Stable ids let the RecyclerView match rows across notifyDataSetChanged using getGroupId
        // and getChildId.
        setHasStableIds(true);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Keeps the caller's list object itself, so later addAll and setChildData calls change that
     * same list.
     */
    public void setGroupData(List<Expense> groupDataList) {
        this.mGroupDataList = groupDataList;
        notifyDataSetChanged();
    }

    /**
     * Needs setGroupData to have run first, since mGroupDataList starts out null.
     */
    public void addAll(List<Expense> groupDataList) {
        this.mGroupDataList.addAll(groupDataList);
        notifyDataSetChanged();
    }

    /**
     * The children are stored on the group's own Expense, so groupPosition must index the current
     * group list.
     */
    public void setChildData(List<Expense> expenses, int groupPosition) {
        mGroupDataList.get(groupPosition).setExpenseChildList(expenses);
        notifyDataSetChanged();
    }

    /**
     * Selecting writes true for every child id of every group. Each group must already have a
     * child list, because the loop iterates it directly. Deselecting clears the whole array, so
     * afterwards getSelectedCount is 0.
     */
    public void toggleSelectAll(boolean value) {
        for (Expense expense : mGroupDataList) {
            for (Expense child : expense.getExpenseChildList()) {
                mSelectedItemsIds.put(Util.convertStringtoInt(child.getExpenseId()), value);
            }
        }
         if (!value) {
            mSelectedItemsIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one key: a present key is deleted, an absent one is stored as true. The highlight in
     * onBindChildViewHolder looks up the child's converted expense id, so a key only tints a row
     * when it equals such an id.
     */
    public void toggleSelection(int position) {
        if (mSelectedItemsIds.get(position,false)) {
            mSelectedItemsIds.delete(position);
        }
        else {
            mSelectedItemsIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    /**
     * No notify call is made here, so visible highlights stay until the rows are next bound.
     */
    public void clearSelection() {
        mSelectedItemsIds.clear();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Keys come back in SparseBooleanArray order, which is ascending.
     */
    public List<Integer> getSelectedItemsId() {
        List<Integer> selectedItems = new ArrayList<>(mSelectedItemsIds.size());
        for (int i = 0; i < mSelectedItemsIds.size(); i++) {
            selectedItems.add(mSelectedItemsIds.keyAt(i));
        }
        return selectedItems;
    }

    @Override
    public int getGroupCount() {
        return mGroupDataList == null? 0: mGroupDataList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group whose child list has not been loaded yet reports zero children.
        return mGroupDataList.get(groupPosition).getExpenseChildList() == null? 0: mGroupDataList.get(groupPosition).getExpenseChildList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the sum of the two positions; for example group 2, child 3 gives 5.
        return groupPosition+childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public ExpenseExpendableAdapter.GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Groups use the same expenses_item layout as the flat list; GroupViewHolder turns on its
        // indicator view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expenses_item, parent, false);
        return new ExpenseExpendableAdapter.GroupViewHolder(v);
    }

    @Override
    public ExpenseExpendableAdapter.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expenses_sub_item, parent, false);
        return new ExpenseExpendableAdapter.ChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(final ExpenseExpendableAdapter.GroupViewHolder holder, final int groupPosition, int viewType) {
        // The position is stored on the holder so the click handler can pass it to the group
        // listener.
        holder.mItem = mGroupDataList.get(groupPosition);
        holder.position = groupPosition;
        Resources resources = holder.mView.getResources();

        //Formatting Date string
        String dateString = holder.mItem.getExpenseDate();
        holder.date.setText(FormatUtil.formatString(resources, resources.getString(R.string.date_with_value, dateString), true, resources.getString(R.string.date_with_value).length(), true));

        //Formatting Receipt string
        holder.type.setText(FormatUtil.formatString(resources, resources.getString(R.string.expense_receipt, holder.mItem.getExpenseBatchnum()), true, resources.getString(R.string.expense_receipt).length(), true));

        //Formatting Amount string
        holder.amount.setText(FormatUtil.formatString(resources, resources.getString(R.string.amount, holder.mItem.getExpenseAmount()), true, resources.getString(R.string.amount).length(), true));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position recorded at bind time, not the holder's current adapter
                // position.
                mExpendableGroupClickListener.onGroupClicked(holder.mItem, holder.position);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(final ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        holder.mItem = mGroupDataList.get(groupPosition).getExpenseChildList().get(childPosition);
        Resources resources = holder.mView.getResources();

        // The row is tinted when the child's converted expense id is a true key, using the same
        // conversion as toggleSelectAll. Otherwise it is transparent, which resets recycled rows.
        holder.mView.setBackgroundColor(mSelectedItemsIds.get(Util.convertStringtoInt(holder.mItem.getExpenseId())) ? 0x9934B5E4 : Color.TRANSPARENT);
        //Formatting Date string
        String dateString = holder.mItem.getExpenseDate();
        holder.date.setText(FormatUtil.formatString(resources, resources.getString(R.string.date_with_value, dateString), true, resources.getString(R.string.date_with_value).length(), true));

        //Formatting Type string
        holder.type.setText(FormatUtil.formatString(resources, resources.getString(R.string.type, holder.mItem.getExpenseType()), true, resources.getString(R.string.type).length(), true));

        //Formatting Amount string
        holder.amount.setText(FormatUtil.formatString(resources, resources.getString(R.string.amount, holder.mItem.getExpenseAmount()), true, resources.getString(R.string.amount).length(), true));

        // Quantity is shown only when the string is non-empty and parses above zero. For example,
        // "2.5" is shown, while "0" or "" clears the text. A non-numeric string makes
        // Double.parseDouble throw.
        if (!TextUtils.isEmpty(holder.mItem.getExpenseQty()) && Double.parseDouble(holder.mItem.getExpenseQty()) > 0) {
            holder.qty.setText(resources.getString(R.string.qty_value, holder.mItem.getExpenseQty()));
        } else {
            // Clearing is needed because holders are recycled and would otherwise keep an earlier
            // row's quantity.
            holder.qty.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mExpendableChildClickListener.onChildClicked(holder.mItem);
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any tap on a group row may expand or collapse it, regardless of the touch coordinates.
        return true;
    }

    public static class GroupViewHolder extends AbstractExpandableItemViewHolder {
        public final View mView;
        public final TextView date;
        public final TextView type;
        public final TextView amount;

        /**
         * Both fields are filled in onBindGroupViewHolder and read by the row's click handler.
         */
        public Expense mItem;
        public int position;

        public GroupViewHolder(View view) {
            super(view);
            mView = view;
            date = (TextView) view.findViewById(R.id.date);
            type = (TextView) view.findViewById(R.id.type);
            amount = (TextView) view.findViewById(R.id.amount);
            // Only group rows show the indicator; ChildViewHolder inflates a different layout and
            // does not touch it.
            view.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        }
    }

    public static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        public final View mView;
        public final TextView date;
        public final TextView type;
        public final TextView amount;
        public final TextView qty;

        public Expense mItem;

        public ChildViewHolder(View view) {
            super(view);
            mView = view;
            date = (TextView) view.findViewById(R.id.date);
            type = (TextView) view.findViewById(R.id.type);
            amount = (TextView) view.findViewById(R.id.amount);
            qty = (TextView) view.findViewById(R.id.expense_qty);
        }
    }

    public interface ExpendableGroupClickListener {
        void onGroupClicked(Expense item, int position);
    }

    public void setExpendableChildClickListener(ExpendableChildClickListener expendableChildClickListener) {
        mExpendableChildClickListener = expendableChildClickListener;
    }

    public void setExpendableGroupClickListener(ExpendableGroupClickListener expendableGroupClickListener) {
        mExpendableGroupClickListener = expendableGroupClickListener;
    }

    public interface ExpendableChildClickListener {
        void onChildClicked(Expense item);
    }
}
