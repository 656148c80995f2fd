/*
 * Extends Response with one "visit_id" string read from JSON, which is null when the response
 * lacks the key.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class VisitResponse extends Response {

    @Expose
    @SerializedName("visit_id")
    private String visitId;

    public String getVisitId() {
        return visitId;
    }
}
