/*
 * Result body listing individual ApprovalExpense cards with limit, offset, summary_card and
 * filters; unlike ApprovalExpensesListResult it carries no total count.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class ApprovalUserExpensesListResult extends Response {
    @Expose
    @SerializedName("limit")
    private Integer limit;
    @Expose
    @SerializedName("offset")
    private Integer offset;
    /**
     * Each card is a full ApprovalExpense; null when the key is missing, so check before
     * iterating.
     */
    @Expose
    @SerializedName("expense_cards")
    private List<ApprovalExpense> expenseCards;
    @Expose
    @SerializedName("summary_card")
    private ExpensesSummaryCard summaryCard;
    @Expose
    @SerializedName("filters")
    private Filters filters;

    public List<ApprovalExpense> getExpenseCards() {
        return expenseCards;
    }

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
}
