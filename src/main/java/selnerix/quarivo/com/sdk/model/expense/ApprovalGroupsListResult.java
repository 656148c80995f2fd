/*
 * Gson model of a Response that adds a list of ApprovalGroup entries from the "approval_groups"
 * key; the list is null when that key is absent.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.approvals.ApprovalGroup;

public class ApprovalGroupsListResult extends Response {

    @Expose
    @SerializedName("approval_groups")
    private List<ApprovalGroup> approvalGroups;

    public List<ApprovalGroup> getApprovalGroups() {
        return approvalGroups;
    }
}
