/*
 * Top-level Gson reply whose "result" is a GoogleAddressValidateResult; its getErrorCode and
 * getLogged feed the same success and logout rules that ResultResponse uses.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleAddressValidate {

    @Expose
    @SerializedName("result")
    private GoogleAddressValidateResult result;

    /**
     * Only errorCode 0 counts as success; a null result also counts as an error.
     */
    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    /**
     * True only when logged is 0 and errorCode is 1, with nulls giving false.
     */
    public boolean logoutUser() {
        return result != null && result.getLogged() != null && result.getLogged() == 0 &&
                result.getErrorCode() != null && result.getErrorCode() == 1;
    }

    /**
     * Delegates to the result's own toString, and prints "null" when there is no result.
     */
    @Override
    public String toString() {
        return "GoogleAddressValidate{" +
                "result=" + result +
                '}';
    }

    public GoogleAddressValidateResult getResult() {
        return result;
    }

    public void setResult(GoogleAddressValidateResult result) {
        this.result = result;
    }
}
