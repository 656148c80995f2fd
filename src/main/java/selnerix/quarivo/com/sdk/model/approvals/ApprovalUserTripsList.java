/*
 * Gson wrapper for the top-level "result" object of a trips approval response, with checks that
 * read its error code and logged flag.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalUserTripsList {
	
	@Expose
	@SerializedName("result")
	private ApprovalUserTripsListResult result;

	public ApprovalUserTripsListResult getResult() {
		return result;
	}
	
	/**
	 * Returns true unless the result and its error code are both present and the code equals 0, so
	 * a missing result counts as an error.
	 */
	public boolean hasError() {
		return !(result != null && result.getErrorCode() != null && result.getErrorCode() == 0);
	}
	
	/**
	 * Returns true only when logged is 0 and the error code is 1; any null value yields false.
	 */
	public boolean logoutUser() {
		return result != null && result.getLogged() != null && result.getLogged() == 0 && result.getErrorCode() != null && result.getErrorCode() == 1;
	}
}
