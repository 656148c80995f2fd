package selnerix.quarivo.com.sdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebContent {
    @SerializedName("result")
    @Expose
    private WebContentResult result;

    /**
     * A missing result or a missing error code counts as an error; only an explicit code of 0 is
     * success.
     */
    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    // The user must be logged out when the result reports "not logged" together with error code 1
    public boolean logoutUser(){
        return (result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1);
    }

    public WebContentResult getResult() {
        return result;
    }
}
