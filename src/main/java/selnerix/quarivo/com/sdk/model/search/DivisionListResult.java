/*
 * Carries the "divisions" array next to the inherited Response fields, and with no initializer a
 * missing key leaves the list null.
 */
package selnerix.quarivo.com.sdk.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.address.Division;

public class DivisionListResult extends Response {

    @Expose
    @SerializedName("divisions")
    private List<Division> divisions;

    public List<Division> getDivisions() {
        return divisions;
    }
}
