/*
 * Wraps the "result" of a trip-creation reply, a CreatedTripResponse carrying the new trip id,
 * with the same error and logout checks as the other result wrappers.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedTripResult {

    @SerializedName("result")
    @Expose
    private CreatedTripResponse result;

    /**
     * A null result or null error code is treated as an error, as is any code other than 0.
     */
    public boolean hasError(){
        return  (result == null || result.getErrorCode() == null || !result.getErrorCode().equals(0));
    }

    /**
     * Logout is signalled only by logged 0 together with error code 1.
     */
    public boolean logoutUser(){
        return  (result != null && result.getLogged() != null &&
                result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1);
    }

    public CreatedTripResponse getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CreatedTripResponse{" +
                "result=" + result +
                '}';
    }
}
