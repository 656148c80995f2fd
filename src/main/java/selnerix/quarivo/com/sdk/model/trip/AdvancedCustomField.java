/*
 * Describes one configurable field read from a response: its id, label, type, required flag,
 * dropdown setup, default and real values, value limits, date rules and attached file. Every value
 * except the dropdown map arrives as a String, so callers must parse numbers and flags themselves.
 * The dropdown map is the only member with a setter, so it is the only part a caller can replace
 * after parsing.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class AdvancedCustomField implements Serializable {

    @Expose
    @SerializedName("advanced_custom_field_id")
    private String advancedCustomFieldId;

    @Expose
    @SerializedName("advanced_custom_field_label")
    private String advancedCustomFieldLabel;

    @Expose
    @SerializedName("advanced_custom_field_type")
    private String advancedCustomFieldType;

    @Expose
    @SerializedName("advanced_custom_field_required")
    private String advancedCustomFieldRequired;

    @Expose
    @SerializedName("is_dropdown")
    private String isDropdown;

    @Expose
    @SerializedName("parent_dropdown_id")
    private String parentDropdownId;

    /**
     * A LinkedHashMap keeps its entries in the order Gson reads them from the JSON object, so
     * iterating over the map follows the order the server sent.
     */
    @Expose
    @SerializedName("dropdown_values")
    private LinkedHashMap<String, String> dropdownValues;

    @Expose
    @SerializedName("default_value")
    private String defaultValue;

    @Expose
    @SerializedName("real_default_value")
    private String realDefaultValue;

    @Expose
    @SerializedName("real_value")
    private String realValue;

    /**
     * The limits are kept as text and must be parsed before comparing, because as strings "9"
     * sorts after "10".
     */
    @Expose
    @SerializedName("min_value")
    private String minValue;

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
    @SerializedName("max_size")
    private String maxSize;

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("download_folder")
    private String downloadFolder;

    public String getAdvancedCustomFieldId() {
        return advancedCustomFieldId;
    }

    public String getAdvancedCustomFieldLabel() {
        return advancedCustomFieldLabel;
    }

    public String getAdvancedCustomFieldType() {
        return advancedCustomFieldType;
    }

    public String getAdvancedCustomFieldRequired() {
        return advancedCustomFieldRequired;
    }

    public String getIsDropdown() {
        return isDropdown;
    }

    public String getParentDropdownId() {
        return parentDropdownId;
    }

    /**
     * Returns the field itself rather than a copy, so edits made through the returned map change
     * this object.
     */
    public LinkedHashMap<String, String> getDropdownValues() {
        return dropdownValues;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getRealDefaultValue() {
        return realDefaultValue;
    }

    public String getRealValue() {
        return realValue;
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

    public String getMaxSize() {
        return maxSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    /**
     * Stores the caller's map reference as it is, without copying it, so later changes to that map
     * show up through this field.
     */
    public void setDropdownValues(LinkedHashMap<String, String> dropdownValues) {
        this.dropdownValues = dropdownValues;
    }
}
