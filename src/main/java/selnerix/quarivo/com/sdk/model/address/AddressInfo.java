/*
 * Top-level Gson reply whose "result" is an AddressInfoResult, so status and address data arrive
 * together. It repeats ResultResponse's success and logout rules because its result field has a
 * different type.
 */
package selnerix.quarivo.com.sdk.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressInfo {

    @Expose
    @SerializedName("result")
    private AddressInfoResult result;

    /**
     * Only errorCode 0 counts as success; a null result counts as an error, so check this before
     * reading getResult().
     */
    public boolean hasError() {
        return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
    }

    /**
     * Needs both logged 0 and errorCode 1; any null along the way yields false.
     */
    public boolean logoutUser() {
        return result != null && result.getLogged() != null && result.getLogged() == 0 &&
                result.getErrorCode() != null && result.getErrorCode() == 1;
    }

    public AddressInfoResult getResult() {
        return result;
    }

    public void setResult(AddressInfoResult result) {
        this.result = result;
    }
}
