/*
 * Contract a presenter uses to drive the expense-creation screen. It hands over the loaded
 * expense, a duplicate-check result to show in a dialog, server messages, and a confirmation text
 * once the expense is saved.
 */
package com.quarivo.selnerix.expense.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.expense.CheckExpenseDuplicateResult;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoResult;
import selnerix.quarivo.com.sdk.model.info.Message;

public interface ExpenseCreateView extends MvpView {

  void showExpenseCreate(ExpenseInfoResult expenseInfoResult);

  void showCheckExpenseDialog(CheckExpenseDuplicateResult expenseDuplicateResult);

  void showMessages(ArrayList<Message> messages);

  void onExpenseCreated(String userMessage);

  /**
   * Organizer has one display method for each block: header, vendor, memo, custom fields and
   * advanced custom fields.
   */
  public interface Organizer{
    void displayHeaderBlock();
    void displayVendorBlock();
    void displayMemoBlock();
    void displayCustomFieldsBlock();
    void displayAdvancedCustomFieldsBlock();
  }
}
