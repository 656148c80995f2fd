/*
 * Contract for the expense list screen: a presenter supplies an expense result, a child list, or
 * plain message text.
 */
package com.quarivo.selnerix.expense.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.expense.ExpenseResult;

public interface ExpensesView extends MvpView {

  void showExpenses(ExpenseResult expenseResult, boolean clickedListItem);

  void showExpenseChildList(ExpenseResult expenseResult);

  void showMessage(String message);
}
