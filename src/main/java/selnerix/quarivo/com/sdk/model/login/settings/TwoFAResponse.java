/*
 * Wraps the parsed "result" object and reduces it to one error check.
 */
package selnerix.quarivo.com.sdk.model.login.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.login.TwoFAResult;

public class TwoFAResponse {

    @SerializedName("result")
    @Expose
    private TwoFAResult result;

    /**
     * True unless a result exists with error code 0. The null tests come first, so unboxing cannot
     * throw.
     */
    public boolean hasError(){
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    public TwoFAResult getResult() {
        return result;
    }


}
