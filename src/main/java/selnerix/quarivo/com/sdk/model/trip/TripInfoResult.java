/*
 * Adds one "trip_info" object, parsed into TripInfo, to the shared Response fields, and it is null
 * when the key is missing.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class TripInfoResult extends Response {

    @Expose
    @SerializedName("trip_info")
    private TripInfo tripInfo;

    public TripInfo getTripInfo() {
        return tripInfo;
    }
}
