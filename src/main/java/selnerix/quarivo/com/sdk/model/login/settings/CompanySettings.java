/*
 * Holds company-level options from the login reply: feature switches, labels, password rules,
 * distance settings and support contact details, each filled by Gson from its JSON key. Switches
 * arrive with mixed types, some Integer and some String, so each must be tested in the form its
 * field declares. A few fields, such as allowSearchPlaces, company2fa and minPasswordLength, have
 * getters but no setters, so within this class they are written only by Gson's field binding.
 * Every field stays null when its key is absent.
 */
package selnerix.quarivo.com.sdk.model.login.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanySettings implements Serializable {
    /**
     * The JSON key is the upper-case COMPNAME itself, so field, key and accessors all keep that
     * spelling.
     */
    @SerializedName("COMPNAME")
    @Expose
    private String COMPNAME;
    /**
     * Bound to "show_quick_check", not to a key matching the field name. The field can be renamed
     * freely, but the annotation string must stay as it is for the value to be read.
     */
    @SerializedName("show_quick_check")
    @Expose
    private Integer showQuickCapture;

    /**
     * LoginResult.isTripLoggerAvailable returns true without reading this value.
     */
    @SerializedName("show_trip_logger")
    @Expose
    private Integer showTripLogger;

    /**
     * The key spelling "completition" must match the server's text character for character; any
     * change to it leaves the field null.
     */
    @SerializedName("track_video_training_completition")
    @Expose
    private String trackVideoTrainingCompletition;
    @SerializedName("show_checkin")
    @Expose
    private Integer showCheckin;
    @SerializedName("show_visit_tracking")
    @Expose
    private Integer showVisitTracking;
    /**
     * Feature switches are a mix of String (featureExpenses, featureTrips) and Integer
     * (showCheckin, showVisitTracking). A check such as equals(1) only fits the Integer ones.
     */
    @SerializedName("feature_expenses")
    @Expose
    private String featureExpenses;
    @SerializedName("feature_trips")
    @Expose
    private String featureTrips;
    @SerializedName("allow_search_places")
    @Expose
    private Integer allowSearchPlaces;
    @SerializedName("allow_update_work_address")
    @Expose
    private String allowUpdateWorkAddress;
    @SerializedName("allow_radius_change")
    @Expose
    private Integer allowRadiusChange;
    @SerializedName("company_2fa")
    @Expose
    private String company2fa;
    @SerializedName("project_code_label")
    @Expose
    private String projectCodeLabel;
    @SerializedName("job_costing_label")
    @Expose
    private String jobCostingLabel;

    /**
     * The expiry switch and its day count are kept as separate fields and are not combined here,
     * so callers read both.
     */
    @SerializedName("password_expire")
    @Expose
    private Integer passwordExpire;
    @SerializedName("password_expire_days")
    @Expose
    private Integer passwordExpireDays;
    @SerializedName("min_password_length")
    @Expose
    private Integer minPasswordLength;

    @SerializedName("log_statistics")
    @Expose
    private Integer logStatistics;

    /**
     * Two distance-unit options coexist: allowKm (Integer, key "allow_km") and companyAllowKm
     * (String, key "company_allow_km"). Neither is derived from the other.
     */
    @SerializedName("allow_km")
    @Expose
    private Integer allowKm;

    @SerializedName("company_allow_km")
    @Expose
    private String companyAllowKm;

    /**
     * The only floating-point setting; a Float rather than float, so an absent key reads as null
     * instead of 0.0.
     */
    @SerializedName("marker_distance")
    @Expose
    private Float markerDistance;

    /**
     * Five support contact strings filled from the company settings block of the login reply,
     * independent of the separate SupportResult reply.
     */
    @SerializedName("support_name")
    @Expose
    private String supportName;
    @SerializedName("support_url")
    @Expose
    private String supportUrl;
    @SerializedName("support_phone")
    @Expose
    private String supportPhone;
    @SerializedName("support_email")
    @Expose
    private String supportEmail;
    @SerializedName("support_subject")
    @Expose
    private String supportSubject;

    @SerializedName("visit_tracker_integration")
    @Expose
    private String visitTrackerIntegration;
    /**
     * Bound to "allow_turn_by_turn_directions" although the field and accessors say show; keep the
     * annotation string when renaming.
     */
    @SerializedName("allow_turn_by_turn_directions")
    @Expose
    private Integer showTurnByTurnDirections;


    /**
     * Getters return stored values as they are, with no defaults, so unboxing an absent Integer or
     * Float such as getAllowKm() into a primitive throws NullPointerException.
     */
    public Integer getAllowKm() {
        return allowKm;
    }

    public Integer getAllowRadiusChange() {
        return allowRadiusChange;
    }

    public Integer getAllowSearchPlaces() {
        return allowSearchPlaces;
    }

    public String getAllowUpdateWorkAddress() {
        return allowUpdateWorkAddress;
    }

    public String getCOMPNAME() {
        return COMPNAME;
    }

    public String getCompany2fa() {
        return company2fa;
    }

    public String getCompanyAllowKm() {
        return companyAllowKm;
    }

    public String getFeatureExpenses() {
        return featureExpenses;
    }

    public String getFeatureTrips() {
        return featureTrips;
    }

    public String getJobCostingLabel() {
        return jobCostingLabel;
    }

    public Integer getLogStatistics() {
        return logStatistics;
    }

    public Float getMarkerDistance() {
        return markerDistance;
    }

    public Integer getMinPasswordLength() {
        return minPasswordLength;
    }

    public Integer getPasswordExpire() {
        return passwordExpire;
    }

    public Integer getPasswordExpireDays() {
        return passwordExpireDays;
    }

    public String getProjectCodeLabel() {
        return projectCodeLabel;
    }

    public Integer getShowCheckin() {
        return showCheckin;
    }

    public Integer getShowQuickCapture() {
        return showQuickCapture;
    }

    public Integer getShowTripLogger() {
        return showTripLogger;
    }

    public Integer getShowTurnByTurnDirections() {
        return showTurnByTurnDirections;
    }

    public Integer getShowVisitTracking() {
        return showVisitTracking;
    }

    public String getSupportName() {
        return supportName;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getSupportSubject() {
        return supportSubject;
    }

    public String getTrackVideoTrainingCompletition() {
        return trackVideoTrainingCompletition;
    }

    public String getVisitTrackerIntegration() {
        return visitTrackerIntegration;
    }

    /**
     * Setters replace one field each and perform no range or format checks; for example,
     * setMarkerDistance accepts a negative value.
     */
    public void setAllowKm(Integer allowKm) {
        this.allowKm = allowKm;
    }

    public void setAllowRadiusChange(Integer allowRadiusChange) {
        this.allowRadiusChange = allowRadiusChange;
    }

    public void setAllowUpdateWorkAddress(String allowUpdateWorkAddress) {
        this.allowUpdateWorkAddress = allowUpdateWorkAddress;
    }

    public void setCOMPNAME(String COMPNAME) {
        this.COMPNAME = COMPNAME;
    }

    public void setCompanyAllowKm(String companyAllowKm) {
        this.companyAllowKm = companyAllowKm;
    }

    public void setFeatureExpenses(String featureExpenses) {
        this.featureExpenses = featureExpenses;
    }

    public void setFeatureTrips(String featureTrips) {
        this.featureTrips = featureTrips;
    }

    public void setJobCostingLabel(String jobCostingLabel) {
        this.jobCostingLabel = jobCostingLabel;
    }

    public void setLogStatistics(Integer logStatistics) {
        this.logStatistics = logStatistics;
    }

    public void setMarkerDistance(Float markerDistance) {
        this.markerDistance = markerDistance;
    }

    public void setPasswordExpire(Integer passwordExpire) {
        this.passwordExpire = passwordExpire;
    }

    public void setPasswordExpireDays(Integer passwordExpireDays) {
        this.passwordExpireDays = passwordExpireDays;
    }

    public void setProjectCodeLabel(String projectCodeLabel) {
        this.projectCodeLabel = projectCodeLabel;
    }

    public void setShowCheckin(Integer showCheckin) {
        this.showCheckin = showCheckin;
    }

    /**
     * The parameter is named showQuickCaptures but assigns showQuickCapture, whose JSON key is
     * "show_quick_check".
     */
    public void setShowQuickCapture(Integer showQuickCaptures) {
        this.showQuickCapture = showQuickCaptures;
    }

    public void setShowTripLogger(Integer showTripLogger) {
        this.showTripLogger = showTripLogger;
    }

    public void setShowTurnByTurnDirections(Integer showTurnByTurnDirections) {
        this.showTurnByTurnDirections = showTurnByTurnDirections;
    }

    public void setShowVisitTracking(Integer showVisitTracking) {
        this.showVisitTracking = showVisitTracking;
    }

    public void setVisitTrackerIntegration(String visitTrackerIntegration) {
        this.visitTrackerIntegration = visitTrackerIntegration;
    }

    public void setSupportName(String supportName) {
        this.supportName = supportName;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public void setSupportSubject(String supportSubject) {
        this.supportSubject = supportSubject;
    }
}
