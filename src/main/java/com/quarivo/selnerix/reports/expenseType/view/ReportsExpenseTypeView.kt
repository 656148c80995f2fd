/*
 * Extends MvpView with callbacks for a loaded expense type list and for a reply that has no
 * expense types.
 */
package com.quarivo.selnerix.reports.expenseType.view

import com.quarivo.selnerix.mvp.view.MvpView
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeList

interface ReportsExpenseTypeView : MvpView {
    fun showResult(response: ExpenseTypeList)
    fun showErrorGettingExpenses()
}
