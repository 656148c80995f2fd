/*
 * Gson model for one user's expense approval card, holding raw string totals, flag ids and
 * approval groups. Its helper getters turn nullable fields into display-ready values: a joined
 * name, a flag count that is never null, and a flat list of approval group names.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExpenseUserCard {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("approval_groups")
    @Expose
    private List<ApprovalGroupResponse> approvalGroups;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("flags")
    @Expose
    private NumberIds flags;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("number_of_expenses")
    @Expose
    private String numberOfExpenses;
    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getAmount() {
        return amount;
    }

    public List<ApprovalGroupResponse> getApprovalGroups() {
        return approvalGroups;
    }

    public String getFirstName() {
        return firstName;
    }

    public NumberIds getFlags() {
        return flags;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * With first name "Ana" and no last name this returns "Ana "; with neither name it returns a
     * single space.
     */
    public String getName() {
        return (TextUtils.isEmpty(firstName) ? "" : firstName) + " " + (TextUtils.isEmpty(lastName) ? "" : lastName);
    }

    public String getNumberOfExpenses() {
        return numberOfExpenses;
    }

    public String getNumberOfFlags() {
        // Returns "" instead of null when flags or its number is missing.
        return flags != null ? (flags.getNumber() != null ? flags.getNumber() : "") : "";
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getApprovalGroupNames() {
        // A fresh list is built on each call, so callers get an empty list rather than null, and
        // editing the result leaves the field unchanged.
        List<String> approvalGroupsNames = new ArrayList<>();
        if (approvalGroups != null && !approvalGroups.isEmpty()) {
            for (ApprovalGroupResponse approvalGroup : approvalGroups) {
                // Appends every value of each group in order; duplicates across groups are kept.
                approvalGroupsNames.addAll(approvalGroup.values());
            }
        }
        return approvalGroupsNames;
    }
}
