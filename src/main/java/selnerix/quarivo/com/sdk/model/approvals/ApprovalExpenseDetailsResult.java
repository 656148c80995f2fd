/*
 * Result body of an expense-details reply; Gson maps the expense_details key onto expenseInfo,
 * beside the fields inherited from Response.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoData;

public class ApprovalExpenseDetailsResult extends Response {
    @SerializedName("expense_details")
    @Expose
    private ExpenseInfoData expenseInfo;

    public ExpenseInfoData getExpenseInfo() {
        return expenseInfo;
    }
}
