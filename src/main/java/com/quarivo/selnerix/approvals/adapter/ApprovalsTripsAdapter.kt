/*
 * Shows trip approval cards in a RecyclerView. Each row gives a user's name, flag count, trip
 * count and amount, plus up to two approval-group chips and a count chip. The adapter keeps the
 * list given to its constructor and changes it in place through set and addAll, then redraws every
 * row. Each bind stores the card in the details view's tag. The ViewHolder's listener reads that
 * tag back, so the callback gets the card last bound to that row.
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
import selnerix.quarivo.com.sdk.model.approvals.FilterModel
import selnerix.quarivo.com.sdk.model.approvals.TripUserCard

class ApprovalsTripsAdapter(
    val context: Context,
    private val mData: ArrayList<TripUserCard>,
    private val mClickListener: (TripUserCard) -> Unit
) : RecyclerView.Adapter<ApprovalsTripsAdapter.ViewHolder>() {
    private var mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        val view = mInflater.inflate(R.layout.approvals_trip_item, parent, false)
        return ViewHolder(view, mClickListener)
    }

    /**
     * Replaces every item and redraws all rows; an empty list leaves the adapter showing nothing.
     */
    fun set(newData: List<TripUserCard>) {
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items, duplicates included, and still redraws every row rather
     * than only the new range.
     */
    fun addAll(newData: List<TripUserCard>) {
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    // binds the data to the view and textview in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]

        // Set data
        holder.approvalsItemGotoDetails.tag = data
        holder.approvalsItemName.text = data.name
        holder.approvalsItemType.text = holder.itemView.context.resources.getString(R.string.trips)
        holder.approvalsItemFlag.text = "${data.numberOfFlags} Flags"
        holder.approvalsItemCount.text = data.numberOfTrips.toString()
        holder.approvalsItemAmount.text = "$${data.amount}"

        val points = data.approvalGroupNames
        if (points.isNotEmpty()) {
            // Recycled rows still hold the previous card's chips, so they are cleared before new
            // ones are added.
            holder.approvalsItemChipGroup.removeAllViews()

            // Build one filter per non-empty approval group (first key / first value)
            val appGroup: ArrayList<FilterModel> = ArrayList()
            // Only the first key and first value of each map are used, and empty maps are skipped,
            // so three groups with one empty map give two filters.
            data.approvalGroups.forEach {
                if(it.isNotEmpty()) {
                    appGroup.add(
                        ApprovalGroup(
                           it.keys.firstOrNull(), it.values.firstOrNull()
                        )
                    )
                }
            }
            // With more than two filters, only the first two become chips and a count chip
            // follows, its number taken from the approval group names minus two, so five names
            // give a chip for 3.
            if (appGroup.size > 2) {
                // Display the first 2 approval groups and a chip with the remaining count
                setupChipGroupDynamically(holder.approvalsItemChipGroup, ArrayList(appGroup.subList(0, 2)))
                holder.approvalsItemChipGroup.addView(createChip(holder.approvalsItemChipGroup,
                    CountFilter(points.size - 2)))
            } else {
                // Display all approval groups if 2 or fewer
                setupChipGroupDynamically(holder.approvalsItemChipGroup, appGroup)
            }
        } else {
            // If no approval group names, remove all chips
            holder.approvalsItemChipGroup.removeAllViews()
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    interface ItemClickListener {
        fun onItemClick(videoItem: TripUserCard)
    }

    private fun setupChipGroupDynamically(chipGroup: ChipGroup, filterModel: ArrayList<FilterModel>) {
        // Single line keeps the chips in one row instead of wrapping.
        chipGroup.isSingleLine = true
        chipGroup.removeAllViews()
        filterModel.forEach { i ->
            val chip = createChip(chipGroup, i)
            chipGroup.addView(chip)
        }
    }

    private fun createChip(chipGroup: ChipGroup, filterModel: FilterModel): Chip {
        val chip: Chip
        // Count chips use a separate layout from group chips; both then get the same text and
        // display-only settings.
        if (filterModel is CountFilter) {
            chip = mInflater.inflate(R.layout.empty_chip_layout, chipGroup, false) as Chip
        } else {
            chip = mInflater.inflate(R.layout.small_single_chip_layout, chipGroup, false) as Chip
        }
        chip.text = filterModel.name
        chip.isCloseIconVisible = false
        chip.tag = filterModel
        chip.isChipIconVisible = true
        chip.isCheckable = false
        chip.isClickable = false
        return chip
    }

    /**
     * The argument is a list position: anything outside 0 until getItemCount() throws.
     */
    fun getItem(id: Int): TripUserCard {
        return mData[id]
    }

    class ViewHolder(itemView: View, private val clickListener: (TripUserCard) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val approvalsItemGotoDetails: View
        var approvalsItemName: TextView
        var approvalsItemType: TextView
        var approvalsItemFlag: TextView
        var approvalsItemCount: TextView
        var approvalsItemAmount: TextView

        var approvalsItemChipGroup: ChipGroup

        init {
            // Views are looked up once per holder and reused on every bind.
            approvalsItemGotoDetails = itemView.findViewById(R.id.approvals_item_goto_details)
            approvalsItemName = itemView.findViewById(R.id.approvals_item_username)
            approvalsItemType = itemView.findViewById(R.id.approvals_item_type)
            approvalsItemFlag = itemView.findViewById(R.id.approvals_item_flag)
            approvalsItemCount = itemView.findViewById(R.id.approvals_item_count)
            approvalsItemAmount = itemView.findViewById(R.id.approvals_item_amount)
            approvalsItemChipGroup = itemView.findViewById(R.id.approvals_item_chipGroup)

            // Set once per holder and reading the tag at click time, this listener follows
            // whatever card was last bound; a tag of another type is ignored.
            approvalsItemGotoDetails.setOnClickListener { view ->
                if (view != null && view.tag != null && view.tag is TripUserCard)
                    clickListener.invoke(view.tag as TripUserCard)
            }
        }

    }

}
