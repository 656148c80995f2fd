/*
 * Lets list items add, remove and look up ExpenseType entries in a selection kept by whichever
 * class implements it.
 */
package com.quarivo.selnerix.reports.expenseType.callback

import selnerix.quarivo.com.sdk.model.expense.ExpenseType

interface ReportsExpenseTypeCallback {
    fun addSelectedItem(item: ExpenseType)

    fun removeSelectedItem(item: ExpenseType)

    fun containsItem(item: ExpenseType): Boolean
}
