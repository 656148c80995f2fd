/*
 * Contract for the screen showing an existing expense: a presenter passes in the loaded expense
 * and, after an update, a message. Organizer has the same block methods as the creation screen.
 */
package com.quarivo.selnerix.expense.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoResult;

public interface ExpenseInfoView extends MvpView {

  void showExpense(ExpenseInfoResult expenseInfoResult);

  void onExpenseUpdated(String message);

  public interface Organizer{
    void displayHeaderBlock();
    void displayVendorBlock();
    void displayMemoBlock();
    void displayCustomFieldsBlock();
    void displayAdvancedCustomFieldsBlock();
  }
}
