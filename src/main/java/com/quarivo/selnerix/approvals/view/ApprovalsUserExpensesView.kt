/*
 * Per-user expense list screen that joins the filter and approval action callbacks with a
 * page-loaded callback.
 */
package com.quarivo.selnerix.approvals.view

import selnerix.quarivo.com.sdk.model.approvals.ApprovalUserExpensesListResult

interface ApprovalsUserExpensesView : ApprovalsFilterView, ApprovalActionView {
    fun onExpensesLoaded(expenses: ApprovalUserExpensesListResult, addAll: Boolean)
}
