/*
 * Wraps a response's "result" object and reduces it to an error check and a logout check.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Addresses {

    @Expose
    @SerializedName("result")
    private AddressListResult result;

    public AddressListResult getResult() {
        return result;
    }

    public boolean hasError() {
        // A missing result or code counts as an error, and only a code of exactly 0 passes.
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public boolean logoutUser() {
        return result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1;
    }
}
