/*
 * Address record that Gson fills from the server's snake_case keys, plus camelCase keys for the
 * captured coordinates. It is Serializable, so the whole object, including its nested Division,
 * Department and ProjectCode lists, can be written with Java serialization. Two static helpers
 * turn the ADDRESS_TYPE_* strings into display labels, one for trips and one for visits, each with
 * its own fallback. creationAddressType and offlineAddress carry no Gson annotations and are meant
 * to be set locally through their setters.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressInfoData implements Serializable {

    /**
     * Each value equals its constant's name; the helpers below switch on these exact strings, so
     * changing a value changes which label an address gets.
     */
    public static final String ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED = "ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED";
    /**
     * Neither helper has a case for this constant or for ADDRESS_TYPE_SEARCH, so both fall back to
     * the default labels.
     */
    public static final String ADDRESS_TYPE_CAPTURED = "ADDRESS_TYPE_CAPTURED";
    public static final String ADDRESS_TYPE_MANUAL = "ADDRESS_TYPE_MANUAL";
    public static final String ADDRESS_TYPE_NEARBY = "ADDRESS_TYPE_NEARBY";
    public static final String ADDRESS_TYPE_SEARCH = "ADDRESS_TYPE_SEARCH";
    public static final String ADDRESS_TYPE_HOME = "ADDRESS_TYPE_HOME";
    public static final String ADDRESS_TYPE_WORK = "ADDRESS_TYPE_WORK";

    /**
     * getAddressId turns null into "", unlike the other getters.
     */
    @Expose
    @SerializedName("address_id")
    private String addressId;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("address_type")
    private String addressType;
    @Expose
    @SerializedName("address_name")
    private String addressName;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("address2")
    private String address2;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("zip")
    private String zip;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("clientno")
    private String clientno;
    @Expose
    @SerializedName("project_code")
    private String projectCode;
    /**
     * Boxed so that an absent key stays null rather than 0.0.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * Kept apart from latitude and read from a camelCase key, unlike the snake_case keys around
     * it; toString leaves it out.
     */
    @Expose
    @SerializedName("capturedLatitude")
    private Double capturedLatitude;

    @Expose
    @SerializedName("capturedLongitude")
    private Double capturedLongitude;

    private String creationAddressType;

    private boolean offlineAddress;

    @Expose
    @SerializedName("accuracy")
    private String accuracy;
    @Expose
    @SerializedName("user_modified")
    private String userModified;
    @Expose
    @SerializedName("division_id")
    private String divisionId;
    @Expose
    @SerializedName("department_id")
    private String departmentId;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("contact_first_name")
    private String contactFirstName;
    @Expose
    @SerializedName("contact_last_name")
    private String contactLastName;
    @Expose
    @SerializedName("address_status")
    private String addressStatus;
    @Expose
    @SerializedName("active_date")
    private String activeDate;
    @Expose
    @SerializedName("term_date")
    private String termDate;
    @Expose
    @SerializedName("inactive_date")
    private String inactiveDate;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("display_google_button")
    private Integer displayGoogleButton;
    /**
     * Starts as an empty list so that a new instance never returns null here; a parsed key or a
     * setter can still replace the list, including with null.
     */
    @Expose
    @SerializedName("divisions")
    private List<Division> divisions = new ArrayList<>();
    @Expose
    @SerializedName("departments")
    private List<Department> departments = new ArrayList<>();
    @Expose
    @SerializedName("project_codes")
    private List<ProjectCode> projectCodes = new ArrayList<>();

    /**
     * Returns "Original Selection" for null and for any type without a case. For example,
     * ADDRESS_TYPE_MANUAL gives "Original Selection" here but "Manually Entered Address" from
     * getAddressTypeForVisit.
     */
    public static String getAddressTypeForTrip(String addressType) {
        String addressTypeTitle = "Original Selection";
        // This check must stay: a switch on a null String throws NullPointerException.
        if (addressType == null) {
            return addressTypeTitle;
        }
        // A String switch matches with equals, so the match is exact and case-sensitive.
        switch (addressType) {
            case ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED:
                addressTypeTitle = "Captured Address";
                break;
            case AddressInfoData.ADDRESS_TYPE_HOME:
                addressTypeTitle = "Home";
                break;
            case AddressInfoData.ADDRESS_TYPE_WORK:
                addressTypeTitle = "Work";
                break;
        }
        return addressTypeTitle;
    }

    /**
     * The fallback is "Route Destination Address".
     * ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED has no case here, so it gets that fallback
     * instead of "Captured Address".
     */
    public static String getAddressTypeForVisit(String addressType) {
        String addressTypeTitle = "Route Destination Address";
        if (addressType == null) {
            return addressTypeTitle;
        }
        switch (addressType) {
            case AddressInfoData.ADDRESS_TYPE_MANUAL:
                addressTypeTitle = "Manually Entered Address";
                break;
            case AddressInfoData.ADDRESS_TYPE_NEARBY:
                addressTypeTitle = "Nearby Address";
                break;
            case AddressInfoData.ADDRESS_TYPE_HOME:
                addressTypeTitle = "Home";
                break;
            case AddressInfoData.ADDRESS_TYPE_WORK:
                addressTypeTitle = "Work";
                break;
        }
        return addressTypeTitle;
    }

    /**
     * Leaves out the captured coordinates and offlineAddress; each list prints through its
     * elements' toString, and a Department prints only its name.
     */
    @Override
    public String toString() {
        return "AddressInfoData{" +
                "addressId='" + addressId + '\'' +
                ", userId='" + userId + '\'' +
                ", addressType='" + addressType + '\'' +
                ", addressName='" + addressName + '\'' +
                ", address='" + address + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                ", location='" + location + '\'' +
                ", clientno='" + clientno + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy='" + accuracy + '\'' +
                ", userModified='" + userModified + '\'' +
                ", divisionId='" + divisionId + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", contactFirstName='" + contactFirstName + '\'' +
                ", contactLastName='" + contactLastName + '\'' +
                ", addressStatus='" + addressStatus + '\'' +
                ", activeDate='" + activeDate + '\'' +
                ", termDate='" + termDate + '\'' +
                ", inactiveDate='" + inactiveDate + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayGoogleButton=" + displayGoogleButton +
                ", divisions=" + divisions +
                ", departments=" + departments +
                ", projectCodes=" + projectCodes +
                ", creationAddressType='" + creationAddressType + '\'' +
                '}';
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    /**
     * The only getter that substitutes a value: null becomes "", so callers can compare the result
     * without a null check.
     */
    public String getAddressId() {
        return addressId == null ? "" : addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressStatus() {
        return addressStatus;
    }

    public String getAddressType() {
        return addressType;
    }

    public Double getCapturedLatitude() {
        return capturedLatitude;
    }

    public Double getCapturedLongitude() {
        return capturedLongitude;
    }

    public String getCity() {
        return city;
    }

    public String getClientno() {
        return clientno;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public String getCreationAddressType() {
        return creationAddressType;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who edits it changes this object.
     */
    public List<Department> getDepartments() {
        return departments;
    }

    public Integer getDisplayGoogleButton() {
        return displayGoogleButton;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    /**
     * Like getDepartments, returns the live list.
     */
    public List<Division> getDivisions() {
        return divisions;
    }

    public String getInactiveDate() {
        return inactiveDate;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProjectCode() {
        return projectCode;
    }

    /**
     * Returns the live list; it may be null after setProjectCodes(null).
     */
    public List<ProjectCode> getProjectCodes() {
        return projectCodes;
    }

    public String getState() {
        return state;
    }

    public String getTermDate() {
        return termDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserModified() {
        return userModified;
    }

    public String getZip() {
        return zip;
    }

    public boolean isOfflineAddress() {
        return offlineAddress;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddressStatus(String addressStatus) {
        this.addressStatus = addressStatus;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCapturedLatitude(Double capturedLatitude) {
        this.capturedLatitude = capturedLatitude;
    }

    public void setCapturedLongitude(Double capturedLongitude) {
        this.capturedLongitude = capturedLongitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientno(String clientno) {
        this.clientno = clientno;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    /**
     * The only way this field gets a value, since it has no Gson mapping.
     */
    public void setCreationAddressType(String creationAddressType) {
        this.creationAddressType = creationAddressType;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Stores the given reference as is; a null argument replaces the default empty list.
     */
    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public void setDisplayGoogleButton(Integer displayGoogleButton) {
        this.displayGoogleButton = displayGoogleButton;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    /**
     * Same as setDepartments: the reference is kept as is, and null is allowed.
     */
    public void setDivisions(List<Division> divisions) {
        this.divisions = divisions;
    }

    public void setInactiveDate(String inactiveDate) {
        this.inactiveDate = inactiveDate;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOfflineAddress(boolean offlineAddress) {
        this.offlineAddress = offlineAddress;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /**
     * Same rule as the other list setters: no copy is made and null is accepted.
     */
    public void setProjectCodes(List<ProjectCode> projectCodes) {
        this.projectCodes = projectCodes;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTermDate(String termDate) {
        this.termDate = termDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserModified(String userModified) {
        this.userModified = userModified;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
