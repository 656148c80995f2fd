/*
 * Per-user trip list screen that joins the filter and approval action callbacks;
 * ApprovalsUserTripsPresenter delivers pages through onUserTripsLoaded.
 */
package com.quarivo.selnerix.approvals.view

import selnerix.quarivo.com.sdk.model.approvals.ApprovalUserTripsListResult

interface ApprovalsUserTripsView : ApprovalsFilterView, ApprovalActionView {
    fun onUserTripsLoaded(trips: ApprovalUserTripsListResult, addAll: Boolean)
}
