/*
 * Holds the full detail of one expense as Gson reads it from JSON, together with lists of expense
 * types, payment types and custom field definitions, and maps of custom field values. Every
 * scalar, including date, amount and quantity, is kept as the raw String the server sent, so
 * parsing and validation fall to callers. Getters hand back the stored lists and maps themselves,
 * so changes a caller makes to them show up in this object. Keys missing from the JSON leave their
 * fields null.
 */
package selnerix.quarivo.com.sdk.model.expense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import selnerix.quarivo.com.sdk.model.approvals.FlagDetail;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.AttachmentData;
import selnerix.quarivo.com.sdk.model.trip.CustomField;

public class ExpenseInfoData implements Serializable {

    @Expose
    @SerializedName("expense_id")
    private String expenseId;

    @Expose
    @SerializedName("expense_date")
    private String expenseDate;

    /**
     * Amount stays a String; a caller needing arithmetic must parse it and handle null or
     * non-numeric text itself.
     */
    @Expose
    @SerializedName("expense_amount")
    private String expenseAmount;

    @Expose
    @SerializedName("expense_qty")
    private String expenseQty;

    @Expose
    @SerializedName("expense_memo")
    private String expenseMemo;

    @Expose
    @SerializedName("expense_type_id")
    private String expenseTypeId;

    @Expose
    @SerializedName("expense_payment_id")
    private String expensePaymentId;

    /**
     * expense_receipt and expense_receipt_expl are read as two independent Strings; nothing here
     * links one to the other.
     */
    @Expose
    @SerializedName("expense_receipt")
    private String expenseReceipt;

    @Expose
    @SerializedName("expense_receipt_expl")
    private String expenseReceiptExpl;

    @Expose
    @SerializedName("receipt_file_name")
    private String receiptFileName;

    @Expose
    @SerializedName("receipt_number")
    private String receiptNumber;

    @Expose
    @SerializedName("vendor")
    private String vendor;

    @Expose
    @SerializedName("reference")
    private String reference;

    @Expose
    @SerializedName("project_code")
    private String projectCode;

    @Expose
    @SerializedName("job_costing")
    private String jobCosting;

    @Expose
    @SerializedName("rejected_by")
    private String rejectedBy;

    @Expose
    @SerializedName("rejected_memo")
    private String rejectedMemo;

    /**
     * These options sit in the same payload; each entry carries its own expense_type_id, the same
     * key name as expenseTypeId above.
     */
    @Expose
    @SerializedName("expense_types")
    private List<ExpenseType> expenseTypes;

    @Expose
    @SerializedName("expense_payment_types")
    private List<ExpensePaymentType> expensePaymentTypes;

    @Expose
    @SerializedName("custom_fields")
    private List<CustomField> customFields;

    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap for this key; its String pairs
     * keep no order.
     */
    @Expose
    @SerializedName("custom_fields_values")
    private HashMap<String, String> customFieldsValues;

    @Expose
    @SerializedName("advanced_custom_fields")
    private List<AdvancedCustomField> advancedCustomFields;

    @Expose
    @SerializedName("advanced_custom_fields_values")
    private HashMap<String, String> advancedCustomFieldsValues;

    /**
     * Maps a String key to an AttachmentData object, unlike the two value maps above, which hold
     * Strings.
     */
    @Expose
    @SerializedName("advanced_custom_fields_attachment_data")
    private HashMap<String, AttachmentData> advancedCustomFieldsAttachmentsData;

    /**
     * Null when the key is missing, so callers check it before iterating.
     */
    @Expose
    @SerializedName("flag_details")
    private List<FlagDetail> flagDetails;

    public String getExpenseId() {
        return expenseId;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public String getExpenseAmount() {
        return expenseAmount;
    }

    public String getExpenseQty() {
        return expenseQty;
    }

    public String getExpenseMemo() {
        return expenseMemo;
    }

    public String getExpenseTypeId() {
        return expenseTypeId;
    }

    public String getExpensePaymentId() {
        return expensePaymentId;
    }

    public String getExpenseReceipt() {
        return expenseReceipt;
    }

    public String getExpenseReceiptExpl() {
        return expenseReceiptExpl;
    }

    public String getReceiptFileName() {
        return receiptFileName;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getVendor() {
        return vendor;
    }

    public String getReference() {
        return reference;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getJobCosting() {
        return jobCosting;
    }

    public String getRejectedBy() {
        return rejectedBy;
    }

    public String getRejectedMemo() {
        return rejectedMemo;
    }

    public List<ExpenseType> getExpenseTypes() {
        return expenseTypes;
    }

    public List<ExpensePaymentType> getExpensePaymentTypes() {
        return expensePaymentTypes;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public HashMap<String, String> getCustomFieldsValues() {
        return customFieldsValues;
    }

    public List<AdvancedCustomField> getAdvancedCustomFields() {
        return advancedCustomFields;
    }

    public HashMap<String, String> getAdvancedCustomFieldsValues() {
        return advancedCustomFieldsValues;
    }

    public HashMap<String, AttachmentData> getAdvancedCustomFieldsAttachmentsData() {
        return advancedCustomFieldsAttachmentsData;
    }

    public List<FlagDetail> getFlagDetails() {
        return flagDetails;
    }
}
