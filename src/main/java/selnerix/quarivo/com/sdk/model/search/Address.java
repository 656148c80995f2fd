/*
 * Describes one saved address: ids and names, the street, city, state and zip parts, coordinates,
 * several account-related Strings, and a flag for offline addresses. Unlike most models here it
 * has a setter for every field, so callers can build or edit an Address after Gson fills it, and
 * all values change in place. Serializable, so an edited instance can be passed by Java
 * serialization as a whole.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    @Expose
    @SerializedName("address_id")
    private String addressId;

    @Expose
    @SerializedName("address_name")
    private String addressName;

    /**
     * address_name, address_real_name, display_name and address_display are four separate Strings;
     * nothing here derives one from another, so each must be set on its own.
     */
    @Expose
    @SerializedName("address_real_name")
    private String addressRealName;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    @SerializedName("address_display")
    private String addressDisplay;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("zip")
    private String zip;

    /**
     * Double, so a missing latitude or longitude reads as null, not 0; unbox only after a null
     * check.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * accuracy and user_modified are Strings as sent; their meaning is left to callers.
     */
    @Expose
    @SerializedName("accuracy")
    private String accuracy;

    @Expose
    @SerializedName("user_modified")
    private String userModified;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * clientno, project_code, user_id and location_id are kept as Strings; none is parsed or
     * checked here.
     */
    @Expose
    @SerializedName("clientno")
    private String clientno;

    @Expose
    @SerializedName("project_code")
    private String projectCode;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("location_id")
    private String locationId;

    @Expose
    @SerializedName("creation_address_type")
    private String creationAddressType;

    /**
     * Primitive boolean, so a missing key or a JSON null both leave it false.
     */
    @Expose
    @SerializedName("offline_address")
    private boolean offlineAddress;

    public String getAddressId() {
        return addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressRealName() {
        return addressRealName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddressDisplay() {
        return addressDisplay;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getUserModified() {
        return userModified;
    }

    public String getLocation() {
        return location;
    }

    public String getClientno() {
        return clientno;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getCreationAddressType() {
        return creationAddressType;
    }

    public boolean isOfflineAddress() {
        return offlineAddress;
    }

    /**
     * Setters write fields directly with no checks, so null or empty values are stored as given
     * and later getters return them unchanged.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddressRealName(String addressRealName) {
        this.addressRealName = addressRealName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAddressDisplay(String addressDisplay) {
        this.addressDisplay = addressDisplay;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Accepts null; a later getLatitude then returns null too.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setUserModified(String userModified) {
        this.userModified = userModified;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setClientno(String clientno) {
        this.clientno = clientno;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setCreationAddressType(String creationAddressType) {
        this.creationAddressType = creationAddressType;
    }

    public void setOfflineAddress(boolean offlineAddress) {
        this.offlineAddress = offlineAddress;
    }
}
