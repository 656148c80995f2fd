/*
 * One payment option read from the "expense_payment_id" and "expense_payment_description" keys;
 * both stay Strings, are null when absent, and can travel by Java serialization.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpensePaymentType implements Serializable {

    @Expose
    @SerializedName("expense_payment_id")
    private String expensePaymentId;

    @Expose
    @SerializedName("expense_payment_description")
    private String expensePaymentDescription;

    public String getExpensePaymentId() {
        return expensePaymentId;
    }

    public String getExpensePaymentDescription() {
        return expensePaymentDescription;
    }
}
