/*
 * Static receipt rules for the expense creation and expense info screens, with a matching overload
 * for each view helper. Each rule reads the selected expense type's receipt flag and its maximum
 * value, parsed as a double, and compares that threshold with the entered amount. Depending on the
 * case, it shows a Snackbar and returns false, marks the receipt field, clears the receipt choice,
 * or fills the explanation with a default resource text, so the helper's state can change as a
 * side effect.
 */
package com.quarivo.selnerix.expense.view.helper;

import android.text.TextUtils;
import android.view.View;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.google.android.material.snackbar.Snackbar;

public class ExpenseReceiptValidator {

  /**
   * The cases are tested in order and only the first match applies. Example: threshold 50, amount
   * 30, no receipt choice and textIsEmpty true: the second case picks No, fills the below-limit
   * text and returns true. With amount 80 and a type flag of Y, the last case asks for a receipt
   * choice and returns false.
   */
  public static boolean validateExpenseReceipt(boolean textIsEmpty, boolean isReceiptRequired, ExpenseCreateViewHelper viewHelper, View view){
    boolean validExpReceipt = true;
    Double maxAmountForReceipts = null;
    // Stays null when no type is chosen or the type has no maximum, which skips the threshold
    // comparisons below; the last case can still fire for a Y type.
    if (viewHelper.getSelectedExpenseType() != null && viewHelper.getSelectedExpenseType().getExpenseMaxValue() != null){
      maxAmountForReceipts = FormatUtil.parseDouble(viewHelper.getSelectedExpenseType().getExpenseMaxValue());
    }
    // With a receipt required and textIsEmpty false, an amount at or above the threshold needs an
    // explanation. A smaller amount with an empty explanation gets the default text and stays
    // valid.
    if (!textIsEmpty && isReceiptRequired && maxAmountForReceipts != null){
      if (viewHelper.getExpenseAmountFloat() >= maxAmountForReceipts && TextUtils.isEmpty(viewHelper.getExplainText())){
        validExpReceipt = false;
        Snackbar.make(view, R.string.error_message_no_receipt_needs_explain, Snackbar.LENGTH_LONG).show();

      }else if (viewHelper.getExpenseAmountFloat() < maxAmountForReceipts && TextUtils.isEmpty(viewHelper.getExplainText())){
        viewHelper.setExplainText(view.getContext().getResources().getString(R.string.default_explain_text));
      }
    }else if (!viewHelper.isExpenseReceiptChecked() && maxAmountForReceipts != null && viewHelper.getExpenseAmountFloat() < maxAmountForReceipts){
      // Below the threshold with no receipt choice made, No is selected and the below-limit
      // default text filled in, so the form passes without user input.
      viewHelper.selectNoForExpenseReceipt();
      viewHelper.setExplainText(view.getContext().getResources().getString(R.string.default_explain_text_less));
    }else if (isReceiptRequired && TextUtils.isEmpty(viewHelper.getExplainText())) {
      Snackbar.make(view, R.string.error_message_no_receipt_needs_explain, Snackbar.LENGTH_LONG).show();
      validExpReceipt = false;
    }else if (!viewHelper.isExpenseReceiptChecked() && (maxAmountForReceipts == null || viewHelper.getExpenseAmountFloat() >= maxAmountForReceipts)
        && viewHelper.getSelectedExpenseType() != null && viewHelper.getSelectedExpenseType().getExpenseReceipt() != null
        && viewHelper.getSelectedExpenseType().getExpenseReceipt().equalsIgnoreCase("Y")){
      // A Y type at or above the threshold, or with no threshold, still needs an explicit receipt
      // choice.
      Snackbar.make(view, R.string.error_message_please_choose_receipt, Snackbar.LENGTH_LONG).show();
      viewHelper.markNotValidExpenseReceipt();
      validExpReceipt = false;
    }

    return validExpReceipt;
  }

