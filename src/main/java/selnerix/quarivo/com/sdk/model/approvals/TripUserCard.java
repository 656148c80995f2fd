/*
 * Gson model for one user's trip approval card. Amounts, miles and counts are kept as strings,
 * while flags, deduction overrides and trips with overrides are NumberIds. Helper getters derive
 * display values that are never null: a flag count string, a flat list of approval group names and
 * a joined full name. Setters cover every field except approvalGroups, which has no setter and
 * comes from the parsed JSON.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripUserCard {

    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Has no setter; getApprovalGroupNames flattens it into names.
     */
    @SerializedName("approval_groups")
    @Expose
    private List<ApprovalGroupResponse> approvalGroups;
    @SerializedName("deduction_override")
    @Expose
    private NumberIds deductionOverride;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("flags")
    @Expose
    private NumberIds flags;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Miles and override miles are raw strings; nothing here converts or sums them.
     */
    @SerializedName("miles")
    @Expose
    private String miles;
    @SerializedName("number_of_trips")
    @Expose
    private String numberOfTrips;
    @SerializedName("override_miles")
    @Expose
    private String overrideMiles;
    @SerializedName("trip_w_override")
    @Expose
    private NumberIds tripWOverride;
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * @return The number of flags
     */
    public String getNumberOfFlags() {
        // Falls back to "" when flags is missing or has no number, so a card without flags shows
        // an empty count.
        return flags != null ? (flags.getNumber() != null ? flags.getNumber() : "") : "";
    }

    /**
     * @return The approval group names
     */
    public List<String> getApprovalGroupNames() {
        // Built anew on each call, so an absent or empty group list gives an empty list, and
        // changing the result leaves the field unchanged.
        List<String> approvalGroupsNames = new ArrayList<>();
        if (approvalGroups != null && !approvalGroups.isEmpty()) {
            for (ApprovalGroupResponse approvalGroup : approvalGroups) {
                // Adds every value of each group in order, keeping duplicates.
                approvalGroupsNames.addAll(approvalGroup.values());
            }
        }
        return approvalGroupsNames;
    }

    public String getName() {
        // A missing name becomes "" but the middle space stays: first "Ana" and last "Lee" give
        // "Ana Lee", and both missing give a single space.
        return (!TextUtils.isEmpty(firstName) ? firstName : "") + " " + (!TextUtils.isEmpty(lastName) ? lastName : "");
    }

    /**
     * @return The amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @return The approvalGroups
     */
    public List<ApprovalGroupResponse> getApprovalGroups() {
        return approvalGroups;
    }

    /**
     * @return The deductionOverride
     */
    public NumberIds getDeductionOverride() {
        return deductionOverride;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return The flags
     */
    public NumberIds getFlags() {
        return flags;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @return The miles
     */
    public String getMiles() {
        return miles;
    }

    /**
     * @return The numberOfTrips
     */
    public String getNumberOfTrips() {
        return numberOfTrips;
    }

    /**
     * @return The overrideMiles
     */
    public String getOverrideMiles() {
        return overrideMiles;
    }

    /**
     * @return The tripWOverride
     */
    public NumberIds getTripWOverride() {
        return tripWOverride;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * @param deductionOverride The deduction_override
     */
    public void setDeductionOverride(NumberIds deductionOverride) {
        // Stores the passed NumberIds object itself, so later changes to it show through this
        // card.
        this.deductionOverride = deductionOverride;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @param flags The flags
     */
    public void setFlags(NumberIds flags) {
        // Replacing flags changes what getNumberOfFlags reports on its next call.
        this.flags = flags;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @param miles The miles
     */
    public void setMiles(String miles) {
        this.miles = miles;
    }

    /**
     * @param numberOfTrips The number_of_trips
     */
    public void setNumberOfTrips(String numberOfTrips) {
        this.numberOfTrips = numberOfTrips;
    }

    /**
     * @param overrideMiles The override_miles
     */
    public void setOverrideMiles(String overrideMiles) {
        this.overrideMiles = overrideMiles;
    }

    /**
     * @param tripWOverride The trip_w_override
     */
    public void setTripWOverride(NumberIds tripWOverride) {
        this.tripWOverride = tripWOverride;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
