/*
 * Builds and runs an expense-creation form inside a given LinearLayout, then turns what the user
 * entered into a multipart request map. showCreateExpense stores the loaded expense info and fills
 * the header, vendor, memo, optional advanced custom and custom sections in that order. Each
 * created field is recorded in one of three insertion-ordered sets: standard, custom and advanced
 * custom. checkRequiredFields, saveClearExpense and createFieldMap all walk those sets. Choosing
 * an expense type controls whether the amount, quantity and receipt fields are shown.
 * onActivityResult routes picker results back to the header fields and to the advanced custom
 * fields.
 */
package com.quarivo.selnerix.expense.view.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpenseCreateActivity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.expense.view.ExpenseCreateView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.view.CustomFieldsCreator;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;
import com.quarivo.selnerix.widget.fields.MultiRadioFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;
import com.quarivo.selnerix.widget.fields.expense.DropdownWithIdType;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoResult;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentType;
import selnerix.quarivo.com.sdk.model.expense.ExpenseType;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;

public class ExpenseCreateViewHelper implements ExpenseCreateView.Organizer  {
    private static final String TAG = "ExpenseInfoViewHelper";
    /**
     * Constant true, passed to setEnableMode on the date, vendor, quantity, amount, memo and
     * receipt fields.
     */
    private final boolean isEditMode = true;
    /**
     * Root layout; each section is looked up inside it by id, and validation snackbars are
     * anchored to it.
     */
    private LinearLayout fieldsLayout;
    private Context mContext;

    /**
     * Read only when displayMemoBlock builds the receipt field, so it must be set before
     * showCreateExpense runs.
     */
    private View.OnClickListener receiptButtonsListener;
    /**
     * Read at the same time as receiptButtonsListener, so the same ordering rule applies.
     */
    private MultiRadioFieldView.ReceiptOptionSelectedListener receiptOptionSelectedListener;

    /**
     * Standard fields keyed by their field key; insertion order sets the order of validation and
     * of the request parts.
     */
    private Set<FieldView> views = new LinkedHashSet<>();
    /**
     * Custom fields; createFieldMap sends them under custom_fields_values[key].
     */
    private Set<FieldView> customViews = new LinkedHashSet<>();
    /**
     * Advanced custom fields; they are also searched by parent id to reload dependent dropdowns.
     */
    private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();

    private DropdownWithIdType mExpenseTypeDropdownWithIdType;
    private DateFieldView mDateFieldView;
    private EditTextFieldView mJobCostingsTextFieldView;

    private EditTextFieldView mExpesenTypeUnitDescription;

    private EditTextFieldView mProjectCodesTextFieldView;
    private EditTextFieldView mExpenseAmountFieldView;

    private MultiRadioFieldView mReceiptRadioFieldView;
    private EditTextFieldView mReferencesTextFieldView;

    /**
     * Type matched from the dropdown selection; null until an item resolves to a known type.
     */
    private ExpenseType mExpenseType;
    /**
     * Assigned in showCreateExpense; every display method reads its expense info, so they need it
     * to be non-null.
     */
    private ExpenseInfoResult expenseInfoResult;
    private Button mSaveButton;

    /**
     * Multipart keys for the duplicate flag and its optional reason, written at the start of
     * createFieldMap.
     */
    private static final String DUPLICATE_EXPENSE = "duplicate_expense";
    private static final String DUPLICATE_EXPENSE_REASON = "duplicate_expense_reason";


    /**
     * The context comes from the layout and is used to build every field; the header pickers cast
     * it to ExpenseCreateActivity.
     */
    public ExpenseCreateViewHelper(LinearLayout fieldsLayout) {
        this.mContext = fieldsLayout.getContext();
        this.fieldsLayout = fieldsLayout;
    }

    public void showViewReceiptButton() {
        if(this.mReceiptRadioFieldView != null) this.mReceiptRadioFieldView.showViewReceiptButton();
    }


    /**
     * Falls back to "0" when no type is selected or the threshold is empty, so the result is 0.0
     * in those cases; a non-numeric threshold makes Float.valueOf throw NumberFormatException.
     */
    public Float getExpenseTypeTreshold() {
        return Float.valueOf(mExpenseType != null && !TextUtils.isEmpty(mExpenseType.getExpenseThreshold()) ? mExpenseType.getExpenseThreshold() : "0");
    }

    /**
     * Same fallback as the threshold: no type or an empty max value gives 0.0.
     */
    public Float getExpenseMaxValue() {
        return Float.valueOf(mExpenseType != null && !TextUtils.isEmpty(mExpenseType.getExpenseMaxValue()) ? mExpenseType.getExpenseMaxValue() : "0");
    }

