/*
 * Shows each ExpenseType as a checkable title and holds no selection state of its own. When it
 * binds a row, it asks the callback whether the item is selected, and it reports each later check
 * change back through the callback. setData swaps in a whole new list, and changeAll pushes every
 * item into or out of the callback's selection before redrawing.
 */
package com.quarivo.selnerix.reports.expenseType.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.quarivo.selnerix.databinding.ReportsExpenseTypeListItemBinding
import com.quarivo.selnerix.reports.expenseType.callback.ReportsExpenseTypeCallback

import java.util.ArrayList

import selnerix.quarivo.com.sdk.model.expense.ExpenseType

class ReportsExpenseTypeAdapter(private val callback: ReportsExpenseTypeCallback) :
    RecyclerView.Adapter<ReportsExpenseTypeAdapter.ViewHolder>() {

    private var data: ArrayList<ExpenseType> = ArrayList<ExpenseType>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ReportsExpenseTypeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val expenseType = data[position]

        holder.binding.expenseTypeTitle.text = expenseType.expenseType

        // The listener is cleared first so that setting isChecked on a recycled holder does not
        // fire the previous row's listener and add or remove the wrong item.
        holder.binding.expenseTypeTitle.setOnCheckedChangeListener(null)
        holder.binding.expenseTypeTitle.isChecked = callback.containsItem(expenseType)

        holder.binding.expenseTypeTitle.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                callback.addSelectedItem(expenseType)
            } else {
                callback.removeSelectedItem(expenseType)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(expenseTypes: ArrayList<ExpenseType>) {
        // Keeps the passed list itself rather than a copy, so the adapter reads whatever that list
        // holds.
        this.data = expenseTypes
        notifyDataSetChanged()
    }

    fun changeAll(newValue: Boolean) {
        // Walks every current item, and the full redraw then shows the new state through
        // containsItem.
        data.forEach { expenseType ->
            if (newValue) {
                callback.addSelectedItem(expenseType)
            } else {
                callback.removeSelectedItem(expenseType)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Holds the row binding so that onBindViewHolder can reach the title checkbox.
     */
    class ViewHolder(val binding: ReportsExpenseTypeListItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
