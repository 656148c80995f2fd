/*
 * Read-only model of one expense card in an approval list. Gson fills each field from its
 * snake_case key, and there are only getters, so values come only from deserialization. Amount and
 * date stay strings, so any sum or date handling must parse them first.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalExpense {
    @Expose
    @SerializedName("expense_id")
    private String expenseId;
    @Expose
    @SerializedName("expense_payment_id")
    private String expensePaymentId;
    @Expose
    @SerializedName("expense_type_id")
    private String expenseTypeId;
    @Expose
    @SerializedName("expense_date")
    private String expenseDate;
    /**
     * Kept as text exactly as sent, so a value like "12.50" must be parsed before use in
     * arithmetic.
     */
    @Expose
    @SerializedName("expense_amount")
    private String expenseAmount;
    @Expose
    @SerializedName("expense_memo")
    private String expenseMemo;
    @Expose
    @SerializedName("receipt_number")
    private String receiptNumber;
    @Expose
    @SerializedName("reference")
    private String reference;
    @Expose
    @SerializedName("project_code")
    private String projectCode;
    @Expose
    @SerializedName("expense_type")
    private String expenseType;
    @Expose
    @SerializedName("job_costing")
    private String jobCosting;
    /**
     * Nested object parsed into ExpenseReceipt; stays null when the key is absent.
     */
    @Expose
    @SerializedName("receipt")
    private ExpenseReceipt receipt;

    public boolean selected;

    public String getExpenseId() {
        return expenseId;
    }

    public String getExpensePaymentId() {
        return expensePaymentId;
    }

    public String getExpenseTypeId() {
        return expenseTypeId;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public String getExpenseAmount() {
        return expenseAmount;
    }

    public String getExpenseMemo() {
        return expenseMemo;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getReference() {
        return reference;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public String getJobCosting() {
        return jobCosting;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public ExpenseReceipt getReceipt() {
        return receipt;
    }
}
