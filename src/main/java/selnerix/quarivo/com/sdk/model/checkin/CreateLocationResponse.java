/*
 * Result body of a create-location reply: Response supplies the error and logged codes, and this
 * class adds the new location id.
 */
package selnerix.quarivo.com.sdk.model.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class CreateLocationResponse extends Response {

    /**
     * Boxed Integer, so it stays null when the reply omits "location_id".
     */
    @SerializedName("location_id")
    @Expose
    private Integer locationId;

    @Override
    public String toString() {
        return "CreateLocationResponse{" +
                "locationId=" + locationId +
                '}';
    }

    public Integer getLocationId() {
        return locationId;
    }
}
