/*
 * Holds one user's account data parsed from a JSON object: identity strings, home and work address
 * blocks with coordinates, access flags, 2fa fields, organisation ids and a language list. Gson
 * fills the private fields by reflection using each @SerializedName key, so the key string decides
 * the mapping, and a changed key leaves its field null. Values are stored as received, almost all
 * as raw strings, and the one derived value is isBKP, which turns the "bkp" string into a boolean.
 * Several fields have getters only, so within this class only deserialization fills them, while
 * the rest also have plain setters.
 */
package selnerix.quarivo.com.sdk.model.login.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so Java derives one from the fields and non-private
 * methods, and changing either makes earlier serialized streams fail with InvalidClassException.
 * Serializing also needs the elements in captionLanguages to be serializable at runtime.
 */
public class UserSettings implements Serializable {
    /**
     * Upper-case keys such as this one and UNAME must match the JSON exactly, since Gson compares
     * key names case-sensitively.
     */
    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("TC")
    @Expose
    private String TC;
    @SerializedName("UNAME")
    @Expose
    private String UNAME;
    /**
     * The JSON key keeps its underscores while the field drops them. Only the annotation ties the
     * two together, so the field can be renamed but the key cannot change.
     */
    @SerializedName("ALLOW_ADD_TO_COMPANY_ADDRESS_BOOK")
    @Expose
    private String ALLOWADDTOCOMPANYADDRESSBOOK;
    @SerializedName("ALLOW_COMPANY_ADDRESS_BOOK_USAGE")
    @Expose
    private String ALLOWCOMPANYADDRESSBOOKUSAGE;
    @SerializedName("DENY_ADD_TO_PERSONAL_ADDRESS_BOOK")
    @Expose
    private String DENYADDTOPERSONALADDRESSBOOK;
    /**
     * First and last name have getters only, so nothing in this class writes them after parsing.
     */
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("need_confirm_home_address")
    @Expose
    private String needConfirmHomeAddress;
    @SerializedName("home_accuracy")
    @Expose
    private String homeAccuracy;
    /**
     * Coordinates are boxed Double, null when the key is absent or JSON null, so check before
     * unboxing. Any JSON number, whole or fractional, parses.
     */
    @SerializedName("home_lat")
    @Expose
    private Double homeLat;
    @SerializedName("home_long")
    @Expose
    private Double homeLong;
    /**
     * Modified markers, like the need_confirm fields, are plain strings, and no method here turns
     * them into booleans, unlike bkp.
     */
    @SerializedName("home_user_modified")
    @Expose
    private String homeUserModified;
    @SerializedName("home_address")
    @Expose
    private String homeAddress;
    @SerializedName("home_city")
    @Expose
    private String homeCity;
    @SerializedName("home_state")
    @Expose
    private String homeState;
    @SerializedName("home_zip")
    @Expose
    private String homeZip;
    @SerializedName("cellphone")
    @Expose
    private String cellphone;
    @SerializedName("need_confirm_work_address")
    @Expose
    private String needConfirmWorkAddress;
    @SerializedName("work_accuracy")
    @Expose
    private String workAccuracy;
    /**
     * Same Double rules as homeLat and homeLong.
     */
    @SerializedName("work_lat")
    @Expose
    private Double workLat;
    @SerializedName("work_long")
    @Expose
    private Double workLong;
    @SerializedName("work_user_modified")
    @Expose
    private String workUserModified;
    @SerializedName("work_address")
    @Expose
    private String workAddress;
    @SerializedName("work_city")
    @Expose
    private String workCity;
    @SerializedName("work_state")
    @Expose
    private String workState;
    @SerializedName("work_zip")
    @Expose
    private String workZip;
    @SerializedName("job_costing")
    @Expose
    private String jobCosting;
    @SerializedName("need_confirm_email_password")
    @Expose
    private String needConfirmEmailPassword;
    /**
     * The JSON key says update_email_address while the field and its accessors say ChangeEmail, so
     * code searching by key must look for the annotation value.
     */
    @SerializedName("allow_update_email_address")
    @Expose
    private String allowChangeEmail;
    @SerializedName("allow_change_password")
    @Expose
    private String allowChangePassword;
    /**
     * Integer, so a fractional JSON value such as 2.5 makes Gson throw, and an absent key gives
     * null.
     */
    @SerializedName("user_level")
    @Expose
    private Integer userLevel;
    @SerializedName("change_password_after_reset")
    @Expose
    private String changePasswordAfterReset;
    @SerializedName("closed_caption_default")
    @Expose
    private String closedCaptionDefault;
    @SerializedName("preferred_language")
    @Expose
    private String preferredLanguage;
    /**
     * This pair, the division and department fields, and logoutTimeMobile have no setters.
     */
    @SerializedName("allow_trip_entry_screens")
    @Expose
    private String allowTripEntryScreens;
    @SerializedName("allow_expense_entry_screens")
    @Expose
    private String allowExpenseEntryScreens;
    /**
     * The explicit null equals the default. A missing or null "languages" key leaves null rather
     * than an empty list, so check before iterating.
     */
    @SerializedName("languages")
    @Expose
    private List<CaptionLanguage> captionLanguages = null;
    /**
     * Raw flag string, of which isBKP is the boolean reading.
     */
    @SerializedName("bkp")
    @Expose
    private String bkp;
    @SerializedName("password_last_change")
    @Expose
    private String passwordLastChange;
    /**
     * Kept as text and never parsed here, so a caller needing a number converts it and must handle
     * text that doesn't parse.
     */
    @SerializedName("mobile_inactivity_logout")
    @Expose
    private String mobileInactivityLogout;
    @SerializedName("division_id")
    @Expose
    private String divisionId;
    @SerializedName("division_name")
    @Expose
    private String divisionName;
    @SerializedName("department_id")
    @Expose
    private String departmentId;
    @SerializedName("department_name")
    @Expose
    private String departmentName;
    @SerializedName("logout_time_mobile")
    @Expose
    private String logoutTimeMobile;
    /**
     * Both 2fa values are kept as raw strings and have setters, and nothing here checks one
     * against the other.
     */
    @SerializedName("user_2fa")
    @Expose
    private String user2fa;
    @SerializedName("type_2fa")
    @Expose
    private String type2fa;

