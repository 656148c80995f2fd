/*
 * Response holding a list of Expense entries and a total_amount String; the total is taken as
 * sent, not summed from the list, and the two are not checked against each other.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ExpenseResult extends Response {

    @Expose
    @SerializedName("expenses")
    private List<Expense> expenses;

    @Expose
    @SerializedName("total_amount")
    private String totalAmount;

    public List<Expense> getExpenses() {
        return expenses;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
