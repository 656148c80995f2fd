/*
 * Response whose only extra field is the ExpenseInfoData found under "expense_info"; it is null
 * when that key is missing.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class ExpenseInfoResult extends Response {

    @Expose
    @SerializedName("expense_info")
    private ExpenseInfoData expenseInfo;

    public ExpenseInfoData getExpenseInfo() {
        return expenseInfo;
    }
}
