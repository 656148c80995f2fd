/*
 * Holds one expense record mapped from JSON, with every value kept as a string, plus a list of
 * child expenses and flags that track expansion, selection and repost editing. All state is read
 * and written through plain getters and setters, except selected, which is a public field. Because
 * the class is Serializable, a child list passed to setExpenseChildList must itself be
 * serializable for serialization to succeed.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Expense implements Serializable {

    @Expose
    @SerializedName("expense_id")
    private String expenseId;
    @Expose
    @SerializedName("expense_date")
    private String expenseDate;
    @Expose
    @SerializedName("expense_type")
    private String expenseType;
    @Expose
    @SerializedName("expense_qty")
    private String expenseQty;
    @Expose
    @SerializedName("expense_select")
    private String expenseSelect;
    @Expose
    @SerializedName("expense_amount")
    private String expenseAmount;
    @Expose
    @SerializedName("expense_batchnum")
    private String expenseBatchnum;

    private boolean isExpanded;
    public boolean selected;
    private String repostList;
    /**
     * Child expenses of this record; the list starts empty and is never null unless
     * setExpenseChildList is given null.
     */
    private List<Expense> expenseChildList;

    private boolean showRepostEditText = false;

    /**
     * The list is created here so that getExpenseChildList can be iterated or appended to on any
     * newly built instance.
     */
    public Expense() {
        super();
        expenseChildList = new ArrayList<>();
    }

    /**
     * Prints the JSON fields and repostList only; the children and the flags are left out.
     */
    @Override
    public String toString() {
        return "Expense{" +
                "expenseId='" + expenseId + '\'' +
                ", expenseDate='" + expenseDate + '\'' +
                ", expenseType='" + expenseType + '\'' +
                ", expenseQty='" + expenseQty + '\'' +
                ", expenseSelect='" + expenseSelect + '\'' +
                ", expenseAmount='" + expenseAmount + '\'' +
                ", expenseBatchnum='" + expenseBatchnum + '\'' +
                ", repostList='" + repostList + '\'' +
                '}';
    }

    public String getExpenseAmount() {
        return expenseAmount;
    }

    public String getExpenseBatchnum() {
        return expenseBatchnum;
    }

    /**
     * Returns the live list, so a caller that changes it changes this expense.
     */
    public List<Expense> getExpenseChildList() {
        return expenseChildList;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public String getExpenseId() {
        return expenseId;
    }

    /**
     * Null becomes an empty string, so callers can show or concatenate the quantity without a null
     * check; the other getters return null as stored.
     */
    public String getExpenseQty() {
        return expenseQty==null? "": expenseQty;
    }

    public String getExpenseSelect() {
        return expenseSelect;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public String getRepostList() {
        return repostList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isShowRepostEditText() {
        return showRepostEditText;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setExpenseAmount(String expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public void setExpenseBatchnum(String expenseBatchnum) {
        this.expenseBatchnum = expenseBatchnum;
    }

    public void setExpenseChildList(List<Expense> expenseChildList) {
        this.expenseChildList = expenseChildList;
    }

    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
    }

    public void setExpenseQty(String expenseQty) {
        this.expenseQty = expenseQty;
    }

    public void setExpenseSelect(String expenseSelect) {
        this.expenseSelect = expenseSelect;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public void setRepostList(String repostList) {
        this.repostList = repostList;
    }

    public void setShowRepostEditText(boolean showRepostEditText) {
        this.showRepostEditText = showRepostEditText;
    }
}
