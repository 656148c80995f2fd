/*
 * Holds the duplicate flag from the check response, on top of the shared Response fields such as
 * error code and logged.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class CheckExpenseDuplicateResult extends Response {

    @SerializedName("is_duplicate")
    @Expose
    private Integer isDuplicate;


    /**
     * Any nonzero value, such as 1, reads as a duplicate; 0 reads as unique.
     */
    public boolean isDuplicate() {
        return isDuplicate != 0;
    }

    public Integer getDuplicate() {
        return isDuplicate;
    }

    public void setIsduplicate(Integer isDuplicate) {
        this.isDuplicate = isDuplicate;
    }
}
