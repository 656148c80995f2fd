/*
 * Removes one filter from the shared ExpensesFilterModel when its chip is dismissed. Once the
 * model reports it is empty, it clears the fragment's filter chip group and hides that group's
 * parent. Employee chips are not changed here.
 */
package com.quarivo.selnerix.approvals.fragment

import android.view.View

import com.quarivo.selnerix.approvals.model.ExpensesFilterModel

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal class ApprovalsExpensesFilterRemover(private val fragment: ApprovalsExpensesFragment) :
    (FilterModel) -> Unit {
    override fun invoke(filterModelToBeRemoved: FilterModel) {
        ExpensesFilterModel.get().remove(filterModelToBeRemoved)
        if (ExpensesFilterModel.get().isEmpty()) {
            fragment.binding.approvalsExpenseFiltersChipsGroup.removeAllViews()
            fragment.binding.approvalsExpenseFiltersChipsGroupParent.visibility =
                View.GONE
        }
    }
}
