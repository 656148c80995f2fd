/*
 * Shows approval trips in a RecyclerView list, one row per ApprovalTrip, with its date, start and
 * end addresses and times, miles, override miles, entry method, job costing and amount. The
 * adapter keeps the ArrayList passed to it and changes that list in place, so set and addAll
 * change the caller's list too and then redraw every row. An edit-mode flag, switched by
 * enterEditMode, decides whether rows show a selection radio button. Selection is stored in each
 * trip's selected field, which getSelectedItems reads. A row tap opens the trip through the click
 * listener outside edit mode and toggles its selection inside edit mode.
 */
package com.quarivo.selnerix.approvals.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.quarivo.selnerix.R
import com.quarivo.selnerix.databinding.ApprovalsUserTripItemBinding
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.util.DateUtil

import selnerix.quarivo.com.sdk.model.approvals.ApprovalTrip

class ApprovalsUserTripsAdapter(val context: Context, private val mData: ArrayList<ApprovalTrip>, private val mClickListener: (ApprovalTrip) -> Unit) : RecyclerView.Adapter<ApprovalsUserTripsAdapter.ViewHolder>() {
    private var mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts false, so rows first appear without radio buttons and taps go to the click listener.
     */
    private var editMode = false

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ApprovalsUserTripItemBinding.inflate(mInflater, parent, false)
        return ViewHolder(binding ,mClickListener)
    }

    /**
     * Replaces the whole list. notifyDataSetChanged rebinds every row, with no per-item animation.
     */
    fun set(newData:List<ApprovalTrip>){
        mData.clear()
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    fun addAll(newData: List<ApprovalTrip>){
        mData.addAll(newData)
        notifyDataSetChanged()
    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        // Both tags carry the current trip, because the click listeners are created once per
        // holder and must find whichever trip the recycled row now shows.
        holder.binding.approvalsUserItemGotoDetails.tag = item
        holder.binding.approvalsItemRadioButton.tag = item
        holder.binding.approvalsItemDate.text = DateUtil.formatApprovalsDate(item.tripDate)
        holder.binding.approvalsItemStartLocation.text = item.startAddress
        holder.binding.approvalsItemStartLocationDate.text = DateUtil.formatApprovalsTime(item.tripStartTime)
        holder.binding.approvalsItemDestinationLocation.text = item.destinationAddress
        holder.binding.approvalsItemDestinationLocationDate.text = DateUtil.formatApprovalsTime(item.tripEndTime)
        // A trip with miles 12.5 shows "12.5 " followed by the localized miles string.
        holder.binding.approvalsItemDistance.text = item.miles.toString()+" "+holder.binding.root.context.resources.getString(R.string.miles)
        holder.binding.approvalsItemDistanceOverride.text = item.overrideMiles.toString()+" "+holder.binding.root.context.resources.getString(R.string.overriden)
        // If no entry method matches the value, or it has no name, the field is left empty.
        holder.binding.approvalsItemEntryMethod.text = Session.getEntryMethodByValue(holder.binding.root.context, item.entryMethod)?.name.orEmpty()
        holder.binding.approvalsItemJcc.text = item.jobCosting.orEmpty()
        holder.binding.approvalsItemTotal.text = "$ ${item.amount}"
        holder.binding.approvalsItemRadioButton.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.binding.approvalsItemRadioButton.isChecked = item.selected;
        // Both branches set a background so a recycled row never keeps the highlight of the trip
        // it showed before. The blue fill appears only when edit mode is on and the trip is
        // selected.
        holder.binding.approvalsUserItemParent.background = if (editMode && item.selected){
            ResourcesCompat.getDrawable(holder.binding.root.context.resources, R.drawable.gray_outline_blue_filled_bg, null)
        } else{
            ResourcesCompat.getDrawable(holder.binding.root.context.resources, R.drawable.gray_outline_bg, null)
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Reads straight from the list, so an id outside 0 until itemCount throws.
     */
    fun getItem(id: Int): ApprovalTrip {
        return mData[id]
    }

    fun getSelectedItems(): List<ApprovalTrip>{
        return mData.filter { it.selected }
    }

    /**
     * Leaving edit mode clears selected on every trip, so the next edit session starts with
     * nothing chosen. Entering edit mode keeps any existing selections.
     */
    fun enterEditMode(editMode: Boolean){
        this.editMode = editMode
        if(!editMode){
            mData.forEach{
                it.selected = false
            }
        }
        notifyDataSetChanged()
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder(val binding: ApprovalsUserTripItemBinding, private val clickListener: (ApprovalTrip) -> Unit) : RecyclerView.ViewHolder(binding.root){
        init {
            binding.approvalsUserItemGotoDetails.setOnClickListener{
                it?.let {
                    if (it.tag != null && it.tag is ApprovalTrip){
                        // In edit mode a row tap is passed to the radio button, so both kinds of
                        // tap use the same toggle code.
                        if (editMode){
                            binding.approvalsItemRadioButton.performClick()
                        }else{
                            clickListener(it.tag as ApprovalTrip)
                        }
                    }
                }
            }
            binding.approvalsItemRadioButton.setOnClickListener{
                it?.let {
                    if (it.tag != null && it.tag is ApprovalTrip) {
                        (it.tag as ApprovalTrip).let{obj ->
                            binding.approvalsItemRadioButton.isChecked = !obj.selected
                            obj.selected = !obj.selected
                            // Updates only this row's background without notifying the adapter.
                            // This path runs only from the radio button, which is visible only in
                            // edit mode.
                            binding.approvalsUserItemParent.background = if (obj.selected){
                                ResourcesCompat.getDrawable(binding.root.context.resources, R.drawable.gray_outline_blue_filled_bg, null)
                            } else{
                                ResourcesCompat.getDrawable(binding.root.context.resources, R.drawable.gray_outline_bg, null)
                            }
                        }
                    }
                }
            }
        }
    }
}
