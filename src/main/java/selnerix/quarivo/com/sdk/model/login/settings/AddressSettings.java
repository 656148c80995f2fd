/*
 * Carries the address options of a login reply as Gson maps them from snake_case keys, with one
 * plain getter and setter per field. Most values stay as raw strings, and showAddresses stays an
 * Integer, so any flag meaning is left to the caller. A key missing from the JSON leaves its field
 * null.
 */
package selnerix.quarivo.com.sdk.model.login.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable; every field is a String or Integer, so Java serialization can write the
 * whole object.
 */
public class AddressSettings implements Serializable{
    /**
     * The only numeric option here; a fractional JSON value such as 1.5 makes Gson reject the
     * reply.
     */
    @SerializedName("show_addresses")
    @Expose
    private Integer showAddresses;
    @SerializedName("display_address_project_code")
    @Expose
    private String displayAddressProjectCode;
    /**
     * Stored as text rather than a boolean: the getter hands back the server's exact string, so
     * callers test it by string comparison.
     */
    @SerializedName("display_address_client_no")
    @Expose
    private String displayAddressClientNo;
    @SerializedName("allow_non_us_addresses")
    @Expose
    private String allowNonUsAddresses;
    @SerializedName("require_address_project_code")
    @Expose
    private String requireAddressProjectCode;
    @SerializedName("allow_blank_client_no")
    @Expose
    private String allowBlankClientNo;
    @SerializedName("allow_duplicate_client_no")
    @Expose
    private String allowDuplicateClientNo;
    /**
     * The three label fields hold caption text passed through unchanged; null when the key is
     * absent.
     */
    @SerializedName("address_name_label")
    @Expose
    private String addressNameLabel;
    @SerializedName("location_label")
    @Expose
    private String locationLabel;
    @SerializedName("client_no_label")
    @Expose
    private String clientNoLabel;

    /**
     * The getters below return the stored reference with no defaulting, so each may be null.
     */
    public String getAddressNameLabel() {
        return addressNameLabel;
    }

    public String getAllowBlankClientNo() {
        return allowBlankClientNo;
    }

    public String getAllowDuplicateClientNo() {
        return allowDuplicateClientNo;
    }

    public String getAllowNonUsAddresses() {
        return allowNonUsAddresses;
    }

    public String getClientNoLabel() {
        return clientNoLabel;
    }

    public String getDisplayAddressClientNo() {
        return displayAddressClientNo;
    }

    public String getDisplayAddressProjectCode() {
        return displayAddressProjectCode;
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    public String getRequireAddressProjectCode() {
        return requireAddressProjectCode;
    }

    public Integer getShowAddresses() {
        return showAddresses;
    }

    /**
     * Setters overwrite a single field and do no validation; they are how code other than Gson
     * changes these options.
     */
    public void setAddressNameLabel(String addressNameLabel) {
        this.addressNameLabel = addressNameLabel;
    }

    public void setAllowBlankClientNo(String allowBlankClientNo) {
        this.allowBlankClientNo = allowBlankClientNo;
    }

    public void setAllowDuplicateClientNo(String allowDuplicateClientNo) {
        this.allowDuplicateClientNo = allowDuplicateClientNo;
    }

    public void setAllowNonUsAddresses(String allowNonUsAddresses) {
        this.allowNonUsAddresses = allowNonUsAddresses;
    }

    public void setClientNoLabel(String clientNoLabel) {
        this.clientNoLabel = clientNoLabel;
    }

    public void setDisplayAddressClientNo(String displayAddressClientNo) {
        this.displayAddressClientNo = displayAddressClientNo;
    }

    public void setDisplayAddressProjectCode(String displayAddressProjectCode) {
        this.displayAddressProjectCode = displayAddressProjectCode;
    }

    public void setLocationLabel(String locationLabel) {
        this.locationLabel = locationLabel;
    }

    public void setRequireAddressProjectCode(String requireAddressProjectCode) {
        this.requireAddressProjectCode = requireAddressProjectCode;
    }

    public void setShowAddresses(Integer showAddresses) {
        this.showAddresses = showAddresses;
    }
}
