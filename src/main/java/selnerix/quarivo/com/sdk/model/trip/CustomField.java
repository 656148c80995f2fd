/*
 * Describes one trip custom field as read from a response: its id, label, type, required flag,
 * dropdown data, size and value limits, date rules and default. Every member is a String with a
 * getter and no setter, so callers must parse numbers and flags themselves.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so instances can pass through Java serialization, and every field is a String,
 * which serializes as it is.
 */
public class CustomField implements Serializable {

    @Expose
    @SerializedName("custom_field_id")
    private String customFieldId;

    @Expose
    @SerializedName("custom_field_label")
    private String customFieldLabel;

    @Expose
    @SerializedName("custom_field_type")
    private String customFieldType;

    @Expose
    @SerializedName("custom_field_required")
    private String customFieldRequired;

    @Expose
    @SerializedName("is_dropdown")
    private String isDropdown;

    /**
     * Unlike AdvancedCustomField, dropdown values arrive here as one string rather than a map, so
     * any splitting into options happens outside this class.
     */
    @Expose
    @SerializedName("dropdown_values")
    private String dropdownValues;

    @Expose
    @SerializedName("max_size")
    private String maxSize;

    @Expose
    @SerializedName("min_value")
    private String minValue;

    /**
     * Kept as text, so parse before comparing, because as strings "9" sorts after "10".
     */
    @Expose
    @SerializedName("max_value")
    private String maxValue;

    @Expose
    @SerializedName("decimal_places")
    private String decimalPlaces;

    @Expose
    @SerializedName("allow_past_date")
    private String allowPastDate;

    @Expose
    @SerializedName("allow_future_date")
    private String allowFutureDate;

    @Expose
    @SerializedName("default_value")
    private String defaultValue;

    public String getCustomFieldId() {
        return customFieldId;
    }

    public String getCustomFieldLabel() {
        return customFieldLabel;
    }

    public String getCustomFieldType() {
        return customFieldType;
    }

    public String getCustomFieldRequired() {
        return customFieldRequired;
    }

    public String getIsDropdown() {
        return isDropdown;
    }

    public String getDropdownValues() {
        return dropdownValues;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public String getAllowPastDate() {
        return allowPastDate;
    }

    public String getAllowFutureDate() {
        return allowFutureDate;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
