/*
 * List screen callback that receives a page of trips, with a flag for appending it.
 */
package com.quarivo.selnerix.approvals.view

import selnerix.quarivo.com.sdk.model.approvals.ApprovalTripsListResult

interface ApprovalsTripsView : ApprovalsFilterView {
    fun onTripsLoaded(trips: ApprovalTripsListResult, addAll: Boolean)
}
