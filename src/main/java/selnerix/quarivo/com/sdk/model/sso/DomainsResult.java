/*
 * Holds the "domains" array as plain strings beside the inherited Response fields, and it is null
 * if the key is missing.
 */
package selnerix.quarivo.com.sdk.model.sso;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class DomainsResult extends Response {

    @Expose
    @SerializedName("domains")
    private List<String> domains;

    public List<String> getDomains() {
        return domains;
    }
}
