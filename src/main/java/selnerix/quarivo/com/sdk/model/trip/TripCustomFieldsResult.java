/*
 * Reads the "custom_fields" array into CustomField objects next to the inherited Response fields,
 * and a missing key leaves it null.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class TripCustomFieldsResult extends Response {

    @Expose
    @SerializedName("custom_fields")
    private List<CustomField> customFields;

    public List<CustomField> getCustomFields() {
        return customFields;
    }
}
