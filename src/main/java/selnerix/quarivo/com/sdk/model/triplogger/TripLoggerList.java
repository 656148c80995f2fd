/*
 * Holds one page of logged trips together with paging values and totals from the reply, on top of
 * the shared Response error fields. The totals are kept as unparsed strings.
 */
package selnerix.quarivo.com.sdk.model.triplogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class TripLoggerList extends Response {

    /**
     * limit is a String while offset is an Integer, so combining them for paging needs a parse
     * first.
     */
    @SerializedName("limit")
    @Expose
    private String limit;
    @SerializedName("total_miles")
    @Expose
    private String totalMiles;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    /**
     * Boxed, so it is null when the reply omits "offset".
     */
    @SerializedName("offset")
    @Expose
    private Integer offset;
    /**
     * Initialised to an empty list, so a reply without "trips" leaves an empty list rather than
     * null; setTrips can still store null.
     */
    @SerializedName("trips")
    @Expose
    private List<TripLoggerInfo> trips = new ArrayList<TripLoggerInfo>();

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public List<TripLoggerInfo> getTrips() {
        return trips;
    }

    public void setTrips(List<TripLoggerInfo> trips) {
        this.trips = trips;
    }


    /**
     * Prints trips first, then the paging values and totals.
     */
    @Override
    public String toString() {
        return "TripLoggerList{" +
                "trips=" + trips +
                ", limit='" + limit + '\'' +
                ", totalMiles='" + totalMiles + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", offset=" + offset +
                '}';
    }



}
