/*
 * Inner reply object carrying the "support" contact block; CompanyContactInformationResponse holds
 * it as its result and checks the error code it inherits from Response.
 */
package selnerix.quarivo.com.sdk.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class SupportResult extends Response {
    @SerializedName("support")
    @Expose
    private CompanyContactInformation support;

    public CompanyContactInformation getSupport() {
        return support;
    }

    public void setSupport(CompanyContactInformation support) {
        this.support = support;
    }
}
