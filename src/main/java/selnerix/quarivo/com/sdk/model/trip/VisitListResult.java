/*
 * Top-level Gson wrapper for a visit list response. It reads error and login state from the
 * wrapped VisitList by the same rules as Trips.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitListResult {

  @Expose
  @SerializedName("result")
  private VisitList result;

  public boolean hasError() {
    return ( result == null || result.getErrorCode() == null || result.getErrorCode() != 0 );
  }

  /**
   * True only when logged is 0 and the error code is 1; any null along the way gives false rather
   * than throwing.
   */
  public boolean logoutUser() {
    return ( result != null && result.getLogged() != null
        && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1 );
  }

  public VisitList getResult() {
    return result;
  }

  public void setResult(VisitList result) {
    this.result = result;
  }
}
