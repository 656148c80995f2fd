/*
 * Holds the login response's "result" object, filled by Gson, and derives status checks from it:
 * error, forced logout and two-factor settings. Each check null-guards the nested objects, so a
 * missing result gives the error or default answer instead of throwing.
 */
package selnerix.quarivo.com.sdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import selnerix.quarivo.com.sdk.model.login.LoginResult;

public class User implements Serializable {

    @SerializedName("result")
    @Expose
    private LoginResult mLoginResult;

    public boolean hasError() {
        // A missing result or missing error code counts as an error; only error code 0 is success.
        return mLoginResult == null || mLoginResult.getErrorCode() == null || mLoginResult.getErrorCode() != 0;
    }

    // The user must be logged out when the result reports "not logged" together with error code 1
    public boolean logoutUser(){
        return (mLoginResult != null && mLoginResult.getLogged() != null && mLoginResult.getLogged() == 0 && mLoginResult.getErrorCode() != null && mLoginResult.getErrorCode() == 1);
    }

    @Override
    public String toString() {
        return "User{" +
                "mLoginResult=" + mLoginResult +
                '}';
    }

    public boolean isUser2faMandatory() {
        // True only for the string "1", case ignored; missing settings or a missing flag mean not
        // mandatory.
        return mLoginResult != null && mLoginResult.getUserSettings() != null && mLoginResult.getUserSettings().getUser2fa() != null && mLoginResult.getUserSettings().getUser2fa().equalsIgnoreCase("1");
    }

    public int getType2fa() {
        // Defaults to 1: the result is 0 only when type2fa is exactly "0", so a missing value or
        // "2" both give 1.
        return mLoginResult != null && mLoginResult.getUserSettings() != null && mLoginResult.getUserSettings().getType2fa() != null && mLoginResult.getUserSettings().getType2fa().equalsIgnoreCase("0") ? 0 : 1;
    }

    public LoginResult getLoginResult() {
        return mLoginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.mLoginResult = loginResult;
    }

}
