/*
 * Carries four per-status expense counts from a JSON response, on top of the error code and logged
 * flag inherited from Response. The JSON key of each field comes from a public constant declared
 * below, so other code can use the same key strings without retyping them.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class ExpenseCountInfoResult extends Response {

    /**
     * The annotation can name a constant declared further down because a static final String with
     * a literal initializer is a compile-time constant.
     */
    @Expose
    @SerializedName(ExpensesAwaitingApproval)
    private String expensesAwaitingApproval;
    @Expose
    @SerializedName(ExpensesAwaitingPayment)
    private String expensesAwaitingPayment;
    @Expose
    @SerializedName(ExpensesAwaitingPosting)
    private String expensesAwaitingPosting;
    @Expose
    @SerializedName(ExpensesRejected)
    private String expensesRejected;

    /**
     * Changing one of these values changes which JSON key fills the matching field.
     */
    public static final String ExpensesAwaitingApproval = "expenses_awaiting_approval";
    public static final String ExpensesAwaitingPayment = "expenses_awaiting_payment";
    public static final String ExpensesAwaitingPosting = "expenses_awaiting_posting";
    public static final String ExpensesRejected = "expenses_rejected";

    /**
     * Counts are kept as strings such as "3", so callers must parse them to get numbers.
     */
    public String getExpensesAwaitingApproval() {
        return expensesAwaitingApproval;
    }

    public String getExpensesAwaitingPayment() {
        return expensesAwaitingPayment;
    }

    public String getExpensesAwaitingPosting() {
        return expensesAwaitingPosting;
    }

    public String getExpensesRejected() {
        return expensesRejected;
    }

    public void setExpensesAwaitingApproval(String expensesAwaitingApproval) {
        this.expensesAwaitingApproval = expensesAwaitingApproval;
    }

    public void setExpensesAwaitingPayment(String expensesAwaitingPayment) {
        this.expensesAwaitingPayment = expensesAwaitingPayment;
    }

    public void setExpensesAwaitingPosting(String expensesAwaitingPosting) {
        this.expensesAwaitingPosting = expensesAwaitingPosting;
    }

    public void setExpensesRejected(String expensesRejected) {
        this.expensesRejected = expensesRejected;
    }
}
