/*
 * Wraps the "result" of a trip custom fields request and checks it for errors and logout.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripCustomFields {

    @Expose
    @SerializedName("result")
    private TripCustomFieldsResult result;

    public TripCustomFieldsResult getResult() {
        return result;
    }

    public boolean hasError() {
        // A missing result or code counts as an error, and so does any code other than 0.
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        return result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1;
    }
}
