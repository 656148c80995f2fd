/*
 * Holds the custom-field list of an expense custom-fields response, reusing the CustomField type
 * from the trip model.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.trip.CustomField;

public class ExpenseCustomFieldsResult extends Response {
    @Expose
    @SerializedName("custom_fields")
    private List<CustomField> expenseCustomFields;

    /**
     * A missing "custom_fields" key yields an immutable empty list, so callers can loop without a
     * null check but cannot add to the returned list.
     */
    public List<CustomField> getExpenseCustomFields() {
        return expenseCustomFields == null ? Collections.<CustomField>emptyList() : expenseCustomFields;
    }

    public void setExpenseCustomFields(List<CustomField> expenseCustomFields) {
        this.expenseCustomFields = expenseCustomFields;
    }
}
