/*
 * Shows a flat list of Expense rows and tracks selected adapter positions in a SparseBooleanArray.
 * Binding fills date, quantity and amount, shows either the expense type or the receipt batch
 * number depending on the type string, and tints selected rows. When built with hasRepostEditText,
 * each row also carries an EditText whose text is written back into the bound Expense's repost
 * list and whose visibility follows that Expense's show flag. Taps and long taps reach the
 * listener through the ViewHolder with the position recorded at bind time.
 */
package com.quarivo.selnerix.expense.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpensesActivity;
import com.quarivo.selnerix.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.expense.Expense;

public class ExpensesRecyclerViewAdapter extends RecyclerView.Adapter<ExpensesRecyclerViewAdapter.ViewHolder> {

    private List<Expense> mValues;
    private final ExpensesActivity.OnListInteractionListener mListener;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Also read in the ViewHolder constructor, so it must be fixed before any holder is created.
     * The three-argument constructor sets it right after delegating.
     */
    private boolean hasRepostEditText = false;
    /**
     * For "expenses_awaiting_approval" or "expenses_awaiting_payment" the type column shows the
     * receipt batch number, and otherwise the expense type. Binding calls equals on this value
     * directly, so it has to be non-null by then.
     */
    private String type = null;

    public ExpensesRecyclerViewAdapter(ExpensesActivity.OnListInteractionListener listener, String type, boolean hasRepostEditText) {
        this(listener);
        this.hasRepostEditText = hasRepostEditText;
        this.type = type;
    }

