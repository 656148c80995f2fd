/*
 * Reads the "advanced_custom_fields" array into AdvancedCustomField objects alongside the shared
 * Response fields, and the list is null if the key is absent.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class AdvancedCustomFieldResult extends Response {

    @Expose
    @SerializedName("advanced_custom_fields")
    private List<AdvancedCustomField> advancedCustomFields;

    public List<AdvancedCustomField> getAdvancedCustomFields() {
        return advancedCustomFields;
    }
}
