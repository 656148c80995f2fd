/*
 * Shows a list of expense user cards in a RecyclerView, with one row per card. Each row shows the
 * name, flag count, expense count, dollar amount and approval group chips. addAll appends to the
 * backing list and set replaces it, and both redraw every row. Each row's details view holds its
 * card as a tag, which the view holder's click handler passes to the listener.
 */
package com.quarivo.selnerix.approvals.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarivo.selnerix.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import selnerix.quarivo.com.sdk.model.approvals.ApprovalGroup
import selnerix.quarivo.com.sdk.model.approvals.CountFilter
import selnerix.quarivo.com.sdk.model.approvals.ExpenseUserCard
import selnerix.quarivo.com.sdk.model.approvals.FilterModel

/**
 * mData is the caller's list itself, not a copy, so addAll and set change that list in place.
 */
class ApprovalsExpensesAdapter(private val context: Context, private val mData: ArrayList<ExpenseUserCard>, private val mClickListener: (result: ExpenseUserCard) -> Unit) : RecyclerView.Adapter<ApprovalsExpensesAdapter.ViewHolder>() {

    private var mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.approvals_trip_item, parent, false)
        return ViewHolder(view, mClickListener)
    }

    fun addAll(newData: List<ExpenseUserCard>){
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    fun set(newData: List<ExpenseUserCard>){
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val expense: ExpenseUserCard = mData[position]

        holder.approvalsItemName.text = expense.name
        // Because the card is tagged on every bind, a click on a recycled holder reports the card
        // that holder shows now.
        holder.approvalsItemGotoDetails.tag = expense
        holder.approvalsItemType.text = holder.itemView.context.resources.getString(R.string.expenses)
        holder.approvalsItemFlag.text = expense.numberOfFlags.toString() + " Flags"
        holder.approvalsItemCount.text = expense.numberOfExpenses.toString()
        holder.approvalsItemAmount.text = "$" + expense.amount

        // approvalGroupNames must not be null, because the !! operator throws on null. Whether
        // this list is empty decides if any chips are drawn.
        val groupModels: List<String> = expense.approvalGroupNames!!

        if(groupModels.isNotEmpty()) {
            holder.approvalsItemChipGroup.removeAllViews()
            val listGroups = ArrayList<FilterModel>()

            // Each approvalGroups entry is a map, and only its first key and first value become an
            // ApprovalGroup. Empty maps are skipped, and a null entry throws at the !! operator.
            expense.approvalGroups.forEach {
                if(it!!.isNotEmpty())
                    listGroups.add(ApprovalGroup(it.keys.firstOrNull(), it.values.firstOrNull()))
            }

            // Show the first two groups plus a chip counting the remaining ones
            if(listGroups.count() > 2){
                setupChipGroupDynamically(holder.approvalsItemChipGroup, ArrayList<FilterModel>(listGroups.subList(0,2)))
                // The overflow count uses the size of approvalGroupNames. For example, five names
                // give two group chips followed by CountFilter(3).
                holder.approvalsItemChipGroup.addView(createChip(holder.approvalsItemChipGroup, CountFilter(groupModels.size-2)))
            }else{
                setupChipGroupDynamically(holder.approvalsItemChipGroup, listGroups)
            }
        }else
            holder.approvalsItemChipGroup.removeAllViews()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    private fun setupChipGroupDynamically(chipGroup: ChipGroup, filterModel: ArrayList<FilterModel>) {
        // Single-line mode keeps all chips on one row. Clearing the group first stops chips from
        // piling up when a row is bound again.
        chipGroup.isSingleLine = true
        chipGroup.removeAllViews()
        filterModel.forEach { chipGroup.addView(createChip(chipGroup, it)) }
    }

    private fun createChip(chipGroup: ChipGroup, filterModel: FilterModel): Chip {
        // CountFilter chips use the empty chip layout and other filters use the small chip layout.
        // Every chip is display-only and keeps its model in the tag.
        val chip: Chip = if(filterModel is CountFilter) mInflater.inflate(R.layout.empty_chip_layout, chipGroup, false) as Chip
        else mInflater.inflate(R.layout.small_single_chip_layout, chipGroup, false) as Chip
        chip.text = filterModel.name
        chip.isCloseIconVisible = false
        chip.tag = filterModel
        chip.isChipIconVisible = true
        chip.isCheckable = false
        chip.isClickable = false
        return chip
    }

    /**
     * Returns the card at that list index, and an index from 0 up to but not including
     * getItemCount works.
     */
    fun getItem(id: Int): ExpenseUserCard {
        return mData[id]
    }

    fun getContext() : Context{
        return this.context
    }

    class ViewHolder(itemView: View, private val clickListener: (result: ExpenseUserCard) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val approvalsItemGotoDetails: View = itemView.findViewById(R.id.approvals_item_goto_details)
        var approvalsItemName: TextView = itemView.findViewById(R.id.approvals_item_username)
        var approvalsItemType: TextView = itemView.findViewById(R.id.approvals_item_type)
        var approvalsItemFlag: TextView = itemView.findViewById(R.id.approvals_item_flag)
        var approvalsItemCount: TextView = itemView.findViewById(R.id.approvals_item_count)
        var approvalsItemAmount: TextView = itemView.findViewById(R.id.approvals_item_amount)
        var approvalsItemChipGroup: ChipGroup = itemView.findViewById(R.id.approvals_item_chipGroup)

        init {
            approvalsItemGotoDetails.setOnClickListener {
                    // The card is passed on only if the tag is an ExpenseUserCard. A click before
                    // the first bind, while the tag is still null, does nothing.
                    view ->    if(view != null && view.tag != null && view.tag is ExpenseUserCard)
                clickListener(view.tag as ExpenseUserCard)
            }
        }
    }
}
