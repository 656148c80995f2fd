/*
 * Holds a flat set of settings values parsed from a JSON object, one field per key given in its
 * @SerializedName. Gson fills the private fields by reflection, so the key string decides the
 * mapping, not the field or accessor name: renaming a field keeps the mapping, while editing a key
 * leaves that field null because unmatched keys are ignored. Every field is a boxed type, so a key
 * absent from the JSON yields null rather than 0 or false. No method here interprets or validates
 * a value, and the getters and setters only read and write single fields with no other shared
 * state.
 */
package selnerix.quarivo.com.sdk.model.login.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so Java computes one from the class shape.
 * Adding or removing fields or non-private methods changes that value, and a stream written with
 * the old shape then fails to read with InvalidClassException.
 */
public class MileageSettings implements Serializable{

    @SerializedName("max_memo_field")
    @Expose
    private String maxMemoField;
    /**
     * Has no setter, like sho, advancedCustomFieldsPlacementTrips,
     * displayDeductionAmountForHomeTrips, overrideRequiresMemo and duplicateVisitWarning, so
     * within this class only deserialization fills these.
     */
    @SerializedName("download_folder")
    @Expose
    private String downloadFolder;
    /**
     * Integer, so Gson reads whole numbers only, and a fractional value such as 2.5 makes parsing
     * throw rather than round.
     */
    @SerializedName("sho")
    @Expose
    private Integer sho;
    /**
     * Like most fields here this is a String, so Gson stores a JSON string verbatim. A JSON number
     * or boolean under this key is also accepted and turned into its text, so true becomes "true".
     */
    @SerializedName("display_project_code")
    @Expose
    private String displayProjectCode;
    @SerializedName("display_project_code_limit_to_list")
    @Expose
    private String displayProjectCodeLimitToList;
    @SerializedName("project_code_mandatory")
    @Expose
    private String projectCodeMandatory;
    @SerializedName("round_trips_off")
    @Expose
    private String roundTripsOff;
    @SerializedName("required_memo_off")
    @Expose
    private String requiredMemoOff;
    @SerializedName("advanced_custom_fields_placement_trips")
    @Expose
    private String advancedCustomFieldsPlacementTrips;
    @SerializedName("display_reference")
    @Expose
    private String displayReference;
    @SerializedName("display_reference_limit_to_list")
    @Expose
    private String displayReferenceLimitToList;
    @SerializedName("reference_mandatory")
    @Expose
    private String referenceMandatory;
    @SerializedName("show_new_trip_screen")
    @Expose
    private String showNewTripScreen;
    @SerializedName("duplicate_trips_warning")
    @Expose
    private String duplicateTripsWarning;
    @SerializedName("enter_times_required")
    @Expose
    private String enterTimesRequired;
    @SerializedName("display_deduction_amount_for_home_trips")
    @Expose
    private String displayDeductionAmountForHomeTrips;
    /**
     * Null when the key is missing, and unboxing it to int then throws NullPointerException.
     */
    @SerializedName("fewest_miles_on")
    @Expose
    private Integer fewestMilesOn;
    @SerializedName("override_miles_off")
    @Expose
    private String overrideMilesOff;
    @SerializedName("override_requires_memo")
    @Expose
    private String overrideRequiresMemo;
    @SerializedName("allow_add_address")
    @Expose
    private String allowAddAddress;
    @SerializedName("allow_override_home_commute")
    @Expose
    private String allowOverrideHomeCommute;
    @SerializedName("allow_avoid_tolls")
    @Expose
    private String allowAvoidTolls;
    @SerializedName("allow_avoid_highways")
    @Expose
    private String allowAvoidHighways;
    @SerializedName("allow_override_home_deduction")
    @Expose
    private String allowOverrideHomeDeduction;
    @SerializedName("allow_override_home_deduction_label")
    @Expose
    private String allowOverrideHomeDeductionLabel;
    /**
     * Integer like sho and homeOfficeAdjustment, with the same rule that non-whole values fail to
     * parse.
     */
    @SerializedName("adjust_trip_option_negative")
    @Expose
    private Integer adjustTripOptionNegative;
    /**
     * The only Float field, so any JSON number parses and 0.5 is kept. A float holds about seven
     * significant digits, so 0.1 is stored as the nearest float, not exactly.
     */
    @SerializedName("adjust_home_trip")
    @Expose
    private Float adjustHomeTrip;
    @SerializedName("duplicate_visit_warning")
    @Expose
    private String duplicateVisitWarning;
    @SerializedName("display_job_costing_limit_to_list")
    @Expose
    private String displayJobCostingLimitToList;
    @SerializedName("display_job_costing")
    @Expose
    private String displayJobCosting;
    @SerializedName("job_costing_mandatory")
    @Expose
    private String jobCostingMandatory;
    @SerializedName("allow_users_to_enter_times")
    @Expose
    private String allowUsersToEnterTimes;
    /**
     * Integer, whereas the other adjustment value, adjustHomeTrip, is a Float, so the two accept
     * different JSON numbers.
     */
    @SerializedName("home_office_adjustment")
    @Expose
    private Integer homeOfficeAdjustment;
    /**
     * Like the other String keys, its value is kept verbatim, so "1", "true" and "" all arrive as
     * different strings for callers to compare.
     */
    @SerializedName("payment_screen_reviewed_only")
    @Expose
    private String paymentScreenReviewedOnly;

