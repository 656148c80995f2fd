/*
 * Decodes a two-factor reply whose code sits in a nested "2fa" object, and unwraps it through
 * getCode.
 */
package selnerix.quarivo.com.sdk.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class TwoFAResult extends Response {

    @SerializedName("2fa")
    @Expose
    private TwoFACode twoFa;

    /**
     * Returns null when the "2fa" object or its code is absent, otherwise the code string.
     */
    public String getCode() {
        return twoFa != null
                && twoFa.code != null
                ? twoFa.getCode()
                : null;
    }

    public class TwoFACode {
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }


    /**
     * Always returns false, whatever the reply held.
     */
    public boolean hasError() {
        return false;
    }

}
