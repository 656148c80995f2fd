/*
 * Removes one employee filter from the shared ExpensesFilterModel when its chip is dismissed. When
 * no employee filters remain, it clears the fragment's employee chip group and hides that group's
 * parent. The general filter chips are not touched.
 */
package com.quarivo.selnerix.approvals.fragment

import android.view.View

import com.quarivo.selnerix.approvals.model.ExpensesFilterModel

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal class ApprovalsExpensesEmployeeFilterRemover(private val fragment: ApprovalsExpensesFragment) :
    (FilterModel) -> Unit {
    override fun invoke(filterModelToBeRemoved: FilterModel) {
        ExpensesFilterModel.get()
            .removeEmployee(filterModelToBeRemoved)
        if (ExpensesFilterModel.get().isEmployeeEmpty()) {
            fragment.binding.approvalsExpenseEmployeesChipsGroup.removeAllViews()
            fragment.binding.approvalsExpenseEmployeesChipsGroupParent.visibility =
                View.GONE
        }
    }
}
