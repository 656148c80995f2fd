/*
 * Result body of an expense approvals list: limit and offset describe the slice returned,
 * user_cards holds one card per user, and summary_card and filters arrive beside them, with
 * Response's error fields inherited. All fields are getter-only and null when their key is
 * missing.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApprovalExpensesListResult extends Response {
    /**
     * Arrives as a string, unlike limit and offset, so parse it before comparing with them.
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
     * Null when the key is absent, so check before iterating.
     */
    @Expose
    @SerializedName("user_cards")
    private List<ExpenseUserCard> userCards;
    @Expose
    @SerializedName("summary_card")
    private ExpensesSummaryCard summaryCard;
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

    public ExpensesSummaryCard getSummaryCard() {
        return summaryCard;
    }

    public String getTotalUserCards() {
        return totalUserCards;
    }

    public List<ExpenseUserCard> getUserCards() {
        return userCards;
    }
}
