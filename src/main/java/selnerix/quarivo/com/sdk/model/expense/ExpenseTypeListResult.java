/*
 * Response whose "expense_types" list is declared as ArrayList, so Gson builds an ArrayList; it
 * stays null when the key is absent.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.Response;

public class ExpenseTypeListResult extends Response {

    @Expose
    @SerializedName("expense_types")
    private ArrayList<ExpenseType> expenseTypes;

    public ArrayList<ExpenseType> getExpenseTypes() {
        return expenseTypes;
    }
}