    /**
     * Needs displayVendorBlock to have created the amount field. An empty value, or one
     * Util.isNumber rejects, parses as "0"; for example "12.5" gives 12.5 and "abc" gives 0.0.
     */
    public Float getExpenseAmountFloat() {
        return Float.valueOf(!TextUtils.isEmpty(mExpenseAmountFieldView.getValue()) && Util.isNumber(mExpenseAmountFieldView.getValue()) ? mExpenseAmountFieldView.getValue() : "0");
    }


    /**
     * Returns an empty string, not null, before the memo block has created the receipt field.
     */
    public String getExplainText(){
        return mReceiptRadioFieldView != null ? mReceiptRadioFieldView.getExplainText() : "";
    }

    public void setExplainText(String explainText){
        if(this.mReceiptRadioFieldView != null)  this.mReceiptRadioFieldView.setExplainText(explainText);
    }

    public boolean isExpenseReceiptChecked(){
        return this.mReceiptRadioFieldView != null ? this.mReceiptRadioFieldView.isChecked() : false;
    }

    public void selectNoForExpenseReceipt(){
        if(this.mReceiptRadioFieldView != null)  this.mReceiptRadioFieldView.selectNoForExpenseReceipt();
    }

    public void markNotValidExpenseReceipt() {
        if(this.mReceiptRadioFieldView != null)  this.mReceiptRadioFieldView.setInvalidBackground();
    }

    /**
     * Resets the form for another entry. Every field is cleared except job_costing, which is put
     * back to the job costing from the loaded expense info.
     */
    public void saveClearExpense() {
        if(!views.isEmpty()) {
            for (FieldView fv : views) {
                if(!fv.getFieldKey().equalsIgnoreCase("job_costing")) fv.clearValue();
                else  {
                    // Restores the prefilled value instead of clearing it; this needs
                    // expenseInfoResult to still be set.
                    if(this.mJobCostingsTextFieldView != null) this.mJobCostingsTextFieldView.update(expenseInfoResult.getExpenseInfo().getJobCosting());
                }
            }
        }
        if(!customViews.isEmpty()) {
            for(FieldView fv: customViews) {
                fv.clearValue();
            }
        }
        if(!advancedCustomViews.isEmpty()) {
            for (FieldView fv : advancedCustomViews) {
                fv.clearValue();
            }
        }
        // Puts the receipt field back into its state with no type chosen: hidden, marked
        // unavailable for the type, answer set to No, value cleared.
        if(this.mReceiptRadioFieldView != null) {
            this.mReceiptRadioFieldView.setVisibility(View.GONE);
            this.mReceiptRadioFieldView.setIsExpenseNotAvailableByType(true);
            this.mReceiptRadioFieldView.setFieldInvisibility(true);
            this.mReceiptRadioFieldView.setCheckedNo();
            this.mReceiptRadioFieldView.clearValue();
        }
    }


