/*
 * Adds a numeric "duplicate" flag to the Response fields.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class CheckTripDuplicateResult extends Response {

    @Expose
    @SerializedName("duplicate")
    private int duplicate;

    public int getDuplicate() {
        return duplicate;
    }

    public boolean isDuplicate() {
        // Only the value 1 counts, so 0, 2 or a missing key (left at the int default of 0) gives
        // false.
        return duplicate == 1;
    }
}
