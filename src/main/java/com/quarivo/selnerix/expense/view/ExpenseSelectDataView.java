/*
 * Contract through which a presenter hands a list of ExpenseSelectData entries to a selection
 * screen.
 */
package com.quarivo.selnerix.expense.view;

import com.quarivo.selnerix.expense.adapter.ExpenseSelectData;
import com.quarivo.selnerix.mvp.view.MvpView;

import java.util.List;

public interface ExpenseSelectDataView extends MvpView {

  void showExpenseSelectData(List<ExpenseSelectData> expenseSelectData);
}
