/*
 * Mutable model of one trip card in an approval list. Gson fills it from snake_case keys, and
 * unlike ApprovalExpense every mapped field also has a setter, so code can build or edit a trip by
 * hand. Every value, miles and amount included, is a string, so any sum or comparison must parse
 * it and cope with null or non-numeric text. Endpoints appear twice: as start and destination name
 * and address, and split into from and to street, city, state and zip.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalTrip {
    @Expose
    @SerializedName("trip_id")
    private String tripId;
    @Expose
    @SerializedName("trip_date")
    private String tripDate;
    /**
     * Date, start time and end time are separate strings; joining them into one moment is left to
     * the caller.
     */
    @Expose
    @SerializedName("trip_start_time")
    private String tripStartTime;
    @Expose
    @SerializedName("trip_end_time")
    private String tripEndTime;
    @Expose
    @SerializedName("entry_method")
    private String entryMethod;
    /**
     * Flag-like values such as this and subtract_home_miles stay strings, so test their text
     * rather than a boolean.
     */
    @Expose
    @SerializedName("manual_override")
    private String manualOverride;
    /**
     * Miles, override miles and subtract_home_miles are stored side by side; this class never
     * combines them into one distance.
     */
    @Expose
    @SerializedName("miles")
    private String miles;
    @Expose
    @SerializedName("subtract_home_miles")
    private String subtractHomeMiles;
    @Expose
    @SerializedName("override_miles")
    private String overrideMiles;
    /**
     * Not derived from miles here; changing miles through its setter leaves amount as it was.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("reference")
    private String reference;
    @Expose
    @SerializedName("start_name")
    private String startName;
    /**
     * A single free-form string, separate from the split from_ fields below; nothing keeps the two
     * forms in step.
     */
    @Expose
    @SerializedName("start_address")
    private String startAddress;
    @Expose
    @SerializedName("destination_name")
    private String destinationName;
    @Expose
    @SerializedName("destination_address")
    private String destinationAddress;
    @Expose
    @SerializedName("from_address")
    private String fromAddress;
    @Expose
    @SerializedName("from_city")
    private String fromCity;
    @Expose
    @SerializedName("from_state")
    private String fromState;
    /**
     * Kept as a string, which preserves leading zeros such as 01234 that a number would drop.
     */
    @Expose
    @SerializedName("from_zip")
    private String fromZip;
    @Expose
    @SerializedName("to_address")
    private String toAddress;
    @Expose
    @SerializedName("to_city")
    private String toCity;
    @Expose
    @SerializedName("to_state")
    private String toState;
    @Expose
    @SerializedName("to_zip")
    private String toZip;
    @Expose
    @SerializedName("job_costing")
    private String jobCosting;
    @Expose
    @SerializedName("project_code")
    private String projectCode;
    /**
     * Raw have_flag value; no getter or setter interprets it.
     */
    @Expose
    @SerializedName("have_flag")
    private String haveFlag;

    public boolean selected;

    /**
     * Getters return stored values unchanged, null for any key absent from the JSON.
     */
    public String getAmount() {
        return amount;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getEntryMethod() {
        return entryMethod;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getFromState() {
        return fromState;
    }

    public String getFromZip() {
        return fromZip;
    }

    public String getHaveFlag() {
        return haveFlag;
    }

    public String getJobCosting() {
        return jobCosting;
    }

    public String getManualOverride() {
        return manualOverride;
    }

    public String getMiles() {
        return miles;
    }

    public String getOverrideMiles() {
        return overrideMiles;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getReference() {
        return reference;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartName() {
        return startName;
    }

    public String getSubtractHomeMiles() {
        return subtractHomeMiles;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToCity() {
        return toCity;
    }

    public String getToState() {
        return toState;
    }

    public String getToZip() {
        return toZip;
    }

    public String getTripDate() {
        return tripDate;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    /**
     * Setters only assign: none validates, trims or updates a related field.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setEntryMethod(String entryMethod) {
        this.entryMethod = entryMethod;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    public void setFromZip(String fromZip) {
        this.fromZip = fromZip;
    }

    public void setHaveFlag(String haveFlag) {
        this.haveFlag = haveFlag;
    }

    public void setJobCosting(String jobCosting) {
        this.jobCosting = jobCosting;
    }

    public void setManualOverride(String manualOverride) {
        this.manualOverride = manualOverride;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setOverrideMiles(String overrideMiles) {
        this.overrideMiles = overrideMiles;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setSubtractHomeMiles(String subtractHomeMiles) {
        this.subtractHomeMiles = subtractHomeMiles;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public void setToState(String toState) {
        this.toState = toState;
    }

    public void setToZip(String toZip) {
        this.toZip = toZip;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }
}
