/*
 * Holds a list of trips with totals for miles and amount, both as strings, beside the Response
 * fields.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class TripResult extends Response {

    @Expose
    @SerializedName("trips")
    private List<Trip> trips;

    /**
     * Sent as text, so it must be parsed before any arithmetic, because "10" plus "5" concatenates
     * to "105".
     */
    @Expose
    @SerializedName("total_miles")
    private String totalMiles;

    @Expose
    @SerializedName("total_amount")
    private String totalAmount;

    public List<Trip> getTrips() {
        return trips;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
