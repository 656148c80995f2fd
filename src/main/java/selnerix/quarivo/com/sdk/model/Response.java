/*
 * Status block that Gson reads from a server reply's "result" object, holding error_code,
 * error_message and logged. ResultResponse and the address wrappers read errorCode and logged to
 * decide success and forced logout, and AddressInfoResult extends it to add a payload.
 */
package selnerix.quarivo.com.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {

    /**
     * Boxed so that a missing key stays null; the hasError checks count null as an error.
     */
    @Expose
    @SerializedName("error_code")
    private Integer errorCode;
    @Expose
    @SerializedName("error_message")
    private String errorMessage;
    /**
     * The logoutUser checks look for 0 here together with errorCode 1.
     */
    @Expose
    @SerializedName("logged")
    private Integer logged;

    @Override
    public String toString() {
        return "Response{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", logged=" + logged +
                '}';
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getLogged() {
        return logged;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLogged(Integer logged) {
        this.logged = logged;
    }
}
