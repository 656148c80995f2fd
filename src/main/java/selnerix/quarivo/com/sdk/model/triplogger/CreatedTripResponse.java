/*
 * Extends the shared Response with the "trip_id" string that Gson reads from a trip-creation
 * reply, alongside the inherited error fields.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class CreatedTripResponse extends Response{

    @SerializedName("trip_id")
    @Expose
    private String tripId;

    public String getTripId() {
        return tripId;
    }

}
