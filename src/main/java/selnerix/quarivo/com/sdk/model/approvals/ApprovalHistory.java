/*
 * One entry of an approval history with date_time, memo, action and user, each kept as the raw
 * string from JSON.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalHistory {
    /**
     * Not parsed; ordering or formatting by time is left to the caller.
     */
    @Expose
    @SerializedName("date_time")
    private String dateTime;
    @Expose
    @SerializedName("memo")
    private String memo;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("user")
    private String user;

    public String getAction() {
        return action;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getUser() {
        return user;
    }
}
