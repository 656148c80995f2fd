/*
 * Holds the three lookups an expense-entry form needs: expense types, payment types and custom
 * fields. It reports whether any of them is missing or failed, and it joins their error messages
 * into one string. Setters can replace the fields, and hasError and getErrorMessage always read
 * the current values.
 */
package com.quarivo.selnerix.expense.model;

import selnerix.quarivo.com.sdk.model.expense.ExpenseCustomFields;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentTypeList;
import selnerix.quarivo.com.sdk.model.expense.ExpenseTypeList;

public class ExpenseCreateData {
    
    private ExpenseTypeList expenseTypeList;
    private ExpensePaymentTypeList expensePaymentTypeList;
    private ExpenseCustomFields expenseCustomFields;

    public ExpenseCreateData(ExpenseTypeList expenseTypeList, ExpensePaymentTypeList expensePaymentTypeList, ExpenseCustomFields expenseCustomFields){
        this.expenseTypeList = expenseTypeList;
        this.expensePaymentTypeList = expensePaymentTypeList;
        this.expenseCustomFields = expenseCustomFields;
    }

    /**
     * Returns true when any of the three lists is missing or reports an error.
     */
    public boolean hasError(){
        // Each null test comes before its hasError call, so the short-circuit || never calls
        // hasError on a missing list.
        return this.expenseTypeList == null || this.expenseTypeList.hasError()
                || this.expensePaymentTypeList == null || this.expensePaymentTypeList.hasError()
                || this.expenseCustomFields == null || this.expenseCustomFields.hasError();
    }
    
    /**
     * A present list contributes its result's error message and a missing one contributes an empty
     * string, always joined with single spaces. If only the payment list is null, messages "A" and
     * "C" give "A  C" with two spaces between them.
     */
    public String getErrorMessage(){
        String errorMessage1 = this.expenseTypeList != null ? this.expenseTypeList.getResult().getErrorMessage() : "";
        String errorMessage2 = this.expensePaymentTypeList != null ? this.expensePaymentTypeList.getResult().getErrorMessage() : "";
        String errorMessage3 = this.expenseCustomFields != null ? this.expenseCustomFields.getResult().getErrorMessage() : "";
        
        return errorMessage1 + " " + errorMessage2 + " " +errorMessage3;
    }

    @Override
    public String toString() {
        return "ExpenseCreateData{" +
                "expenseTypeList=" + expenseTypeList +
                ", expensePaymentTypeList=" + expensePaymentTypeList +
                ", expenseCustomFields=" + expenseCustomFields +
                '}';
    }

    public ExpenseCustomFields getExpenseCustomFields() {
        return expenseCustomFields;
    }

    public ExpensePaymentTypeList getExpensePaymentTypeList() {
        return expensePaymentTypeList;
    }

    public ExpenseTypeList getExpenseTypeList() {
        return expenseTypeList;
    }

    public void setExpenseCustomFields(ExpenseCustomFields expenseCustomFields) {
        this.expenseCustomFields = expenseCustomFields;
    }

    public void setExpensePaymentTypeList(ExpensePaymentTypeList expensePaymentTypeList) {
        this.expensePaymentTypeList = expensePaymentTypeList;
    }

    public void setExpenseTypeList(ExpenseTypeList expenseTypeList) {
        this.expenseTypeList = expenseTypeList;
    }
}
