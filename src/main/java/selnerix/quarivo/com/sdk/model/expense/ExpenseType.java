/*
 * Describes one selectable expense type: its id and name, a unit with its description, a maximum
 * value, a threshold and two further settings, all kept as Strings from the JSON. Values such as
 * the maximum and threshold must be parsed by callers, which must also handle null when a key is
 * missing. Serializable, so it fits inside the Serializable ExpenseInfoData.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseType implements Serializable {

    @Expose
    @SerializedName("expense_type_id")
    private String expenseTypeId;

    @Expose
    @SerializedName("expense_type")
    private String expenseType;

    @Expose
    @SerializedName("expense_unit")
    private String expenseUnit;

    @Expose
    @SerializedName("expense_unit_description")
    private String expenseUnitDescription;

    @Expose
    @SerializedName("expense_max_value")
    private String expenseMaxValue;

    @Expose
    @SerializedName("expense_threshold")
    private String expenseThreshold;

    /**
     * Same key name as in ExpenseInfoData, but read here per type.
     */
    @Expose
    @SerializedName("expense_receipt")
    private String expenseReceipt;

    @Expose
    @SerializedName("expense_select")
    private String expenseSelect;

    public String getExpenseTypeId() {
        return expenseTypeId;
    }

    public String getExpenseType() {
        return expenseType;
    }

    public String getExpenseUnit() {
        return expenseUnit;
    }

    public String getExpenseUnitDescription() {
        return expenseUnitDescription;
    }

    public String getExpenseMaxValue() {
        return expenseMaxValue;
    }

    public String getExpenseThreshold() {
        return expenseThreshold;
    }

    public String getExpenseReceipt() {
        return expenseReceipt;
    }

    public String getExpenseSelect() {
        return expenseSelect;
    }
}