    /**
     * Does not stop at the first failure, so every invalid required field gets the invalid
     * background in one pass. Optional or valid fields get the valid background, which clears
     * marks left by an earlier check.
     */
    public boolean checkRequiredFields() {
        boolean isValid = true;
        if(!views.isEmpty()) {
            for (FieldView field : views) {
                if (!field.isValid() && field.isRequired()) {
                    isValid = false;
                    field.setInvalidBackground();
                }else  field.setvalidBackground();
            }
        }
        if(!customViews.isEmpty()) {
            for (FieldView field : customViews) {
                if (!field.isValid() && field.isRequired()) {
                    isValid = false;
                    field.setInvalidBackground();
                }else  field.setvalidBackground();
            }
        }
        if(!advancedCustomViews.isEmpty()) {
            for (FieldView field : advancedCustomViews) {
                if (!field.isValid() && field.isRequired()) {
                    isValid = false;
                    field.setInvalidBackground();
                }else  field.setvalidBackground();
            }
        }
        // Only one snackbar is shown, however many fields fail.
        if(!isValid){
            Snackbar.make(fieldsLayout, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
        }
        return isValid;
    }

    /**
     * Builds the multipart parts for saving. The duplicate flag is always sent as its decimal
     * text, so 1 becomes "1". The reason is sent only when it is non-empty.
     */
    public Map<String, RequestBody> createFieldMap(RequestBody imageBody,RequestBody fileBody, String finalDuplicateReason, int duplicateExpense) {
        Map<String, RequestBody> map = new HashMap<>();

        RequestUtil.addToRequest(map, DUPLICATE_EXPENSE, RequestUtil.stringToRequestBody( ""+duplicateExpense));
        if(!TextUtils.isEmpty(finalDuplicateReason)) {
            RequestUtil.addToRequest(map, DUPLICATE_EXPENSE_REASON, RequestUtil.stringToRequestBody( ""+finalDuplicateReason));
        }
        // The part key also carries the multipart filename
        if(imageBody!=null){
            map.put("image\"; filename=\"" + "image.png", imageBody);
        }else {
            if( fileBody!=null){
                map.put("image\"; filename=\"" + "file.pdf", fileBody);
            }
        }
        // The receipt explanation is sent only when the receipt field reports that an explanation
        // is available.
        if( this.mReceiptRadioFieldView != null
                && this.mReceiptRadioFieldView.isExplainAvailable())
            RequestUtil.addToRequest(map, "expense_receipt_expl", RequestUtil.stringToRequestBody(this.mReceiptRadioFieldView.getExplainText()));
        if(!views.isEmpty()) {
            for (FieldView field : views) {
                // Standard fields go out under their own field key; empty text is left out of the
                // request.
                String value = "" + field.getValue();
                if (!TextUtils.isEmpty(value)) {
                    RequestUtil.addToRequest(map, field.getFieldKey(), RequestUtil.stringToRequestBody(value));
                }
            }
        }
        if(!customViews.isEmpty()) {
            for(FieldView fv: customViews) {
                if(fv.getValue() != null ) {
                    String key = "custom_fields_values[" + fv.getFieldKey()+ "]";
                    // A dropdown reset to its cleared entry sends a single space rather than its
                    // stored value.
                    if(fv instanceof  DropdownFieldView) {
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) fv).isSelectedValueTheClearedOne() ? " " : ("" + fv.getValue()));
                    }else{
                        RequestUtil.addToRequest(map, key, RequestUtil.stringToRequestBody("" + fv.getValue()));
                    }
                }
            }
        }

        if(!advancedCustomViews.isEmpty()) {
            for (FieldView fv : advancedCustomViews) {
                if(fv.getValue() != null ) {
                    String key = "advanced_custom_fields_values[" + fv.getFieldKey()+ "]";
                    // An attachment is sent as a file part, with the field key in the bracketed
                    // name and the attachment's filename added the same way as the image part.
                    if (fv instanceof FileAttachmentFieldView) {
                        RequestUtil.addToRequest(
                                map, "advanced_custom_field_attachment[" + fv.getFieldKey() + "]\"; filename=\"" + ((FileAttachmentFieldView) fv).getFileName(),
                                ((FileAttachmentFieldView) fv).getFileApiRequestBody()
                        );
                    }else if(fv instanceof  DropdownFieldView){
                        RequestUtil.addToRequest(map, key, ((DropdownFieldView) fv).isSelectedValueTheClearedOne() ? " " : ""+ fv.getValue());
                    }else if(fv instanceof  SwitchFieldView){
                        // Switches send their human-readable value rather than getValue.
                        RequestUtil.addToRequest(map, key, RequestUtil.stringToRequestBody( ((SwitchFieldView) fv).getHumanReadableValue() ));
                    }else{
                        RequestUtil.addToRequest(map, key, RequestUtil.stringToRequestBody(""+ fv.getValue()));
                    }
                }
            }
        }

        // When no field added a quantity, for example a non per-unit type whose hidden, empty
        // quantity field was skipped above, "0" is sent.
        if(!map.containsKey("expense_qty")) {
            RequestUtil.addToRequest(map, "expense_qty", Objects.requireNonNull(RequestUtil.stringToRequestBody(("0"))));
        }
        return map;
    }

    /**
     * A null argument is stored but builds nothing. The advanced block is built only when its
     * placement setting exists, and before the custom fields.
     */
    public void showCreateExpense(ExpenseInfoResult expenseInfo) {
        this.expenseInfoResult = expenseInfo;
        if (expenseInfo != null) {
            displayHeaderBlock();
            displayVendorBlock();
            displayMemoBlock();
            if(Session.ExpenseSettings.hasAdvancedCustomFieldsPlacementExpenses()) displayAdvancedCustomFieldsBlock();
            displayCustomFieldsBlock();
        }
    }

    /**
     * These getters return empty strings until the matching field has been created.
     */
    public String getExpenseDate() {
        return mDateFieldView != null ? mDateFieldView.getValue() : "";
    }

    public String getExpenseTypeId() {
        return mExpenseTypeDropdownWithIdType != null ? mExpenseTypeDropdownWithIdType.getValue() : "";
    }

    public String getExpenseAmount() {
        return mExpenseAmountFieldView != null ? mExpenseAmountFieldView.getValue() : "";
    }

    @Override
    public void displayHeaderBlock() {
        // The date field is always required. Reference, project code, job costing and vendor
        // appear only when the session settings enable them.
        final LinearLayout headerLayout = fieldsLayout.findViewById(R.id.header_fields);
        // Date
        this.mDateFieldView = DateFieldView.createField(mContext, "expense_date", StringUtils.title(mContext, "expense_date"))
                .setEnableMode(isEditMode);
        mDateFieldView.setRequired(true);
        addView(headerLayout, mDateFieldView, false);
        // Separator line
        headerLayout.addView(createHorizontalLine());

        //REFERENCE
        if(Session.ExpenseSettings.displayExpenseReference()) {
            // Its select button opens the data picker with list_type 1 and the same request code,
            // and onActivityResult writes the picked text back here. Typing is allowed only when
            // the value is not limited to the list.
            this.mReferencesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "reference", Session.ExpenseSettings.getExpenseLabel(), true, (v) -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 1);
                ((ExpenseCreateActivity) mContext).startActivityForResult(intent, 1);
            }).required(Session.ExpenseSettings.isExpenseReferenceMandatory())).setEnableMode(!Session.ExpenseSettings.displayExpenseReferenceLimitToList())
                    .setSelectButtonVisibility(true);
            // The clear button is hidden when the value is mandatory, so the user cannot empty a
            // required field this way.
            this.mReferencesTextFieldView.setClearButtonVisibility((Session.ExpenseSettings.isExpenseReferenceMandatory() ? View.GONE : View.VISIBLE));
            addView(headerLayout, this.mReferencesTextFieldView, false);
            // Separator line
            headerLayout.addView(createHorizontalLine());
        }

        // PROJECT CODE
        if(Session.ExpenseSettings.displayExpenseProjectCode()) {
            // Same pattern as the reference field, using list_type and request code 2.
            this.mProjectCodesTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "project_code", StringUtils.title(mContext, "project_code"), true, (v) -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 2);
                ((ExpenseCreateActivity) mContext).startActivityForResult(intent, 2);
            }).required(Session.ExpenseSettings.isExpenseProjectCodeMandatory())).setEnableMode(!Session.ExpenseSettings.displayExpenseProjectCodeLimitToList())
                    .setSelectButtonVisibility(true);
            this.mProjectCodesTextFieldView.setClearButtonVisibility((Session.ExpenseSettings.isExpenseProjectCodeMandatory() ? View.GONE : View.VISIBLE));
            addView(headerLayout, this.mProjectCodesTextFieldView, false);
            // Separator line
            headerLayout.addView(createHorizontalLine());
        }

        // JOB COSTING
        if(Session.ExpenseSettings.displayExpenseJobCosting()) {
            // List_type and request code 3; the field starts out filled with the job costing from
            // the loaded expense info.
            this.mJobCostingsTextFieldView = ((EditTextFieldView) EditTextFieldView.createField(mContext, "job_costing", StringUtils.title(mContext, "job_costing"), true, (v) -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 3);
                ((ExpenseCreateActivity) mContext).startActivityForResult(intent, 3);
            }).required(Session.ExpenseSettings.isExpenseJobCostingMandatory())).setEnableMode(!Session.ExpenseSettings.displayExpenseJobCostingLimitToList())
                    .setSelectButtonVisibility(true).update(expenseInfoResult.getExpenseInfo().getJobCosting());
            this.mJobCostingsTextFieldView.setClearButtonVisibility((Session.ExpenseSettings.isExpenseJobCostingMandatory() ? View.GONE : View.VISIBLE));

            // No separator is added after job costing; the vendor block below adds its own before
            // and after the vendor field.
            addView(headerLayout, this.mJobCostingsTextFieldView, false);
        }
        if(Session.ExpenseSettings.displayExpenseVendor()) {
            // Separator line
            headerLayout.addView(createHorizontalLine());

            // VENDOR
            EditTextFieldView vendorField = EditTextFieldView.createField(mContext, "vendor", StringUtils.title(mContext, "vendor"), false, null)
                    .setEnableMode(isEditMode);
            addView(headerLayout, vendorField, false);
            // Separator line
            headerLayout.addView(createHorizontalLine());
        }
    }


    /**
     * Request codes above 90000 go to the advanced custom fields first, then pass through the
     * switch, where they hit the default case. Codes 1 to 3 are the header pickers; 3111 and 4222
     * are also handed to the advanced fields.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode > 90000) passActivityResultToChildViews(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                if(mReferencesTextFieldView != null ) {
                    // Picker results are applied whenever the intent carries a result extra,
                    // whatever the result code; the field's existing value stays when there is
                    // none.
                    if(data!= null && data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        mReferencesTextFieldView.update(result);
                    }
                }
                break;
            case 2:
                if(mProjectCodesTextFieldView != null ) {
                    if(data!= null && data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        mProjectCodesTextFieldView.update(result);
                    }
                }
                break;
            case 3:
                if(mJobCostingsTextFieldView != null ) {
                    if(data!= null && data.hasExtra("result")) {
                        String result = data.getStringExtra("result");
                        mJobCostingsTextFieldView.update(result);
                    }
                }
                break;
            case 3111:
            case 4222: passActivityResultToChildViews(requestCode, resultCode, data); break;
            default:break;
        }
    }

    /**
     * On RESULT_OK every advanced field receives the result, and each field decides whether it
     * applies. On any other result code the shared progress indicator is hidden instead.
     */
    private void passActivityResultToChildViews(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            if(this.advancedCustomViews!= null) {
                for(FieldView fieldView: this.advancedCustomViews){
                    fieldView.onActivityResult(requestCode, resultCode, data);
                }
            }
        }else MaterialProgressFactory.hide();
    }

    @Override
    public void displayVendorBlock() {
        // Builds the expense type dropdown, the hidden quantity field, the amount field and the
        // payment dropdown, in that on-screen order.
        final LinearLayout vendorLyaout = fieldsLayout.findViewById(R.id.vendor_fields);
        // EXPENSE TYPE
        this.mExpenseTypeDropdownWithIdType = DropdownWithIdType.createField(mContext, "expense_type_id", StringUtils.title(mContext, "expense_types"))
                .updateList(getExpenseTypesDrowpdownValues(expenseInfoResult.getExpenseInfo().getExpenseTypes()), "", true);
        mExpenseTypeDropdownWithIdType.setRequired(true);
        // The listener reads the amount and quantity fields created later in this method and the
        // receipt field created in displayMemoBlock, so those must exist before the user selects a
        // type.
        mExpenseTypeDropdownWithIdType.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
            @Override
            public void itemSelected(BaseSpinnerData data) {
                final ExpenseType expenseType = getExpenseTypeById(data.getItemId());
                mExpenseType = expenseType;
                // Resets the amount, receipt and quantity fields before applying the new type, so
                // nothing from a previous type carries over.
                mExpenseAmountFieldView.update("");
                mReceiptRadioFieldView.setVisibility(View.GONE);
                mReceiptRadioFieldView.setIsExpenseNotAvailableByType(true);
                mExpesenTypeUnitDescription.setFieldInvisibility(true);
                mExpesenTypeUnitDescription.update("");
                mExpenseAmountFieldView.setEnabled(true);
                if (expenseType != null) {
                    // A receipt flag of "Y" shows the receipt choice and passes the type's max
                    // value to it; any other flag forces the answer to No.
                    if (expenseType.getExpenseReceipt().equalsIgnoreCase("Y")) {
                        mReceiptRadioFieldView.setVisibility(View.VISIBLE);
                        mReceiptRadioFieldView.setIsExpenseNotAvailableByType(false);
                        mReceiptRadioFieldView.setMaxValue(expenseType.getExpenseMaxValue());
                    }else{
                        mReceiptRadioFieldView.setCheckedNo();
                    }
                    mExpenseAmountFieldView.setVisibility(View.VISIBLE);
                }else{
                    // When the selected id matches no loaded type, the amount stays hidden.
                    mExpenseAmountFieldView.setVisibility(View.GONE);
                }
                // For per-unit types the quantity becomes required, takes its title from the unit
                // description (or "undefined" when that is empty), and the amount is locked
                // because it is computed.
                if(expenseType != null && expenseType.getExpenseSelect().equalsIgnoreCase("Per Unit")){
                    mExpesenTypeUnitDescription.setRequired(true);
                    mExpesenTypeUnitDescription.setTitle(!TextUtils.isEmpty(expenseType.getExpenseUnitDescription()) ? expenseType.getExpenseUnitDescription() : "undefined");
                    mExpesenTypeUnitDescription.setVisibility(View.VISIBLE);
                    mExpesenTypeUnitDescription.update("");

                    mExpenseAmountFieldView.setEnabled(false);

                    // Amount is computed from quantity times unit price
                    mExpesenTypeUnitDescription.setTextWatcherListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence text, int start, int before, int count) {
                            mExpenseAmountFieldView.update("");
                            try {
                                String dbVal = text.toString();
                                // A lone "." becomes "0.", so starting a decimal does not raise
                                // the number-format toast.
                                if (dbVal.equalsIgnoreCase(".")) dbVal = "0" + dbVal;
                                if (expenseType.getExpenseSelect().equalsIgnoreCase("Per Unit") && !TextUtils.isEmpty(dbVal)) {
                                    // For example, a quantity of "2.5" with a unit price of "12"
                                    // gives 30.0, shown as "30.00". Locale.US keeps the decimal
                                    // point whatever the device locale.
                                    Float dbAmount = Float.valueOf(dbVal) * Float.valueOf(expenseType.getExpenseUnit());
                                    mExpenseAmountFieldView.update(String.format(Locale.US, "%.2f", dbAmount));
                                }
                            } catch (NumberFormatException e) {
                                Toast.makeText(mContext, R.string.number_format_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                }else{
                  mExpesenTypeUnitDescription.setRequired(false);
                }
            }
        });

        addView(vendorLyaout, mExpenseTypeDropdownWithIdType, false);
        // Separator line
        vendorLyaout.addView(createHorizontalLine());

        //PER UNIT DESCRIPTION
        mExpesenTypeUnitDescription = EditTextFieldView.createField(mContext, "expense_qty", StringUtils.title(mContext, "expense_qty"), false, null)
                .setEnableMode(isEditMode);
        // Hidden until a per-unit type is selected.
        mExpesenTypeUnitDescription.setFieldInvisibility(true);
        mExpesenTypeUnitDescription.setToNumeric();
        addView(vendorLyaout, mExpesenTypeUnitDescription, false);
        // Separator line
        vendorLyaout.addView(createHorizontalLine());
        //AMOUNT
        mExpenseAmountFieldView = EditTextFieldView.createField(mContext, "expense_amount", StringUtils.title(mContext, "amount"), false, null)
                .setEnableMode(isEditMode);
        mExpenseAmountFieldView.setToNumeric();
        mExpenseAmountFieldView.setRequired(true);
        // Hidden until a known expense type is selected.
        mExpenseAmountFieldView.setVisibility(View.GONE);

        mExpenseAmountFieldView.setTextWatcherListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Any change to the amount enables the save button again, if one was set.
                if(mSaveButton != null) mSaveButton.setEnabled(true);
                try {
                        double dbAmount = 0;
                        double dbMaxAmount = 0;
                        String dbVal = text.toString();
                        // Same handling of a lone "." as the quantity watcher.
                        if (dbVal.equalsIgnoreCase(".")) dbVal = "0" + dbVal;
                        if (!TextUtils.isEmpty(dbVal)) {
                            // An empty amount leaves dbAmount at 0.
                            dbAmount = Double.parseDouble(dbVal);
                        }
                        if (mExpenseType != null && !TextUtils.isEmpty(mExpenseType.getExpenseMaxValue())) {
                            // With no type selected or an empty max value, the max stays 0. A
                            // non-numeric max value lands in the catch, shows the toast, and skips
                            // allow().
                            dbMaxAmount = Double.parseDouble(mExpenseType.getExpenseMaxValue());
                        }

                        // The receipt field gets the three receipt permissions from the session
                        // settings along with the max and the entered amount. For example, with a
                        // max of "50" and an amount of "75.5" it receives 50.0 and 75.5.
                        mReceiptRadioFieldView.allow(
                                Session.ExpenseSettings.allowOnlineReceipts(),
                                Session.ExpenseSettings.allowManuallyAttachedReceipts(),
                                Session.ExpenseSettings.allowExpenseNoReceipt(),
                                dbMaxAmount,
                                dbAmount
                        );
                }catch(NumberFormatException e){
                    Toast.makeText(mContext, R.string.number_format_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addView(vendorLyaout, mExpenseAmountFieldView, false);
        // Separator line
        vendorLyaout.addView(createHorizontalLine());

        // EXPENSE PAYMENT
        DropdownWithIdType expensePaymentDropdownWithIdType = ((DropdownWithIdType) DropdownWithIdType.createField(mContext, "expense_payment_id", StringUtils.title(mContext, "payment_method"))
                .required(true))
                .updateList(getExpensePaymentTypesDrowpdownValues(expenseInfoResult.getExpenseInfo().getExpensePaymentTypes()), "", true);
        // The payment dropdown is marked required, so checkRequiredFields checks it like the other
        // standard fields.
        addView(vendorLyaout, expensePaymentDropdownWithIdType, false);

    }

    /**
     * Matches ids case-insensitively and returns the first match, or null when no type has that
     * id.
     */
    private ExpenseType getExpenseTypeById(String id) {
        for (ExpenseType type : expenseInfoResult.getExpenseInfo().getExpenseTypes()) {
            if (id.equalsIgnoreCase(type.getExpenseTypeId())) return type;
        }
        return null;
    }

    /**
     * Each type becomes a spinner entry with its id as the item id and its name as the label; list
     * order is kept.
     */
    private List<BaseSpinnerData> getExpenseTypesDrowpdownValues(List<ExpenseType> expenseTypes) {
        List<BaseSpinnerData> data = new ArrayList<>();
        for (ExpenseType type : expenseTypes) {
            data.add(new BaseSpinnerData(type.getExpenseTypeId(), type.getExpenseType()));
        }
        return data;
    }

    /**
     * Same mapping for payment types: payment id as the item id and the description as the label.
     */
    private List<BaseSpinnerData> getExpensePaymentTypesDrowpdownValues(List<ExpensePaymentType> expensePaymentTypes) {
        List<BaseSpinnerData> data = new ArrayList<>();
        for (ExpensePaymentType type : expensePaymentTypes) {
            data.add(new BaseSpinnerData(type.getExpensePaymentId(), type.getExpensePaymentDescription()));
        }
        return data;
    }

    @Override
    public void displayMemoBlock() {
        final LinearLayout memoLayout = fieldsLayout.findViewById(R.id.memo_fields);
        // The memo section is emptied before it is rebuilt, so any views already in it are removed
        // from the screen.
        memoLayout.removeAllViews();

        // The memo's maximum length comes from the session settings, and setTextLengthFilter
        // applies it to input; whether it is required is also a session setting.
        FieldView memoFieldView = (FieldView) ((TextAreaFieldView) TextAreaFieldView.createField(mContext, "memo", StringUtils.title(mContext, "memo"))
                .setEnableMode(isEditMode).max( Session.ExpenseSettings.getMaxMemoFieldExpense())).setTextLengthFilter()
                .required(Session.ExpenseSettings.isExpenseMemoRequired());
        addView(memoLayout, memoFieldView, false);
        // Separator line
        memoLayout.addView(createHorizontalLine());

        // The receipt field captures both receipt listeners as they are at this moment, starts
        // with its view-receipt button hidden, and is hidden until an expense type with receipts
        // is selected.
        mReceiptRadioFieldView = MultiRadioFieldView
                .createField(mContext, "expense_receipt", StringUtils.title(mContext, "expense_receipt"), receiptButtonsListener)
                .setReceiptOptionSelectedListener(receiptOptionSelectedListener)
                .setEnableMode(isEditMode)
                .allow(
                        Session.ExpenseSettings.allowOnlineReceipts(),
                        Session.ExpenseSettings.allowManuallyAttachedReceipts(),
                        Session.ExpenseSettings.allowExpenseNoReceipt()
                ).hideViewReceiptButton();
        // The receipt field is marked required from the start.
        mReceiptRadioFieldView.setRequired(true);
        mReceiptRadioFieldView.setFieldInvisibility(true);
        addView(memoLayout, mReceiptRadioFieldView, false);
        // Separator line
        memoLayout.addView(createHorizontalLine());
    }

    @Override
    public void displayCustomFieldsBlock() {
        final LinearLayout customFieldsLayout = fieldsLayout.findViewById(R.id.custom_fields);
        List<CustomField> customFields = expenseInfoResult.getExpenseInfo().getCustomFields();
        // The custom section becomes visible only when there is at least one custom field to show.
        if (customFields != null && !customFields.isEmpty()) {
            customFieldsLayout.setVisibility(View.VISIBLE);
            for (CustomField customField : customFields) {
                FieldView customFieldView = CustomFieldsCreator.createCustomField(mContext, expenseInfoResult.getExpenseInfo(), customField, true, false, true, false);
                // The creator may return null for a field it cannot build; that field is skipped
                // and gets no separator.
                if (customFieldView != null) {
                    addView(customFieldsLayout, customFieldView, true);
                    // Separator line
                    customFieldsLayout.addView(createHorizontalLine());
                }
            }
        }
    }

    @Override
    public void displayAdvancedCustomFieldsBlock() {
        LinearLayout builderLayout = null;
        // A placement setting of false builds the fields in the top container and hides the bottom
        // one; true does the opposite. With no placement setting, nothing is built.
        if(Session.ExpenseSettings.hasAdvancedCustomFieldsPlacementExpenses() && !Session.ExpenseSettings.getAdvancedCustomFieldsPlacementExpenses()){
            builderLayout = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom).setVisibility(View.GONE);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom_separator).setVisibility(View.GONE);
        }else  if(Session.ExpenseSettings.hasAdvancedCustomFieldsPlacementExpenses() && Session.ExpenseSettings.getAdvancedCustomFieldsPlacementExpenses()) {
            builderLayout = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_top).setVisibility(View.GONE);
            fieldsLayout.findViewById(R.id.advanced_custom_fields_top_separator).setVisibility(View.GONE);
        }

        if(builderLayout != null) {
            List<AdvancedCustomField> advancedCustomFields = expenseInfoResult.getExpenseInfo().getAdvancedCustomFields();

            // Two passes are made. The first creates every view and wires its parent listener. The
            // second loads the dependent dropdowns, because a child can come before its parent in
            // the list and its parent's view must already exist.
            if (advancedCustomFields != null && !advancedCustomFields.isEmpty()) {
                //Creating all views
                for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
                    FieldView customFieldView =
                            CustomFieldsCreator.createAdvancedCustomField(
                                    mContext,
                                    true,
                                    expenseInfoResult.getExpenseInfo(),
                                    advancedCustomField,
                                    true,
                                    false,
                                    true,
                                    false);
                    if (customFieldView != null) {
                            addAdvancedFiledView(builderLayout, customFieldView, true);
                            // Separator line
                            builderLayout.addView(createHorizontalLine());
                        // Each parent dropdown reloads its children when its value changes.
                        if(customFieldView instanceof DropdownFieldView){
                                // Reload child dropdowns when this parent's value changes
                                ((DropdownFieldView) customFieldView).setOnValueChangedListener((parentId, value)-> {
                                    List<FieldView> list = CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(expenseInfoResult.getExpenseInfo(), advancedCustomViews, parentId) ;
                                    for(FieldView fv: list){
                                        if(fv instanceof DropdownFieldView) {
                                            if(!TextUtils.isEmpty(value)) ((DropdownFieldView) fv).getExpenseAdvancedCustomFields(parentId, value,
                                                    CustomFieldsCreator.getAdvancedCustomFieldValue(expenseInfoResult.getExpenseInfo().getAdvancedCustomFieldsValues(), fv.getFieldKey(), String.class));
                                        }
                                    }
                                });
                            }
                    }
                }

                //INITIALIZE ALL DROPDOWNS
                for(AdvancedCustomField advancedCustomField: advancedCustomFields) {
                    // Only fields with a parent dropdown need this pass. Each one is loaded using
                    // its parent's current value, and only when that value is non-empty.
                    if (!TextUtils.isEmpty(advancedCustomField.getParentDropdownId())) {
                        String selectedValueId = CustomFieldsCreator.getAdvancedCustomFieldValue(
                                expenseInfoResult.getExpenseInfo().getAdvancedCustomFieldsValues(),
                                advancedCustomField.getAdvancedCustomFieldId(), String.class);
                        String parentFieldId =  CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, advancedCustomField.getParentDropdownId());
                        if(!TextUtils.isEmpty(parentFieldId)) {
                            FieldView fieldView= CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, advancedCustomField.getAdvancedCustomFieldId());
                            if(fieldView instanceof DropdownFieldView) {
                                ((DropdownFieldView) fieldView).getExpenseAdvancedCustomFields(advancedCustomField.getParentDropdownId(), parentFieldId, selectedValueId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the field in the custom or standard set, then adds it to the layout. Because the
     * sets are insertion-ordered, validation and request order follow the order on screen.
     */
    private void addView(final ViewGroup layout, FieldView fieldView, boolean isCustomField) {
        if (isCustomField) customViews.add(fieldView);
        else views.add(fieldView);
        layout.addView(fieldView);
    }

    /**
     * Every field passed in goes to the advanced set, whatever the flag says.
     */
    protected void addAdvancedFiledView(final ViewGroup layout, FieldView fieldView, boolean isCustomField) {
        advancedCustomViews.add(fieldView);
        layout.addView(fieldView);
    }

    /**
     * Separator that is 1 pixel tall and full width, with 10-pixel side margins given as raw
     * pixels, not dp.
     */
    private View createHorizontalLine() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        final View v = new View(mContext);
        layoutParams.setMargins(10, 0, 10, 0);
        v.setLayoutParams(layoutParams);
        v.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
        return v;
    }

    public ExpenseType getSelectedExpenseType() {
        return mExpenseType;
    }

    public void setReceiptButtonsListener(View.OnClickListener receiptButtonsListener) {
        this.receiptButtonsListener = receiptButtonsListener;
    }

    public void setReceiptOptionSelectedListener(MultiRadioFieldView.ReceiptOptionSelectedListener receiptOptionSelectedListener) {
        this.receiptOptionSelectedListener = receiptOptionSelectedListener;
    }

    /**
     * The stored button is re-enabled on every edit of the amount field.
     */
    public void setSaveButton(Button discardFab) {
    this.mSaveButton = discardFab;
    }


}
