/*
 * Wraps the "result" object of an expense custom-fields response and reports an error unless a
 * result with error code 0 is present.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseCustomFields {
    @Expose
    @SerializedName("result")
    private ExpenseCustomFieldsResult result;

    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public ExpenseCustomFieldsResult getResult() {
        return result;
    }

    public void setResult(ExpenseCustomFieldsResult result) {
        this.result = result;
    }
}
