/*
 * Carries company settings for expenses as Gson reads them: receipt rules, whether vendor,
 * reference, project code and job costing are shown, limited to a list or mandatory, memo rules
 * and a few others. Every setting is a String exactly as sent, so a caller must compare or parse
 * it to get a flag or a number, and any setting absent from the JSON is null. The class has no
 * setters, so callers cannot change values once Gson fills them.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseSettings implements Serializable {

    @Expose
    @SerializedName("allow_online_receipts")
    private String allowOnlineReceipts;

    @Expose
    @SerializedName("allow_manually_attached_receipts")
    private String allowManuallyAttachedReceipts;

    @Expose
    @SerializedName("allow_expense_without_receipt_but_reason")
    private String allowExpenseWithoutReceiptButReason;

    @Expose
    @SerializedName("display_expense_vendor")
    private String displayExpenseVendor;

    /**
     * Reference, project code and job costing each have three related settings, display,
     * limit-to-list and mandatory, while vendor has only a display one; all are separate Strings
     * and nothing here combines them.
     */
    @Expose
    @SerializedName("display_expense_reference")
    private String displayExpenseReference;

    @Expose
    @SerializedName("display_expense_reference_limit_to_list")
    private String displayExpenseReferenceLimitToList;

    @Expose
    @SerializedName("display_expense_project_code")
    private String displayExpenseProjectCode;

    @Expose
    @SerializedName("display_expense_project_code_limit_to_list")
    private String displayExpenseProjectCodeLimitToList;

    @Expose
    @SerializedName("display_expense_job_costing")
    private String displayExpenseJobCosting;

    @Expose
    @SerializedName("display_expense_job_costing_limit_to_list")
    private String displayExpenseJobCostingLimitToList;

    @Expose
    @SerializedName("expense_reference_mandatory")
    private String expenseReferenceMandatory;

    @Expose
    @SerializedName("expense_project_code_mandatory")
    private String expenseProjectCodeMandatory;

    @Expose
    @SerializedName("expense_job_costing_mandatory")
    private String expenseJobCostingMandatory;

    /**
     * Label text for the reference field, read apart from its display and mandatory settings.
     */
    @Expose
    @SerializedName("expense_reference_label")
    private String expenseReferenceLabel;

    @Expose
    @SerializedName("require_memo_expense")
    private String requireMemoExpense;

    /**
     * The memo maximum is kept as a String; a caller must parse it and decide what null or
     * non-numeric text means.
     */
    @Expose
    @SerializedName("max_memo_field_expense")
    private String maxMemoFieldExpense;

    @Expose
    @SerializedName("duplicate_expense_warning")
    private String duplicateExpenseWarning;

    /**
     * This, download_folder, the placement setting and the threshold setting below are plain
     * Strings too, with no parsing or default applied here.
     */
    @Expose
    @SerializedName("expense_submissions")
    private String expenseSubmissions;

    @Expose
    @SerializedName("download_folder")
    private String downloadFolder;

    @Expose
    @SerializedName("advanced_custom_fields_placement_expenses")
    private String advancedCustomFieldsPlacementExpenses;

    @Expose
    @SerializedName("expense_threshold_notification")
    private String expenseThresholdNotification;

    public String getAllowOnlineReceipts() {
        return allowOnlineReceipts;
    }

    public String getAllowManuallyAttachedReceipts() {
        return allowManuallyAttachedReceipts;
    }

    public String getAllowExpenseWithoutReceiptButReason() {
        return allowExpenseWithoutReceiptButReason;
    }

    public String getDisplayExpenseVendor() {
        return displayExpenseVendor;
    }

    public String getDisplayExpenseReference() {
        return displayExpenseReference;
    }

    public String getDisplayExpenseReferenceLimitToList() {
        return displayExpenseReferenceLimitToList;
    }

    public String getDisplayExpenseProjectCode() {
        return displayExpenseProjectCode;
    }

    public String getDisplayExpenseProjectCodeLimitToList() {
        return displayExpenseProjectCodeLimitToList;
    }

    public String getDisplayExpenseJobCosting() {
        return displayExpenseJobCosting;
    }

    public String getDisplayExpenseJobCostingLimitToList() {
        return displayExpenseJobCostingLimitToList;
    }

    public String getExpenseReferenceMandatory() {
        return expenseReferenceMandatory;
    }

    public String getExpenseProjectCodeMandatory() {
        return expenseProjectCodeMandatory;
    }

    public String getExpenseJobCostingMandatory() {
        return expenseJobCostingMandatory;
    }

    public String getExpenseReferenceLabel() {
        return expenseReferenceLabel;
    }

    public String getRequireMemoExpense() {
        return requireMemoExpense;
    }

    public String getMaxMemoFieldExpense() {
        return maxMemoFieldExpense;
    }

    public String getDuplicateExpenseWarning() {
        return duplicateExpenseWarning;
    }

    public String getExpenseSubmissions() {
        return expenseSubmissions;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public String getAdvancedCustomFieldsPlacementExpenses() {
        return advancedCustomFieldsPlacementExpenses;
    }

    public String getExpenseThresholdNotification() {
        return expenseThresholdNotification;
    }
}
