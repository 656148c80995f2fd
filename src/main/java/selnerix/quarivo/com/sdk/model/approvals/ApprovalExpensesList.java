/*
 * Envelope for a list of expense approvals; its result holds the cards plus inherited error and
 * login codes.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalExpensesList {
    @SerializedName("result")
    @Expose
    private ApprovalExpensesListResult result;

    /**
     * Only an explicit code of 0 passes; a missing result or code is treated as failure.
     */
    public boolean hasError() {
        return result == null
                || result.getErrorCode() == null
                || result.getErrorCode() != 0;
    }

    /**
     * Logged 0 with code 1 returns true; every null check precedes its comparison.
     */
    public boolean logoutUser() {
        return result != null
                && result.getLogged() != null
                && result.getLogged() == 0
                && result.getErrorCode() != null
                && result.getErrorCode() == 1;
    }

    public ApprovalExpensesListResult getResult() {
        return result;
    }
}