    /**
     * Getters return the field exactly as parsed or last set, null included, and none substitutes
     * a default or trims the string.
     */
    public String getMaxMemoField() {
        return maxMemoField;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    /**
     * Returns null when "sho" was absent, so compare to null before unboxing.
     */
    public Integer getSho() {
        return sho;
    }

    public String getDisplayProjectCode() {
        return displayProjectCode;
    }

    public String getDisplayProjectCodeLimitToList() {
        return displayProjectCodeLimitToList;
    }

    public String getProjectCodeMandatory() {
        return projectCodeMandatory;
    }

    public String getRoundTripsOff() {
        return roundTripsOff;
    }

    public String getRequiredMemoOff() {
        return requiredMemoOff;
    }

    public String getAdvancedCustomFieldsPlacementTrips() {
        return advancedCustomFieldsPlacementTrips;
    }

    public String getDisplayReference() {
        return displayReference;
    }

    public String getDisplayReferenceLimitToList() {
        return displayReferenceLimitToList;
    }

    public String getReferenceMandatory() {
        return referenceMandatory;
    }

    public String getShowNewTripScreen() {
        return showNewTripScreen;
    }

    public String getDuplicateTripsWarning() {
        return duplicateTripsWarning;
    }

    public String getEnterTimesRequired() {
        return enterTimesRequired;
    }

    public String getDisplayDeductionAmountForHomeTrips() {
        return displayDeductionAmountForHomeTrips;
    }

    public Integer getFewestMilesOn() {
        return fewestMilesOn;
    }

    public String getOverrideMilesOff() {
        return overrideMilesOff;
    }

    public String getOverrideRequiresMemo() {
        return overrideRequiresMemo;
    }

    public String getAllowAddAddress() {
        return allowAddAddress;
    }

    public String getAllowOverrideHomeCommute() {
        return allowOverrideHomeCommute;
    }

    public String getAllowAvoidTolls() {
        return allowAvoidTolls;
    }

    public String getAllowAvoidHighways() {
        return allowAvoidHighways;
    }

    public String getAllowOverrideHomeDeduction() {
        return allowOverrideHomeDeduction;
    }

    public String getAllowOverrideHomeDeductionLabel() {
        return allowOverrideHomeDeductionLabel;
    }

    public Integer getAdjustTripOptionNegative() {
        return adjustTripOptionNegative;
    }

    /**
     * Returns the boxed Float, which may be null, so callers doing arithmetic must check first.
     */
    public Float getAdjustHomeTrip() {
        return adjustHomeTrip;
    }

    public String getDuplicateVisitWarning() {
        return duplicateVisitWarning;
    }

    public String getDisplayJobCostingLimitToList() {
        return displayJobCostingLimitToList;
    }

    public String getDisplayJobCosting() {
        return displayJobCosting;
    }

    public String getJobCostingMandatory() {
        return jobCostingMandatory;
    }

    public String getAllowUsersToEnterTimes() {
        return allowUsersToEnterTimes;
    }

    public Integer getHomeOfficeAdjustment() {
        return homeOfficeAdjustment;
    }

    public String getPaymentScreenReviewedOnly() {
        return paymentScreenReviewedOnly;
    }


    /**
     * Setters assign without checks, so null or any value is stored and returned unchanged by the
     * matching getter.
     */
    public void setAdjustHomeTrip(Float adjustHomeTrip) {
        this.adjustHomeTrip = adjustHomeTrip;
    }

    /**
     * Accepts negative and positive values alike, since no range is enforced here.
     */
    public void setAdjustTripOptionNegative(Integer adjustTripOptionNegative) {
        this.adjustTripOptionNegative = adjustTripOptionNegative;
    }

    public void setAllowAddAddress(String allowAddAddress) {
        this.allowAddAddress = allowAddAddress;
    }

    public void setAllowAvoidHighways(String allowAvoidHighways) {
        this.allowAvoidHighways = allowAvoidHighways;
    }

    public void setAllowAvoidTolls(String allowAvoidTolls) {
        this.allowAvoidTolls = allowAvoidTolls;
    }

    public void setAllowOverrideHomeCommute(String allowOverrideHomeCommute) {
        this.allowOverrideHomeCommute = allowOverrideHomeCommute;
    }

    public void setAllowOverrideHomeDeduction(String allowOverrideHomeDeduction) {
        this.allowOverrideHomeDeduction = allowOverrideHomeDeduction;
    }

    public void setAllowOverrideHomeDeductionLabel(String allowOverrideHomeDeductionLabel) {
        this.allowOverrideHomeDeductionLabel = allowOverrideHomeDeductionLabel;
    }

    public void setAllowUsersToEnterTimes(String allowUsersToEnterTimes) {
        this.allowUsersToEnterTimes = allowUsersToEnterTimes;
    }

    public void setDisplayJobCosting(String displayJobCosting) {
        this.displayJobCosting = displayJobCosting;
    }

    public void setDisplayJobCostingLimitToList(String displayJobCostingLimitToList) {
        this.displayJobCostingLimitToList = displayJobCostingLimitToList;
    }

    public void setDisplayProjectCode(String displayProjectCode) {
        this.displayProjectCode = displayProjectCode;
    }

    public void setDisplayProjectCodeLimitToList(String displayProjectCodeLimitToList) {
        this.displayProjectCodeLimitToList = displayProjectCodeLimitToList;
    }

    public void setDisplayReference(String displayReference) {
        this.displayReference = displayReference;
    }

    public void setDisplayReferenceLimitToList(String displayReferenceLimitToList) {
        this.displayReferenceLimitToList = displayReferenceLimitToList;
    }

    public void setDuplicateTripsWarning(String duplicateTripsWarning) {
        this.duplicateTripsWarning = duplicateTripsWarning;
    }

    public void setEnterTimesRequired(String enterTimesRequired) {
        this.enterTimesRequired = enterTimesRequired;
    }

    /**
     * Takes an Integer, so passing null is allowed and makes the getter return null.
     */
    public void setFewestMilesOn(Integer fewestMilesOn) {
        this.fewestMilesOn = fewestMilesOn;
    }

    public void setHomeOfficeAdjustment(Integer homeOfficeAdjustment) {
        this.homeOfficeAdjustment = homeOfficeAdjustment;
    }

    public void setJobCostingMandatory(String jobCostingMandatory) {
        this.jobCostingMandatory = jobCostingMandatory;
    }

    public void setMaxMemoField(String maxMemoField) {
        this.maxMemoField = maxMemoField;
    }

    public void setOverrideMilesOff(String overrideMilesOff) {
        this.overrideMilesOff = overrideMilesOff;
    }

    public void setPaymentScreenReviewedOnly(String paymentScreenReviewedOnly) {
        this.paymentScreenReviewedOnly = paymentScreenReviewedOnly;
    }

    public void setProjectCodeMandatory(String projectCodeMandatory) {
        this.projectCodeMandatory = projectCodeMandatory;
    }

    public void setReferenceMandatory(String referenceMandatory) {
        this.referenceMandatory = referenceMandatory;
    }

    public void setRequiredMemoOff(String requiredMemoOff) {
        this.requiredMemoOff = requiredMemoOff;
    }

    public void setRoundTripsOff(String roundTripsOff) {
        this.roundTripsOff = roundTripsOff;
    }

    /**
     * Gson ignores accessors and reads and writes fields directly, so logic added to a setter or
     * getter does not run during parsing.
     */
    public void setShowNewTripScreen(String showNewTripScreen) {
        this.showNewTripScreen = showNewTripScreen;
    }
}
