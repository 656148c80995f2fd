/*
 * List screen callback that receives a page of expenses, with a flag for appending it.
 */
package com.quarivo.selnerix.approvals.view

import selnerix.quarivo.com.sdk.model.approvals.ApprovalExpensesListResult

interface ApprovalsExpensesView : ApprovalsFilterView {
    fun onExpensesLoaded(expenses: ApprovalExpensesListResult, addAll: Boolean)
}
