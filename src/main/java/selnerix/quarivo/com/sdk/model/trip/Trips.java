/*
 * Wraps the "result" object of a trip response read by Gson, and reports whether the call failed
 * and whether the server marks the user as logged out.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Trips {

    @SerializedName("result")
    @Expose
    private TripResult result;

    public boolean hasError() {
        // A missing result or a missing error code counts as an error, so only an explicit code 0
        // is success.
        return ( result == null || result.getErrorCode() == null || result.getErrorCode() != 0 );
    }

  public boolean logoutUser() {
    return ( result != null && result.getLogged() != null
        && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1 );
  }

    public TripResult getResult() {
        return result;
    }

    public void setResult(TripResult result) {
        this.result = result;
    }
}
