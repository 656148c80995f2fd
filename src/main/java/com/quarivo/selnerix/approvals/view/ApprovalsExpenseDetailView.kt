/*
 * Expense detail screen callbacks: show a possibly null expense and report an update message.
 */
package com.quarivo.selnerix.approvals.view

import com.quarivo.selnerix.mvp.view.MvpView
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoData

interface ApprovalsExpenseDetailView : ApprovalActionView {
    fun showExpense(expenseInfo: ExpenseInfoData?)
    fun onExpenseUpdated(message: String)
}
