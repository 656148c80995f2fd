/*
 * Response carrying ExpensePaymentType entries under "expense_payment_types"; the list is null
 * rather than empty when the key is absent.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ExpensePaymentTypeListResult extends Response {

    @Expose
    @SerializedName("expense_payment_types")
    private List<ExpensePaymentType> expensePaymentTypes;

    public List<ExpensePaymentType> getExpensePaymentTypes() {
        return expensePaymentTypes;
    }
}
