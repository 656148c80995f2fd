/*
 * Holds the "result" object Gson reads from a visit-creation reply and derives two flags from its
 * error code and logged fields.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateVisitResult {

    @SerializedName("result")
    @Expose
    private VisitResponse result;

    /**
     * A missing result or missing error code counts as an error, so only an error code equal to 0
     * passes.
     */
    public boolean hasError(){
        return  (result == null ||  result.getErrorCode() == null ||  !result.getErrorCode().equals(0));
    }

    /**
     * True only when logged is 0 and the error code is 1; each null check comes before the
     * comparison it guards.
     */
    public boolean logoutUser(){
        return  (result != null && result.getLogged() != null &&
                result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1);
    }

    public VisitResponse getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + result +
                '}';
    }


}
