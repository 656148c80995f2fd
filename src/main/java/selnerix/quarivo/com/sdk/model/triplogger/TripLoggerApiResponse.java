/*
 * Wraps a single trip's info reply: Gson fills result with a TripLoggerInfoResult, whose trip_info
 * holds the TripLoggerInfo.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripLoggerApiResponse {


    @SerializedName("result")
    @Expose
    private TripLoggerInfoResult result;

    /**
     * Also true when result is absent, so a body without "result" reads as failed before any field
     * is touched.
     */
    public boolean hasError(){
        return  (result == null || result.getErrorCode() == null || !result.getErrorCode().equals(0));
    }

    /**
     * Only logged 0 with error code 1 asks for logout; a null in either field gives false.
     */
    public boolean logoutUser(){
        return  (result != null && result.getLogged() != null &&
                result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1);
    }

    public TripLoggerInfoResult getResult() {
        return result;
    }

    /**
     * The setter lets a reply be built in code rather than only parsed.
     */
    public void setResult(TripLoggerInfoResult result) {
        this.result = result;
    }


}
