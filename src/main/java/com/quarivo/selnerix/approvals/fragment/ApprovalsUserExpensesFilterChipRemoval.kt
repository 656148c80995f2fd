/*
 * Removes one filter from the shared expenses filter state reached through
 * ExpensesFilterModel.get().
 */
package com.quarivo.selnerix.approvals.fragment

import com.quarivo.selnerix.approvals.model.ExpensesFilterModel
import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal class ApprovalsUserExpensesFilterChipRemoval(private val fragment: ApprovalsUserExpensesFragment) : Function1<FilterModel, Unit> {
    override fun invoke(filterModelToBeRemoved: FilterModel) {
        ExpensesFilterModel.get().remove(filterModelToBeRemoved)
        // If the state is empty afterwards, every chip in the user expense filter group is
        // removed; no visibility is changed here.
        if (ExpensesFilterModel.get().isEmpty()) {
            fragment.binding.approvalsUserExpenseFiltersChipsGroup.removeAllViews()
        }
    }
}
