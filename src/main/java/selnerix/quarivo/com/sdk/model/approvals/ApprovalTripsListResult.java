/*
 * Result body of a trips approval list: limit and offset describe the slice returned, user_cards
 * holds one TripUserCard per user, and summary_card and filters come alongside, with Response's
 * error fields inherited. Unlike the expense counterpart, every field has a setter, so a caller
 * can build or merge results itself.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApprovalTripsListResult extends Response {
    /**
     * A string, unlike limit and offset, so parse it before comparing it with them.
     */
    @Expose
    @SerializedName("total_user_cards")
    private String totalUserCards;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    @Expose
    @SerializedName("offset")
    private Integer offset;
    /**
     * Null when the key is absent, so check before iterating or adding.
     */
    @Expose
    @SerializedName("user_cards")
    private List<TripUserCard> userCards;
    @Expose
    @SerializedName("summary_card")
    private TripsSummaryCard summaryCard;
    @Expose
    @SerializedName("filters")
    private Filters filters;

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

    public String getTotalUserCards() {
        return totalUserCards;
    }

    public List<TripUserCard> getUserCards() {
        return userCards;
    }

    /**
     * Setters assign without validation, so limit and offset can be set to values that disagree
     * with userCards.
     */
    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setSummaryCard(TripsSummaryCard summaryCard) {
        this.summaryCard = summaryCard;
    }

    public void setTotalUserCards(String totalUserCards) {
        this.totalUserCards = totalUserCards;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * here.
     */
    public void setUserCards(List<TripUserCard> userCards) {
        this.userCards = userCards;
    }
}
