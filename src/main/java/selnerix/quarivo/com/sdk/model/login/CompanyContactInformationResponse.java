/*
 * Wraps the JSON "result" object of a company contact reply, whose SupportResult carries the
 * support details.
 */
package selnerix.quarivo.com.sdk.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyContactInformationResponse implements Serializable {
    @SerializedName("result")
    @Expose
    private SupportResult result;

    /**
     * True unless a result with error code exactly 0 exists: 0 gives false, 3 or null gives true.
     * The null checks come before the compare, so the unboxing never throws.
     */
    public boolean hasError() {
        return result == null
                || result.getErrorCode() == null
                || result.getErrorCode() != 0;
    }

    public SupportResult getResult() {
        return result;
    }

    public void setResult(SupportResult result) {
        this.result = result;
    }
}
