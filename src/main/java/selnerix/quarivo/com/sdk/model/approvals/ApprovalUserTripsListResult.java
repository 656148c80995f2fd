/*
 * Gson model for the body of a trips approval response. It carries the applied filters, the paging
 * limit and offset, a summary card and the list of trip cards. It also inherits from Response the
 * error code and logged fields that the wrapper's checks read.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApprovalUserTripsListResult extends Response {

    @SerializedName("filters")
    @Expose
    private Filters filters;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("offset")
    @Expose
    private Integer offset;
    @SerializedName("summary_card")
    @Expose
    private TripsSummaryCard summaryCard;
    /**
     * Mapped from the JSON key "trip_cards"; Gson leaves it null when that key is absent.
     */
    @SerializedName("trip_cards")
    @Expose
    private List<ApprovalTrip> trips;

    public Filters getFilters() {
        return filters;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public TripsSummaryCard getSummaryCard() {
        return summaryCard;
    }

    public List<ApprovalTrip> getTrips() {
        return trips;
    }
}
