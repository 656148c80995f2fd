/*
 * Shows a bottom sheet where the user picks one of four approval list types, and keeps the choice
 * in the shared static ApprovalsActivity.selectedSwitchType. When the sheet opens, it checks and
 * highlights the stored type and writes that type's label into the given TextView. Tapping a radio
 * button only moves the highlight. Update stores the checked id, relabels the TextView, refreshes
 * both the trip and expense filter singletons and closes the sheet. Cancel closes the sheet and
 * leaves the stored type unchanged.
 */
package com.quarivo.selnerix.approvals.helpers

import android.app.Activity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.children
import com.quarivo.selnerix.R
import com.quarivo.selnerix.approvals.activity.ApprovalsActivity
import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import com.google.android.material.bottomsheet.BottomSheetDialog

class ApprovalsSwitchHelper {

    fun displayApprovalsSwitchBottomSheet(context: Activity, switchType: TextView) {
        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        val dialogView: View =
            context.layoutInflater.inflate(R.layout.approvals_switch_bottom_sheet, null)
        val radioButtonGroup = dialogView.findViewById<RadioGroup>(R.id.approvals_switch_radio_group)
        // The change listener is attached further down, so this check triggers nothing and the
        // highlight is applied by hand on the next line.
        radioButtonGroup.check(ApprovalsActivity.selectedSwitchType)
        handleRadioGroupSelection(radioButtonGroup, ApprovalsActivity.selectedSwitchType)
        switchType(ApprovalsActivity.selectedSwitchType, switchType)

        val cancelText = dialogView.findViewById<View>(R.id.cancel)
        val updateText = dialogView.findViewById<View>(R.id.update)


        radioButtonGroup.setOnCheckedChangeListener { group, checkedId ->
            handleRadioGroupSelection(group, checkedId)
        }
        cancelText.setOnClickListener { dialog.dismiss() }
        updateText.setOnClickListener {
            // Only here does the sheet's choice reach shared state; if nothing is checked the id
            // is -1, which is stored but leaves the label unchanged.
            switchType(radioButtonGroup.checkedRadioButtonId, switchType)
            TripsFilterModel.get().refresh()
            ExpensesFilterModel.get().refresh()
            dialog.dismiss() }

        dialog.setContentView(dialogView)
        dialog.show()
    }

    /**
     * Clears the background of every child, then gives the checked button the rounded stroke; an
     * id outside the four known ones leaves all buttons plain. Every child must be an
     * AppCompatRadioButton, since the cast throws otherwise.
     */
    private fun handleRadioGroupSelection(radioGroup: RadioGroup, checkedId: Int) {
        for (childView in radioGroup.children) {
            val radioButton = childView as AppCompatRadioButton
            radioButton.background = null
        }

        when (checkedId) {
            R.id.approvals -> {
                val button = radioGroup.findViewById<AppCompatRadioButton>(R.id.approvals)
                button.setBackgroundResource(R.drawable.rounded_stroke_bg)
            }
            R.id.awaiting_payment -> {
                val button = radioGroup.findViewById<AppCompatRadioButton>(R.id.awaiting_payment)
                button.setBackgroundResource(R.drawable.rounded_stroke_bg)
            }
            R.id.reviews -> {
                val button = radioGroup.findViewById<AppCompatRadioButton>(R.id.reviews)
                button.setBackgroundResource(R.drawable.rounded_stroke_bg)
            }
            R.id.rejected -> {
                val button = radioGroup.findViewById<AppCompatRadioButton>(R.id.rejected)
                button.setBackgroundResource(R.drawable.rounded_stroke_bg)
            }
        }
    }

    /**
     * Stores typeId as the shared selection even when it matches none of the four ids, and in that
     * case the TextView keeps its old text.
     */
    private fun switchType(typeId: Int, switchType: TextView) {
        ApprovalsActivity.selectedSwitchType = typeId
        when (typeId) {
            R.id.approvals -> {
                switchType.setText(R.string.title_activity_approvals)
            }
            R.id.awaiting_payment -> {
                switchType.setText(R.string.awaiting_payment)
            }
            R.id.rejected -> {
                switchType.setText(R.string.rejected)
            }
            R.id.reviews -> {
                switchType.setText(R.string.reviews)
            }
        }
    }
}
