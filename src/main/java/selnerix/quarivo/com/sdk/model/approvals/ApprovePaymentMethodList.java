/*
 * Gson wrapper holding the "result" object of a payment method list response, with a check on its
 * error code.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovePaymentMethodList {
	
	@Expose
	@SerializedName("result")
	private ApprovePaymentMethodListResult result;

	public ApprovePaymentMethodListResult getResult() {
		return result;
	}
	
	/**
	 * A missing result or error code counts as an error, as does any code other than 0.
	 */
	public boolean hasError() {
		return !(result != null && result.getErrorCode() != null && result.getErrorCode() == 0);
	}
}
