/*
 * Carries the "references" array of Reference entries on top of the Response fields, and it is
 * null when the key is absent.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ReferenceListResult extends Response {

    @Expose
    @SerializedName("references")
    private List<Reference> references;

    public List<Reference> getReferences() {
        return references;
    }
}
