/*
 * Builds the header and vendor field rows of an expense detail layout for approvals, overriding
 * two blocks of ExpenseInfoViewHelper. displayHeaderBlock adds date, reference, project code, job
 * costing and vendor fields from getExpenseInfoData, each editable according to isEditMode, and
 * then shows any flags. The three picker fields launch ExpenseSelectDataActivity with
 * startActivityForResult, so their results arrive in the host activity, not in this helper.
 * displayVendorBlock adds a receipt number field and then lets the parent add the rest.
 */
package com.quarivo.selnerix.approvals.helpers;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import android.app.Activity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.expense.view.helper.ExpenseInfoViewHelper;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FlagFieldView;

import selnerix.quarivo.com.sdk.model.approvals.FlagDetail;

public class ApprovalsExpenseInfoViewHelper extends ExpenseInfoViewHelper {

    /**
     * Passes all arguments unchanged to ExpenseInfoViewHelper.
     */
    public ApprovalsExpenseInfoViewHelper(LinearLayout fieldsLayout, boolean editMode, ReceiptAvailableListener receiptAvailableListener) {
        super(fieldsLayout, editMode, receiptAvailableListener);
    }

    @Override
    public void displayHeaderBlock() {
        // The inflated fieldsLayout must contain each of these ids for the lookups to find their
        // views.
        LinearLayout dateFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.date_fields);
        LinearLayout headerFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.header_fields);
        LinearLayout flagsFieldLayout = (LinearLayout) fieldsLayout.findViewById(R.id.flags_field);
        View flagsFieldDividerView = fieldsLayout.findViewById(R.id.flags_field_divider);
        View flagsTitleView = fieldsLayout.findViewById(R.id.flags_title);

        // The stored date string is converted to a Date before display.
        mDateFieldView = DateFieldView.createField(mContext, "expense_date", StringUtils.title(mContext, "expense_date"))
                .update(DateUtil.stringToDate(getExpenseInfoData().getExpenseDate()), isEditMode());
        addView(dateFieldsLayout, mDateFieldView, false);
        // A horizontal line follows each field to separate the rows.
        dateFieldsLayout.addView(createHorizontalLine());

        // Opens the picker with list type 1 and request code 1. The type and request-code pairs 1,
        // 2 and 3 let the result handler tell the fields apart. The host activity gets the result.
        mReferencesTextFieldView = EditTextFieldView.createField(mContext,
                "reference", Session.ExpenseSettings.getExpenseLabel(), true, v -> {
            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
            intent.putExtra("list_type", 1);
            ((Activity) mContext).startActivityForResult(intent, 1);
        }).update(getExpenseInfoData().getReference(), isEditMode());
        // The clear button shows only in edit mode when session settings make the reference
        // optional; a mandatory reference never shows it.
        mReferencesTextFieldView.setClearButtonVisibility(!Session.ExpenseSettings.isExpenseReferenceMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        addView(headerFieldsLayout, mReferencesTextFieldView, false);
        headerFieldsLayout.addView(createHorizontalLine());

        // Same picker pattern as the reference field, with list type 2 and request code 2.
        // mContext must be an Activity for the cast in the click handler to work.
        mProjectCodesTextFieldView = EditTextFieldView.createField(mContext, "project_code",
                StringUtils.title(mContext, "project_code"), true, v -> {
            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
            intent.putExtra("list_type", 2);
            ((Activity) mContext).startActivityForResult(intent, 2);
        }).update(getExpenseInfoData().getProjectCode(), isEditMode());
        mProjectCodesTextFieldView.setClearButtonVisibility(!Session.ExpenseSettings.isExpenseProjectCodeMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        addView(headerFieldsLayout, mProjectCodesTextFieldView, false);
        headerFieldsLayout.addView(createHorizontalLine());

        // Same pattern with list type 3 and request code 3; its clear button follows the job
        // costing mandatory setting.
        mJobCostingsTextFieldView = EditTextFieldView.createField(mContext, "job_costing",
                StringUtils.title(mContext, "job_costing"), true, v -> {
            Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
            intent.putExtra("list_type", 3);
            ((Activity) mContext).startActivityForResult(intent, 3);
        }).update(getExpenseInfoData().getJobCosting(), isEditMode());
        mJobCostingsTextFieldView.setClearButtonVisibility(!Session.ExpenseSettings.isExpenseJobCostingMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
        addView(headerFieldsLayout, mJobCostingsTextFieldView, false);
        headerFieldsLayout.addView(createHorizontalLine());

        // Unlike the picker fields, the vendor field passes false and no click listener.
        mExpenseVendor = EditTextFieldView.createField(mContext,
                "vendor", StringUtils.title(mContext, "vendor"), false, null)
                .update(getExpenseInfoData().getVendor(), isEditMode());
        addView(headerFieldsLayout, mExpenseVendor, false);
        headerFieldsLayout.addView(createHorizontalLine());

        // The flags section, with its title and divider, appears only when the flag list is
        // non-null and non-empty. Each FlagDetail adds a row with its concatenated values and
        // icon, updated with false whatever the edit mode.
        if (getExpenseInfoData().getFlagDetails() != null && !getExpenseInfoData().getFlagDetails().isEmpty()) {
            flagsFieldLayout.setVisibility(View.VISIBLE);
            flagsFieldDividerView.setVisibility(View.VISIBLE);
            flagsTitleView.setVisibility(View.VISIBLE);
            for (FlagDetail flagDetails : getExpenseInfoData().getFlagDetails()) {
                flagsFieldLayout.addView(FlagFieldView.createField(mContext, "trip_flag", flagDetails.getConcatenatedValues(), flagDetails.getIconURL())
                        .update(flagDetails.getConcatenatedValues(), false));
            }
        } else {
            // All three flag views are hidden together, so no empty title or divider is left
            // behind.
            flagsFieldLayout.setVisibility(View.GONE);
            flagsTitleView.setVisibility(View.GONE);
            flagsFieldDividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayVendorBlock() {
        LinearLayout vendorFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.vendor_fields);

        // Added before the parent's vendor fields, so the receipt number comes first in
        // vendor_fields.
        mReceiptNumberTextFieldView = EditTextFieldView.createField(mContext, "receipt_number",
                StringUtils.title(mContext, "receipt_number"), true, null)
                .update(getExpenseInfoData().getReceiptNumber(), isEditMode());
        addView(vendorFieldsLayout, mReceiptNumberTextFieldView, false);
        vendorFieldsLayout.addView(createHorizontalLine());

        // The parent then adds its own vendor fields to the same layout.
        super.displayVendorBlock();
    }
}
