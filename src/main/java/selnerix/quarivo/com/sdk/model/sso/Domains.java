/*
 * Wraps the "result" of a domains response and judges it by its codes.
 */
package selnerix.quarivo.com.sdk.model.sso;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Domains {

    @Expose
    @SerializedName("result")
    private DomainsResult result;

    public DomainsResult getResult() {
        return result;
    }

    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        // Returns false whenever result, logged or code is missing, so a partial response never
        // triggers a logout.
        return result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1;
    }
}
