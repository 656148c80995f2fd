/*
 * Gson result that holds payment_methods as ApproveNameId items, next to the Response fields. The
 * list is null when the key is missing.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApprovePaymentMethodListResult extends Response {

    @Expose
    @SerializedName("payment_methods")
    private List<ApproveNameId> paymentMethods;

    public List<ApproveNameId> getPaymentMethods() {
        return paymentMethods;
    }
}
