/*
 * Wraps the result object of a lookup by ZIP and offers two checks on its error and login codes.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoByZip {
    @SerializedName("result")
    @Expose
    private InfoByZipResult result;

    /**
     * A missing result or code counts as an error: code 0 gives false, code 2 or null gives true.
     */
    public boolean hasError() {
        return result == null
                || result.getErrorCode() == null
                || result.getErrorCode() != 0;
    }

    /**
     * Each null check runs first so no Integer is unboxed while null.
     */
    public boolean logoutUser() {
        return result != null
                && result.getLogged() != null
                && result.getLogged() == 0
                && result.getErrorCode() != null
                && result.getErrorCode() == 1;
    }

    public InfoByZipResult getResult() {
        return result;
    }

    public void setResult(InfoByZipResult result) {
        this.result = result;
    }
}
