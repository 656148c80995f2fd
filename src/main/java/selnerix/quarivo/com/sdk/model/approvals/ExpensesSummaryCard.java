/*
 * Read-only Gson model for the expense summary card. Amounts and type text arrive as strings,
 * while the expense and flag totals come as NumberIds, each pairing a count with the matching ids.
 * There are no setters, so all values come from the parsed JSON.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpensesSummaryCard {

    @SerializedName("expense_types")
    @Expose
    private String expenseTypes;
    /**
     * The amount stays a string as received; nothing here parses it as a number.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("total_expenses")
    @Expose
    private NumberIds totalExpenses;
    @SerializedName("total_flags")
    @Expose
    private NumberIds totalFlags;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;

    public String getExpenseTypes() {
        return expenseTypes;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public NumberIds getTotalExpenses() {
        return totalExpenses;
    }

    public NumberIds getTotalFlags() {
        return totalFlags;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
