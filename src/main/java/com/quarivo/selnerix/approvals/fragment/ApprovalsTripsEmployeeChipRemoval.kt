/*
 * Removes one employee entry from the shared trips filter state reached through
 * TripsFilterModel.get(), then checks that state and tidies the fragment's employee chips.
 */
package com.quarivo.selnerix.approvals.fragment

import android.view.View
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal class ApprovalsTripsEmployeeChipRemoval(private val fragment: ApprovalsTripsFragment) : Function1<FilterModel, Unit> {
    override fun invoke(filterModelToBeRemoved: FilterModel) {
        TripsFilterModel.get().removeEmployee(filterModelToBeRemoved)
        // Views change only once no employee remains: the chip group is emptied and its parent is
        // hidden; a non-empty list leaves the views untouched.
        if (TripsFilterModel.get().isEmployeeEmpty()) {
            fragment.binding.approvalsTripsEmployeesChipsGroup.removeAllViews()
            fragment.binding.approvalsTripsEmployeesChipsGroupParent.visibility = View.GONE
        }
    }
}
