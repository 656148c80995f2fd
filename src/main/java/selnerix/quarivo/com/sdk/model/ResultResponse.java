/*
 * Top-level Gson shape for replies that carry only a "result" status object, which UserUsecase
 * returns for most calls; hasError and logoutUser turn its codes into booleans.
 */
package selnerix.quarivo.com.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    @Expose
    @SerializedName("result")
    private Response result;

    public ResultResponse() {
        super();
    }

    public ResultResponse(Response result) {
        this.result = result;
    }

    /**
     * Success needs a result whose errorCode is exactly 0; a missing result, a missing code or any
     * other value, such as 2, counts as an error.
     */
    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    /**
     * True only for logged 0 with errorCode 1; for example, logged 1 with errorCode 1 is an error
     * but not a logout, and any null field gives false.
     */
    public boolean logoutUser() {
        return result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1;
    }

    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + result +
                '}';
    }

    public Response getResult() {
        return result;
    }
}
