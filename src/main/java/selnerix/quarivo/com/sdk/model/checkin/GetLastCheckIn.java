package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the last check-in call; the payload is under "result".
 */
public class GetLastCheckIn {

    @SerializedName("result")
    @Expose
    private GetLastCheckInResponse result;

    /**
     * Checks if the response has any problem for CheckIn
     *
     * @return false if has not problem
     */
    public boolean hasError() {
        // Only error code 0 counts as success; a missing result or code is an error.
        return this.result == null || this.result.getErrorCode() == null || this.result.getErrorCode() != 0;
    }

    /**
     * It's used to check warnings errors for GetLastCheckIn response
     *
     * @return true if is only a warning error
     */
    public boolean isJustWarningError() {
        // This checks only the check-in id, so a response can match both this and hasError. The
        // comparison ignores case and never throws on a null id.
        return this.result != null && this.result.getCheckInId() != null && this.result.getCheckInId().equalsIgnoreCase("0");
    }

    public boolean logoutUser() {
        // Logout applies only for logged 0 with error code 1; null fields give false.
        return this.result != null && this.result.getLogged() != null && this.result.getLogged() == 0 && this.result.getErrorCode() != null && this.result.getErrorCode() == 1;
    }

    @Override
    public String toString() {
        return "GetLastCheckIn{" +
                "GetLastCheckIn=" + result +
                '}';
    }

    public GetLastCheckInResponse getResult() {
        return result;
    }
}
