/*
 * Result body holding history entries in JSON array order beside inherited Response fields; the
 * list is null if the key is missing.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApprovalHistoryListResult extends Response {
    @Expose
    @SerializedName("history")
    private List<ApprovalHistory> history;

    public List<ApprovalHistory> getHistory() {
        return history;
    }
}
