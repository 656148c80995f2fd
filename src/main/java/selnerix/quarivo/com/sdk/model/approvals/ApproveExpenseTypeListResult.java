/*
 * Gson result that holds the expense_types array as ApproveNameId items, next to the Response
 * fields. The list is null when the key is missing.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApproveExpenseTypeListResult extends Response {

    @Expose
    @SerializedName("expense_types")
    private List<ApproveNameId> expenseTypes;

    public List<ApproveNameId> getExpenseTypes() {
        return expenseTypes;
    }
}
