/*
 * Wraps the "result" object of an approval-groups response and reports whether it carries a zero
 * error code.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalGroupsList {
    @Expose
    @SerializedName("result")
    private ApprovalGroupsListResult result;

    /**
     * A missing result or a missing code counts as an error.
     */
    public boolean hasError() {

        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public ApprovalGroupsListResult getResult() {
        return result;
    }
}
