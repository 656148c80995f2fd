/*
 * Lists one user's expenses awaiting approval in a RecyclerView and offers a selection mode for
 * acting on several at once. Each bind puts the expense in the tags of three views, and listeners
 * set once per ViewHolder read those tags at click time. Selection lives in each expense's
 * selected flag, not in the views. The radio button toggles that flag, getSelectedItems reads it,
 * and enterEditMode(false) clears it on every item. Because ViewHolder is an inner class, its
 * listeners see the adapter's current editMode whenever they fire.
 */
package com.quarivo.selnerix.approvals.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarivo.selnerix.R
import com.quarivo.selnerix.databinding.ApprovalsUserExpenseItemBinding
import com.quarivo.selnerix.util.DateUtil
import com.quarivo.selnerix.util.URLUtil
import com.squareup.picasso.Picasso
import selnerix.quarivo.com.sdk.model.approvals.ApprovalExpense

class ApprovalsUserExpensesAdapter(
    val context: Context,
    private val mData: ArrayList<ApprovalExpense>,
    private val onExpenseSelected: (ApprovalExpense) -> Unit,
    private val onViewReceipt: (ApprovalExpense) -> Unit,
) : RecyclerView.Adapter<ApprovalsUserExpensesAdapter.ViewHolder>() {
    private var mInflater: LayoutInflater
    /**
     * When false, radio buttons are hidden and a row tap opens the expense; when true, a row tap
     * toggles selection.
     */
    private var editMode = false

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ApprovalsUserExpenseItemBinding.inflate(mInflater, parent, false)
        return ViewHolder(binding, onExpenseSelected, onViewReceipt)
    }

    fun set(newData: List<ApprovalExpense>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }
    fun addAll(newData: List<ApprovalExpense>) {

        mData.addAll(newData)
        notifyDataSetChanged()
    }

    // binds the data to the view and textview in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        //click item layout
        holder.binding.approvalsUserItemGotoDetails.tag = data
        holder.binding.approvalsItemRadioButton.tag = data
        holder.binding.approvalsItemExpenseViewReceipt.tag = data


        holder.binding.approvalsItemDate.text = DateUtil.formatApprovalsDate(data.expenseDate)
        holder.binding.approvalsItemExpenseReceiptNumber.text = data.receiptNumber
        holder.binding.approvalsItemExpenseAmount.text = "$ ${data.expenseAmount}"
        holder.binding.approvalsItemExpenseType.text = data.expenseType
        holder.binding.approvalsItemExpenseClientNumber.text = data.reference
        holder.binding.approvalsItemExpenseProjectCodes.text = data.projectCode
        holder.binding.approvalsItemJcc.text = data.jobCosting
        // A missing receipt or filename becomes an empty string, which counts as blank and hides
        // both receipt views.
        val imageUrl = data.receipt?.filename?:""
        if (imageUrl.isBlank()) {
            holder.binding.approvalsItemExpenseReceiptImage.visibility = View.GONE
            holder.binding.approvalsItemExpenseViewReceiptParent.visibility = View.GONE
        } else {
            holder.binding.approvalsItemExpenseViewReceiptParent.visibility = View.VISIBLE
            // PDF receipts keep the view-receipt control but hide the thumbnail, since Picasso
            // loads only images into it.
            if (URLUtil.isPdf(imageUrl))
                holder.binding.approvalsItemExpenseReceiptImage.visibility = View.GONE
            else{
                holder.binding.approvalsItemExpenseReceiptImage.visibility = View.VISIBLE
            Picasso.get()
                .load(imageUrl)
                .into(holder.binding.approvalsItemExpenseReceiptImage)
            }
        }

        // Visibility and check state are set on every bind so recycled rows don't keep another
        // item's state.
        holder.binding.approvalsItemRadioButton.visibility = if(!editMode) View.GONE else View.VISIBLE
        holder.binding.approvalsItemRadioButton.isChecked = data.selected

        // The highlight needs both edit mode and a selected item; a selected flag outside edit
        // mode draws the plain background.
        holder.binding.approvalsUserItemParent.background = if(editMode && data.selected) ResourcesCompat.getDrawable(
            holder.binding.root.context.resources,
            R.drawable.gray_outline_blue_filled_bg,
            null
        ) else ResourcesCompat.getDrawable(
            holder.binding.root.context.resources,
            R.drawable.gray_outline_bg,
            null
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder constructor(
        val binding: ApprovalsUserExpenseItemBinding,
        private val clickListener: (ApprovalExpense) -> Unit,
        private val onViewReceipt: (ApprovalExpense) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            //View Receipt
            binding.approvalsItemExpenseViewReceipt.setOnClickListener { view ->
                if (view != null && view.tag != null && view.tag is ApprovalExpense)
                    onViewReceipt.invoke(view.tag as ApprovalExpense)
            }

            //click item layout
            binding.approvalsUserItemGotoDetails.setOnClickListener { view ->
                if (view != null && view.tag != null && view.tag is ApprovalExpense) {
                    // In edit mode the row tap goes through the radio button's click, so selection
                    // is toggled by a single listener.
                    if (editMode)
                        binding.approvalsItemRadioButton.performClick()
                    else
                        clickListener.invoke(view.tag as ApprovalExpense)
                }
            }

            //click radio button item layout
            binding.approvalsItemRadioButton.setOnClickListener { view ->
                if (view != null && view.tag != null && view.tag is ApprovalExpense) {
                    val data = view.tag as ApprovalExpense
                    // The check state is set explicitly from the flipped flag, which lets a radio
                    // button go from checked to unchecked. For example, a selected expense becomes
                    // unselected, unchecked and drawn with the plain background.
                    binding.approvalsItemRadioButton.isChecked = !data.selected
                    data.selected = !data.selected
                    binding.approvalsUserItemParent.background = if(data.selected) ResourcesCompat.getDrawable(
                        binding.root.context.resources,
                        R.drawable.gray_outline_blue_filled_bg,
                        null
                    ) else ResourcesCompat.getDrawable(
                        binding.root.context.resources,
                        R.drawable.gray_outline_bg,
                        null
                    )
                }
            }
        }

    }

    fun getItem(id: Int): ApprovalExpense {
        return mData[id]
    }

    fun getSelectedItems(): List<ApprovalExpense> {
        // Returns the flagged expenses in list order; empty when nothing is selected.
        return mData.filter { it.selected }
    }

    /**
     * Leaving edit mode clears every selection, while entering keeps existing flags; all rows are
     * then redrawn so radio buttons and backgrounds match.
     */
    fun enterEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (!editMode)
            mData.forEach { it.selected = false }
        notifyDataSetChanged()
    }
}
