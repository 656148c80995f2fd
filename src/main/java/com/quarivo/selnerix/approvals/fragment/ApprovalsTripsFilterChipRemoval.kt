/*
 * Removes one filter entry from the shared trips filter state reached through
 * TripsFilterModel.get().
 */
package com.quarivo.selnerix.approvals.fragment

import android.view.View
import com.quarivo.selnerix.approvals.model.TripsFilterModel
import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal class ApprovalsTripsFilterChipRemoval(private val fragment: ApprovalsTripsFragment) : Function1<FilterModel, Unit> {
    override fun invoke(filterModelToBeRemoved: FilterModel) {
        TripsFilterModel.get().remove(filterModelToBeRemoved)
        // Only when isFilterEmpty reports no filters left are all chips removed and the parent
        // container set to GONE; otherwise the views stay as they are.
        if (TripsFilterModel.get().isFilterEmpty()) {
            fragment.binding.approvalsTripsFiltersChipsGroup.removeAllViews()
            fragment.binding.approvalsTripsFiltersChipsGroupParent.visibility = View.GONE
        }
    }
}
