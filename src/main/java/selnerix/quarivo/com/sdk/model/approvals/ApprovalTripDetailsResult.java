/*
 * Result body of a trip-details reply; Gson maps trip_details into a TripInfo beside Response
 * fields and leaves it null if absent.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class ApprovalTripDetailsResult extends Response {
    @SerializedName("trip_details")
    @Expose
    private TripInfo tripDetails;

    public TripInfo getTripDetails() {
        return tripDetails;
    }
}