    public  ExpensesRecyclerViewAdapter(ExpensesActivity.OnListInteractionListener listener){
        mValues = new ArrayList<>(0);
        mListener = listener;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public  void addAll(List<Expense> expensePagerAdapterList){
        mValues.addAll(expensePagerAdapterList);
        notifyDataSetChanged();
    }

    public void update(List<Expense> expensePagerAdapterList){
        mValues = expensePagerAdapterList;
        notifyDataSetChanged();
    }

    /**
     * Flips the show flag of the Expense at position and rebinds only that row. The position must
     * lie within the list whenever the list is non-empty.
     */
    public void showRepostEditText(int position) {
        if (mValues != null && !mValues.isEmpty()) {
            mValues.get(position).setShowRepostEditText(!mValues.get(position).isShowRepostEditText());
            notifyItemChanged(position);
        }
    }

    public void showRepostEditTextForAll(boolean showRepostEditText) {
        if (mValues != null && !mValues.isEmpty()) {
            for (Expense expense : mValues) {
                expense.setShowRepostEditText(showRepostEditText);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keys are positions, not ids; for example, three rows give keys 0, 1 and 2. Passing false
     * clears every key.
     */
    public void toggleSelectAll(boolean value) {
        for (int i = 0; i < getItemCount(); i++) {
            mSelectedItemsIds.put(i, value);
        }
        if (!value) {
            mSelectedItemsIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one position, deleting it when present and storing true otherwise, then rebinds just
     * that row.
     */
    public void toggleSelection(int position) {
        if (mSelectedItemsIds.get(position, false)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Also hides every repost field through showRepostEditTextForAll, whose full notify removes
     * the highlights as well.
     */
    public void clearSelection() {
        mSelectedItemsIds.clear();
        showRepostEditTextForAll(false);
    }

    public List<Integer> getSelectedItems() {
        List<Integer> itemsPos = new ArrayList<>(mSelectedItemsIds.size());
        for (int i = 0; i < mSelectedItemsIds.size(); i++) {
            itemsPos.add(mSelectedItemsIds.keyAt(i));
        }
        return itemsPos;
    }

    /**
     * Maps each selected position to the Expense now at that position, skipping positions beyond
     * the list, for example after update has shrunk it. The result is a HashSet, so position order
     * is lost and Expenses that are equal under their equals collapse into one entry.
     */
    public Set<Expense> getSelectedExpenses() {
        List<Integer> selectedPositions = getSelectedItems();
        Set<Expense> expenseSet = new HashSet<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            Integer position = selectedPositions.get(i);
            if (mValues == null || mValues.isEmpty() || position >= mValues.size()) {
                continue;
            }
            Expense selectedExpense = mValues.get(position);
            expenseSet.add(selectedExpense);
        }
        return expenseSet;
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expenses_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder for the click handlers and for the highlight lookup below.
        holder.position = position;
        holder.mItem = mValues.get(position);
        Resources resources = holder.mView.getResources();

        //Formatting Date string
        String dateString = holder.mItem.getExpenseDate();
        holder.date.setText(FormatUtil.formatString(resources, resources.getString(R.string.date_with_value, dateString), true, resources.getString(R.string.date_with_value).length(), true));

        // Quantity appears only when the string is non-empty and parses above zero; a non-numeric
        // string makes Double.parseDouble throw.
        if (!TextUtils.isEmpty(holder.mItem.getExpenseQty()) && Double.parseDouble(holder.mItem.getExpenseQty()) > 0) {
            holder.qty.setText(resources.getString(R.string.qty_value, holder.mItem.getExpenseQty()));
        } else {
            holder.qty.setText("");
        }

        //Formatting Type/Receipt string
        if (!type.equals("expenses_awaiting_approval") && !type.equals("expenses_awaiting_payment")) {
            holder.type.setText(FormatUtil.formatString(resources, resources.getString(R.string.type, holder.mItem.getExpenseType()), true, resources.getString(R.string.type).length(), true));
        } else {
            holder.type.setText(FormatUtil.formatString(resources, resources.getString(R.string.expense_receipt, holder.mItem.getExpenseBatchnum()), true, resources.getString(R.string.expense_receipt).length(), true));
        }
        //Formatting Amount string
        holder.amount.setText(FormatUtil.formatString(resources, resources.getString(R.string.amount, holder.mItem.getExpenseAmount()), true, resources.getString(R.string.amount).length(), true));

        // Looks up the bound position, so the highlight follows positions rather than Expenses
        // when the list changes.
        holder.mView.setBackgroundColor(mSelectedItemsIds.get(holder.position) ? 0x9934B5E4 : Color.TRANSPARENT);

        // Without repost fields, repostResponseList was never looked up, so this block must stay
        // guarded by the same flag.
        if (hasRepostEditText) {
            if (holder.mItem.isShowRepostEditText()) {
                holder.repostResponseList.setVisibility(View.VISIBLE);
                // Text is set even when empty so a recycled row does not keep another Expense's
                // text. Because mItem is already the new Expense, the watcher writes this same
                // text back, turning an empty repost list into "".
                if (!TextUtils.isEmpty(holder.mItem.getRepostList())) {
                    holder.repostResponseList.setText(holder.mItem.getRepostList());
                } else {
                    holder.repostResponseList.setText("");
                }
            } else {
                holder.repostResponseList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * An inner class, so it reads the adapter's hasRepostEditText and mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View mView;
        public final TextView date;
        public final TextView type;
        public final TextView qty;
        public final TextView amount;
        public Expense mItem;
        public EditText repostResponseList;
        public int position;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setLongClickable(true);
            view.setOnLongClickListener(this);
            mView = view;
            date = (TextView) view.findViewById(R.id.date);
            type = (TextView) view.findViewById(R.id.type);
            qty = (TextView) view.findViewById(R.id.expense_qty);
            amount = (TextView) view.findViewById(R.id.amount);

            if (hasRepostEditText) {
                repostResponseList = (EditText) view.findViewById(R.id.repostResponseList);
                // One watcher is attached per holder, and it writes into whichever Expense is
                // currently bound to the holder.
                repostResponseList.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String responseListResult = s.toString();
                        mItem.setRepostList(responseListResult);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // Taps before the holder is first bound are ignored.
            if (mItem == null) {
                return;
            }
            mListener.onListItemClicked(mItem, position);
        }

        @Override
        public boolean onLongClick(View v) {
            mListener.onListItemLongClicked(position);
            // Returning false reports the long press as not consumed.
            return false;
        }
    }
}
