/*
 * Gson model for the trips summary card. The amount, miles and override miles totals are kept as
 * strings. The totals of trips, flags, deduction overrides and trips with overrides are NumberIds,
 * each pairing a count with its ids. Most fields have setters, but totalTrips, userId and userName
 * have none and come from the parsed JSON.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripsSummaryCard {

    /**
     * Uses the same JSON key and type as TripUserCard, so the summary card and the per-user cards
     * read the same shape.
     */
    @SerializedName("deduction_override")
    @Expose
    private NumberIds deductionOverride;
    @SerializedName("override_miles")
    @Expose
    private String overrideMiles;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("total_flags")
    @Expose
    private NumberIds totalFlags;
    /**
     * Miles totals stay as received strings; no arithmetic happens here.
     */
    @SerializedName("total_miles")
    @Expose
    private String totalMiles;
    @SerializedName("total_trips")
    @Expose
    private NumberIds totalTrips;
    @SerializedName("trip_types")
    @Expose
    private String tripTypes;
    @SerializedName("trip_w_override")
    @Expose
    private NumberIds tripWOverride;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * @return The deductionOverride
     */
    public NumberIds getDeductionOverride() {
        return deductionOverride;
    }

    /**
     * @return The overrideMiles
     */
    public String getOverrideMiles() {
        return overrideMiles;
    }

    /**
     * @return The totalAmount
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * @return The totalFlags
     */
    public NumberIds getTotalFlags() {
        return totalFlags;
    }

    /**
     * @return The totalMiles
     */
    public String getTotalMiles() {
        return totalMiles;
    }

    /**
     * @return The totalTrips
     */
    public NumberIds getTotalTrips() {
        return totalTrips;
    }

    /**
     * @return The tripTypes
     */
    public String getTripTypes() {
        return tripTypes;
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
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param deductionOverride The deduction_override
     */
    public void setDeductionOverride(NumberIds deductionOverride) {
        // Stores the given object itself, so later changes to it show through this card.
        this.deductionOverride = deductionOverride;
    }

    /**
     * @param overrideMiles The override_miles
     */
    public void setOverrideMiles(String overrideMiles) {
        this.overrideMiles = overrideMiles;
    }

    /**
     * @param totalAmount The total_amount
     */
    public void setTotalAmount(String totalAmount) {
        // Takes the amount as text; its format is not checked.
        this.totalAmount = totalAmount;
    }

    /**
     * @param totalFlags The total_flags
     */
    public void setTotalFlags(NumberIds totalFlags) {
        this.totalFlags = totalFlags;
    }

    /**
     * @param totalMiles The total_miles
     */
    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    /**
     * @param tripTypes The trip_types
     */
    public void setTripTypes(String tripTypes) {
        this.tripTypes = tripTypes;
    }

    /**
     * @param tripWOverride The trip_w_override
     */
    public void setTripWOverride(NumberIds tripWOverride) {
        // Like the other setters, this accepts null, which clears the value.
        this.tripWOverride = tripWOverride;
    }
}