  /**
   * Used while values change: the explanation is ignored, so any over-threshold amount whose
   * receipt is unchosen, No or NA is blocked.
   */
  public static boolean checkExpenseCreationOnValueChange(ExpenseInfoViewHelper viewHelper, View view){
    return allowExpenseCreation(viewHelper, view, false);
  }
  /**
   * Used before creating: a user-typed explanation lets an over-threshold amount without a receipt
   * pass.
   */
  public static boolean allowExpenseCreation(ExpenseInfoViewHelper viewHelper, View view){
    return allowExpenseCreation(viewHelper, view, true);
  }
  /**
   * Returns false only for a Y type with a known threshold, an amount at or above it, and a
   * receipt that is unchosen, No or NA. One more condition must hold: checkExplainText is false,
   * the explanation is empty, or it equals a default text, ignoring case. Example: threshold 100,
   * amount 150, selector NA, typed explanation: true when checking, false otherwise.
   */
  private static boolean allowExpenseCreation(ExpenseInfoViewHelper viewHelper, View view, boolean checkExplainText){
    Double maxAmountForReceipts = null;
    if (viewHelper.getSelectedExpenseType() != null && viewHelper.getSelectedExpenseType().getExpenseMaxValue() != null){
      maxAmountForReceipts = FormatUtil.parseDouble(viewHelper.getSelectedExpenseType().getExpenseMaxValue());
    }
    String dfltMesLess = view.getContext().getResources().getString(R.string.default_explain_text_less);
    String dfltMes = view.getContext().getResources().getString(R.string.default_explain_text);
    String explainText = viewHelper.getExplainText();

    if (viewHelper.getSelectedExpenseType() != null && viewHelper.getSelectedExpenseType().getExpenseReceipt() != null
        && viewHelper.getSelectedExpenseType().getExpenseReceipt().equalsIgnoreCase("Y") &&
        (!viewHelper.isExpenseReceiptChecked() || viewHelper.getReceiptSelectorValue().equalsIgnoreCase("No")
        || viewHelper.getReceiptSelectorValue().equalsIgnoreCase("NA"))
        && maxAmountForReceipts != null && viewHelper.getExpenseAmountFloat() >= maxAmountForReceipts
        && (!checkExplainText || TextUtils.isEmpty(viewHelper.getExplainText())
        || dfltMesLess.equalsIgnoreCase(explainText) || dfltMes.equalsIgnoreCase(explainText))) {
      viewHelper.clearReceiptSelectorValue();
      // Auto-filled default text is cleared so it cannot count as the user's explanation; typed
      // text is kept.
      if (dfltMesLess.equalsIgnoreCase(explainText) || dfltMes.equalsIgnoreCase(explainText)){
        viewHelper.setExplainText("");
      }
      return false;
    }
    return true;
  }
  /**
   * Same rules and order as the creation-screen overload, for the info-screen helper.
   */
  public static boolean validateExpenseReceipt(boolean textIsEmpty, boolean isReceiptRequired, ExpenseInfoViewHelper viewHelper, View view){
    boolean validExpReceipt = true;
    Double maxAmountForReceipts = null;
    if (viewHelper.getSelectedExpenseType() != null && viewHelper.getSelectedExpenseType().getExpenseMaxValue() != null){
      maxAmountForReceipts = FormatUtil.parseDouble(viewHelper.getSelectedExpenseType().getExpenseMaxValue());
    }
    if (!textIsEmpty && isReceiptRequired && maxAmountForReceipts != null){
      if (viewHelper.getExpenseAmountFloat() >= maxAmountForReceipts && TextUtils.isEmpty(viewHelper.getExplainText())){
        validExpReceipt = false;
        Snackbar.make(view, R.string.error_message_no_receipt_needs_explain, Snackbar.LENGTH_LONG).show();

      }else if (viewHelper.getExpenseAmountFloat() < maxAmountForReceipts && TextUtils.isEmpty(viewHelper.getExplainText())){
        viewHelper.setExplainText(view.getContext().getResources().getString(R.string.default_explain_text));
      }
    }else if (!viewHelper.isExpenseReceiptChecked() && maxAmountForReceipts != null && viewHelper.getExpenseAmountFloat() < maxAmountForReceipts){
      viewHelper.selectNoForExpenseReceipt();
      viewHelper.setExplainText(view.getContext().getResources().getString(R.string.default_explain_text_less));
    }else if (isReceiptRequired && TextUtils.isEmpty(viewHelper.getExplainText())) {
      Snackbar.make(view, R.string.error_message_no_receipt_needs_explain, Snackbar.LENGTH_LONG).show();
      validExpReceipt = false;
    }else if (!viewHelper.isExpenseReceiptChecked() && (maxAmountForReceipts == null || viewHelper.getExpenseAmountFloat() >= maxAmountForReceipts)
            && viewHelper.getSelectedExpenseType() != null && viewHelper.getSelectedExpenseType().getExpenseReceipt() != null
            && viewHelper.getSelectedExpenseType().getExpenseReceipt().equalsIgnoreCase("Y")){
      Snackbar.make(view, R.string.error_message_please_choose_receipt, Snackbar.LENGTH_LONG).show();
      viewHelper.markNotValidExpenseReceipt();
      validExpReceipt = false;
    }

    return validExpReceipt;
  }
}