    /**
     * Only the exact text "1" gives true, while null, "0", "true", " 1" and "" all give false. The
     * null test runs first, so equalsIgnoreCase is never called on null.
     */
    public boolean isBKP(){
        return bkp != null && bkp.equalsIgnoreCase("1");
    }

    public String getALLOWADDTOCOMPANYADDRESSBOOK() {
        return ALLOWADDTOCOMPANYADDRESSBOOK;
    }

    public String getALLOWCOMPANYADDRESSBOOKUSAGE() {
        return ALLOWCOMPANYADDRESSBOOKUSAGE;
    }

    public String getAllowChangeEmail() {
        return allowChangeEmail;
    }

    public String getAllowChangePassword() {
        return allowChangePassword;
    }

    public String getAllowExpenseEntryScreens() {
        return allowExpenseEntryScreens;
    }

    public String getAllowTripEntryScreens() {
        return allowTripEntryScreens;
    }

    public String getBkp() {
        return bkp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this object
     * when the list is mutable.
     */
    public List<CaptionLanguage> getCaptionLanguages() {
        return captionLanguages;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getChangePasswordAfterReset() {
        return changePasswordAfterReset;
    }

    public String getClosedCaptionDefault() {
        return closedCaptionDefault;
    }

    public String getDENYADDTOPERSONALADDRESSBOOK() {
        return DENYADDTOPERSONALADDRESSBOOK;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHomeAccuracy() {
        return homeAccuracy;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getHomeCity() {
        return homeCity;
    }

    /**
     * Returns null when "home_lat" was absent, so arithmetic on it must check first.
     */
    public Double getHomeLat() {
        return homeLat;
    }

    public Double getHomeLong() {
        return homeLong;
    }

    public String getHomeState() {
        return homeState;
    }

    public String getHomeUserModified() {
        return homeUserModified;
    }

    public String getHomeZip() {
        return homeZip;
    }

    public String getID() {
        return ID;
    }

    public String getJobCosting() {
        return jobCosting;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoutTimeMobile() {
        return logoutTimeMobile;
    }

    public String getMobileInactivityLogout() {
        return mobileInactivityLogout;
    }

    public String getNeedConfirmEmailPassword() {
        return needConfirmEmailPassword;
    }

    public String getNeedConfirmHomeAddress() {
        return needConfirmHomeAddress;
    }

    public String getNeedConfirmWorkAddress() {
        return needConfirmWorkAddress;
    }

    public String getPasswordLastChange() {
        return passwordLastChange;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public String getTC() {
        return TC;
    }

    public String getType2fa() {
        return type2fa;
    }

    public String getUNAME() {
        return UNAME;
    }

    public String getUser2fa() {
        return user2fa;
    }

    /**
     * The value is boxed, so comparing two results with == compares references, not values,
     * outside the small cached Integer range.
     */
    public Integer getUserLevel() {
        return userLevel;
    }

    public String getWorkAccuracy() {
        return workAccuracy;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getWorkCity() {
        return workCity;
    }

    public Double getWorkLat() {
        return workLat;
    }

    public Double getWorkLong() {
        return workLong;
    }

    public String getWorkState() {
        return workState;
    }

    public String getWorkUserModified() {
        return workUserModified;
    }

    public String getWorkZip() {
        return workZip;
    }

    /**
     * The parameter name differs from the upper-case field, so the assignment works without this.
     * The setter stores any value unchecked.
     */
    public void setALLOWADDTOCOMPANYADDRESSBOOK(String allowAddToCompanyAddressBook) {
        ALLOWADDTOCOMPANYADDRESSBOOK = allowAddToCompanyAddressBook;
    }

    public void setALLOWCOMPANYADDRESSBOOKUSAGE(String allowCompanyAddressBookUsage) {
        ALLOWCOMPANYADDRESSBOOKUSAGE = allowCompanyAddressBookUsage;
    }

    /**
     * Writes the field bound to the "allow_update_email_address" key, despite the method name.
     */
    public void setAllowChangeEmail(String allowChangeEmail) {
        this.allowChangeEmail = allowChangeEmail;
    }

    public void setAllowChangePassword(String allowChangePassword) {
        this.allowChangePassword = allowChangePassword;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setChangePasswordAfterReset(String changePasswordAfterReset) {
        this.changePasswordAfterReset = changePasswordAfterReset;
    }

    public void setClosedCaptionDefault(String closedCaptionDefault) {
        this.closedCaptionDefault = closedCaptionDefault;
    }

    public void setDENYADDTOPERSONALADDRESSBOOK(String denyAddToPersonalAddressBook) {
        DENYADDTOPERSONALADDRESSBOOK = denyAddToPersonalAddressBook;
    }

    public void setHomeAccuracy(String homeAccuracy) {
        this.homeAccuracy = homeAccuracy;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    /**
     * Accepts null, which the getter then returns.
     */
    public void setHomeLat(Double homeLat) {
        this.homeLat = homeLat;
    }

    public void setHomeLong(Double homeLong) {
        this.homeLong = homeLong;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    /**
     * Replaces the stored marker without touching homeAddress or the coordinates, so updating an
     * address means calling each related setter.
     */
    public void setHomeUserModified(String homeUserModified) {
        this.homeUserModified = homeUserModified;
    }

    public void setHomeZip(String homeZip) {
        this.homeZip = homeZip;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJobCosting(String jobCosting) {
        this.jobCosting = jobCosting;
    }

    public void setMobileInactivityLogout(String mobileInactivityLogout) {
        this.mobileInactivityLogout = mobileInactivityLogout;
    }

    public void setNeedConfirmEmailPassword(String needConfirmEmailPassword) {
        this.needConfirmEmailPassword = needConfirmEmailPassword;
    }

    public void setNeedConfirmHomeAddress(String needConfirmHomeAddress) {
        this.needConfirmHomeAddress = needConfirmHomeAddress;
    }

    public void setNeedConfirmWorkAddress(String needConfirmWorkAddress) {
        this.needConfirmWorkAddress = needConfirmWorkAddress;
    }

    public void setPasswordLastChange(String passwordLastChange) {
        this.passwordLastChange = passwordLastChange;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setTC(String TC) {
        this.TC = TC;
    }

    public void setType2fa(String type2fa) {
        this.type2fa = type2fa;
    }

    public void setUNAME(String UNAME) {
        this.UNAME = UNAME;
    }

    public void setUser2fa(String user2fa) {
        this.user2fa = user2fa;
    }

    /**
     * Accepts null, and no range is enforced.
     */
    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setWorkAccuracy(String workAccuracy) {
        this.workAccuracy = workAccuracy;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public void setWorkLat(Double workLat) {
        this.workLat = workLat;
    }

    public void setWorkLong(Double workLong) {
        this.workLong = workLong;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public void setWorkUserModified(String workUserModified) {
        this.workUserModified = workUserModified;
    }

    public void setWorkZip(String workZip) {
        // Like all accessors, this setter is bypassed by Gson, which reads and writes fields
        // directly.
        this.workZip = workZip;
    }
}
