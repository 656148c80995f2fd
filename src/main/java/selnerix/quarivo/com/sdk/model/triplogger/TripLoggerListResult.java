/*
 * Wraps a paged trip-list reply under "result" with the same error and logout checks as the other
 * wrappers, and is marked Serializable.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripLoggerListResult implements Serializable {


    @SerializedName("result")
    @Expose
    private TripLoggerList result;

    /**
     * A missing result or error code, or any code other than 0, reports an error.
     */
    public boolean hasError(){
        return  (result == null || result.getErrorCode() == null || !result.getErrorCode().equals(0));
    }

    /**
     * True only for logged 0 with error code 1; a null field gives false.
     */
    public boolean logoutUser(){
        return  (result != null && result.getLogged() != null &&
                result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1);
    }

    public TripLoggerList getResult() {
        return result;
    }

    public void setResult(TripLoggerList result) {
        this.result = result;
    }

}
