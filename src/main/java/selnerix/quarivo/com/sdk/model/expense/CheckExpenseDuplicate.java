/*
 * Wraps the "result" object of a duplicate-expense check and derives two flags from it: whether
 * the call failed, and whether the user's session should end.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckExpenseDuplicate {

    @Expose
    @SerializedName("result")
    private CheckExpenseDuplicateResult result;

    /**
     * A null result, a null code or any code other than 0 counts as an error.
     */
    public boolean hasError() {
        if (result == null || result.getErrorCode() == null || result.getErrorCode() != 0)
            return true;
        else
            return false;
    }


    /**
     * True only when logged is 0 and the error code is 1; logged 1 with code 1 gives false.
     */
    public boolean logoutUser() {
        if (result != null && result.getLogged() != null &&
                result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "CheckExpenseDuplicate{" +
                "checkExpenseDuplicateResult=" + result +
                '}';
    }

    public CheckExpenseDuplicateResult getResult() {
        return result;
    }
}
