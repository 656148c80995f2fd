/*
 * Removes one filter through the same TripsFilterModel.get() state that
 * ApprovalsTripsFilterChipRemoval also edits.
 */
package com.quarivo.selnerix.approvals.fragment

import com.quarivo.selnerix.approvals.model.TripsFilterModel
import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal class ApprovalsUserTripsFilterChipRemoval(private val fragment: ApprovalsUserTripsFragment) : Function1<FilterModel, Unit> {
    override fun invoke(filterModelToBeRemoved: FilterModel) {
        TripsFilterModel.get().remove(filterModelToBeRemoved)
        // Emptiness is checked with isEmpty here; if nothing is left, the user trips chip group is
        // cleared.
        if (TripsFilterModel.get().isEmpty()) {
            fragment.binding.approvalsUserTripsFiltersChipsGroup.removeAllViews()
        }
    }
}
