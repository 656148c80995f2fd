/*
 * Builds and drives an expense detail form inside a given LinearLayout. showExpense stores the
 * ExpenseInfoData and fills the header, vendor, memo/receipt, advanced custom and custom blocks in
 * that order, putting each field view into one of three ordered sets. edit switches the form
 * between editable and read-only, checkRequiredFields marks invalid required fields, and
 * createFieldMap turns the sets into a multipart RequestBody map. The selected expense type
 * (mExpenseType, expenseTypeId) decides receipt radio visibility, the per-unit quantity field and
 * the computed amount, and a Handler re-checks the amount 500 ms after typing stops. showExpense
 * must run before the other public methods, and the two receipt listeners must be set before it,
 * because displayMemoBlock reads them once.
 */
package com.quarivo.selnerix.expense.view.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.expense.activity.ExpenseActivity;
import com.quarivo.selnerix.expense.activity.ExpenseSelectDataActivity;
import com.quarivo.selnerix.expense.view.ExpenseInfoView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.view.CustomFieldsCreator;
import com.quarivo.selnerix.util.DateUtil;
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

import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoData;
import selnerix.quarivo.com.sdk.model.expense.ExpensePaymentType;
import selnerix.quarivo.com.sdk.model.expense.ExpenseType;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.CustomField;

public class ExpenseInfoViewHelper implements ExpenseInfoView.Organizer {

  private static final String TAG = "ExpenseInfoViewHelper";
  /**
   * Sent as delete_file=1 whenever createFieldMap receives a new image or PDF.
   */
  private static final String DELETE_FILE_KEY = "delete_file";
  private static final String DELETE_FILE = "1";
  /**
   * Notified once per showExpense, with available or notAvailable depending on whether the loaded
   * expense has a receipt file name.
   */
  private ReceiptAvailableListener receiptAvailableListener;
  protected Context mContext;
  /**
   * Stays null until showExpense, and most methods dereference it without a check.
   */
  private ExpenseInfoData expenseInfo = null;
  protected LinearLayout fieldsLayout;

  protected DateFieldView mDateFieldView;
  private EditTextFieldView mExpesenTypeUnitDescription;
  protected EditTextFieldView mReferencesTextFieldView;
  protected EditTextFieldView mProjectCodesTextFieldView;
  protected EditTextFieldView mJobCostingsTextFieldView;
  protected EditTextFieldView mExpenseVendor;
  private EditTextFieldView mRejectedByEditTextFieldView;
  private EditTextFieldView mRejectedMemoEditTextFieldView;
  protected EditTextFieldView mReceiptNumberTextFieldView;

  private EditTextFieldView mExpenseAmountFieldView;
  private TextAreaFieldView mMemoTextAreaFieldView;
  private MultiRadioFieldView mReceiptRadioFieldView;
  private DropdownWithIdType mExpenseTypeDropdownWithIdType;
  private DropdownWithIdType mExpesenPaymentMethodDropdown;
  private MultiRadioFieldView.ReceiptOptionSelectedListener receiptOptionSelectedListener;
  private View.OnClickListener receiptButtonsListener;

  /**
   * Each field reads this when it is created through update(..., isEditMode), and edit later
   * applies a new value to every set.
   */
  private boolean isEditMode;

  /**
   * LinkedHashSet keeps insertion order, which edit and the display blocks rely on to pair the nth
   * custom view with the nth separator in the matching list below.
   */
  private Set<FieldView> views = new LinkedHashSet<>();
  private Set<FieldView> customViews = new LinkedHashSet<>();
  private Set<FieldView> advancedCustomViews = new LinkedHashSet<>();
  private LinearLayout customFieldsLayout;
  private LinearLayout advancedCustomFieldsLayout = null;
  /**
   * Replaced in displayVendorBlock and on each dropdown change; it becomes null when the selected
   * id matches no loaded type.
   */
  private ExpenseType mExpenseType = new ExpenseType();
  private String expenseTypeId;
  /**
   * Parallel to customViews: index i holds the separator added right after the i-th custom field.
   */
  private List<View> customFieldsHorizontalViews = new ArrayList<View>();
  private List<View> advancedCustomFieldsHorizontalViews = new ArrayList<View>();
  /**
   * Message code for expenseAmountValidator, so pending checks can be removed before a new one is
   * posted.
   */
  private int TRIGGER_VALIDATOR = 1;

  /**
   * Only stores state; no field views exist until showExpense builds them.
   */
  public ExpenseInfoViewHelper(LinearLayout fieldsLayout, boolean isEditMode, ReceiptAvailableListener receiptAvailableListener) {
    this.mContext = fieldsLayout.getContext();
    this.fieldsLayout = fieldsLayout;
    this.isEditMode = isEditMode;
    this.receiptAvailableListener = receiptAvailableListener;
  }

  /**
   * The max value is formatted with two decimals in the default locale, so "150" shows as 150.00
   * (or 150,00 on a comma locale). The dialog can't be cancelled by back or touch outside, only by
   * OK.
   */
  public void showMaxExccededNotificationDialog() {
    String message =
        mContext.getString(R.string.expense_max_exceeded_not_allow_dialog_message, String.format("%.2f", getExpenseMaxValue()));
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setMessage(message);
    dialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.ok), (dialog, which) -> {
      dialog.dismiss();
    });
    dialogBuilder.show();
  }

  /**
   * An unset or empty threshold reads as 0; a non-numeric string makes Float.valueOf throw
   * NumberFormatException.
   */
  public Float getExpenseTypeTreshold() {
    return Float.valueOf(mExpenseType != null && !TextUtils.isEmpty(mExpenseType.getExpenseThreshold())
        ? ((mExpenseType.getExpenseThreshold())) : "0");
  }

  /**
   * Falls back to 0 unless the text passes Util.isNumber, so "" gives 0.0 and "12.5" gives 12.5.
   */
  public Float getExpenseAmountFloat() {
    return Float.valueOf(!TextUtils.isEmpty(mExpenseAmountFieldView.getValue())
        && Util.isNumber(mExpenseAmountFieldView.getValue()) ? (mExpenseAmountFieldView.getValue())
        : "0");
  }

  /**
   * Same fallback as the threshold: a missing type or empty max value yields 0, which the receipt
   * radio also receives as the max.
   */
  public Float getExpenseMaxValue() {
    return Float.valueOf(
        mExpenseType != null && !TextUtils.isEmpty(mExpenseType.getExpenseMaxValue()) ? (mExpenseType.getExpenseMaxValue())
            : "0");
  }

  /**
   * This and the receipt methods below forward to mReceiptRadioFieldView, which exists only after
   * displayMemoBlock has run.
   */
  public String getExplainText() {
    return mReceiptRadioFieldView.getExplainText();
  }

  public void setExplainText(String text) {
    mReceiptRadioFieldView.setExplainText(text);
  }

  public boolean isExpenseReceiptChecked() {
    return mReceiptRadioFieldView.isChecked();
  }

  public void selectNoForExpenseReceipt() {
    mReceiptRadioFieldView.selectNoForExpenseReceipt();
  }

  public void markNotValidExpenseReceipt() {
    mReceiptRadioFieldView.setInvalidBackground();
  }

  public String getReceiptSelectorValue() {
    return mReceiptRadioFieldView.getValue();
  }

  public void clearReceiptSelectorValue() {
    mReceiptRadioFieldView.clearValue();
  }

  public void setCheckedYes() {
    mReceiptRadioFieldView.setCheckedYes();
  }

  public boolean isReceiptNotAvailableByType() {
    return mReceiptRadioFieldView.isExpenseNotAvailableByType();
  }

  /**
   * Applies the new mode to every field set, then redoes the type-specific receipt rules, the
   * visibility of lookup fields and the required markers. It assumes showExpense already ran,
   * since the date, memo and dropdown fields are used without null checks.
   */
  public void edit(boolean isEditMode) {
    this.isEditMode = isEditMode;
    if (!views.isEmpty()) {
      for (FieldView view : views) {
        view.setEnabled(this.isEditMode);
      }
    }
    if (!customViews.isEmpty()) {
      // Reopened because displayCustomFieldsBlock may have hidden the whole block when its only
      // field was empty.
      customFieldsLayout.setVisibility(View.VISIBLE);
      // count is 1-based, so count - 1 indexes the separator that was added alongside this view.
      int count = 0;
      for (FieldView view : customViews) {
        count++;
        if (this.isEditMode) {
          view.setVisibility(View.VISIBLE);
          customFieldsHorizontalViews.get(count - 1).setVisibility(View.VISIBLE);
          // Restores the required state from the field definition, which read mode cleared.
          view.setRequired(view.isCustomFieldRequired());
        }
        // "" + null gives "null", which is not empty, so the explicit null test is what catches a
        // missing value; in read mode such fields and their separators are hidden.
        if (!this.isEditMode && (TextUtils.isEmpty(("" + view.getValue())) || view.getValue() == null)) {
          view.setRequired(false);
          view.setVisibility(View.GONE);
          customFieldsHorizontalViews.get(count - 1).setVisibility(View.GONE);
        }
        view.setEnabled(this.isEditMode);
      }
    }
    if (!advancedCustomViews.isEmpty()) {
      advancedCustomFieldsLayout.setVisibility(View.VISIBLE);
      int count = 0;
      for (FieldView view : advancedCustomViews) {
        count++;
        if (this.isEditMode) {
          view.setVisibility(View.VISIBLE);
          advancedCustomFieldsHorizontalViews.get(count - 1).setVisibility(View.VISIBLE);
          view.setRequired(view.isCustomFieldRequired());
        }
        if (!this.isEditMode && (TextUtils.isEmpty(("" + view.getValue())) || view.getValue() == null)) {
          view.setRequired(false);
          view.setVisibility(View.GONE);
          advancedCustomFieldsHorizontalViews.get(count - 1).setVisibility(View.GONE);
        }
        view.setEnabled(this.isEditMode);
      }
    }

    if (mReferencesTextFieldView != null) {
      mReferencesTextFieldView.setSelectButtonVisibility(this.isEditMode);
      // Typing is allowed only when the setting doesn't limit the value to the list, so in that
      // case the value can only come from the picker.
      mReferencesTextFieldView.setEnableMode(this.isEditMode && !Session.ExpenseSettings.displayExpenseReferenceLimitToList());
      mReferencesTextFieldView
          .setClearButtonVisibility(!Session.ExpenseSettings.isExpenseReferenceMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
    }
    if (mProjectCodesTextFieldView != null) {
      mProjectCodesTextFieldView.setSelectButtonVisibility(this.isEditMode);
      mProjectCodesTextFieldView.setEnableMode(this


                                                   .isEditMode && !Session.ExpenseSettings.displayExpenseProjectCodeLimitToList());
      mProjectCodesTextFieldView
          .setClearButtonVisibility(!Session.ExpenseSettings.isExpenseProjectCodeMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
    }
    if (mJobCostingsTextFieldView != null) {
      mJobCostingsTextFieldView.setSelectButtonVisibility(this.isEditMode);
      mJobCostingsTextFieldView.setEnableMode(this.isEditMode && !Session.ExpenseSettings.displayExpenseJobCostingLimitToList());
      mJobCostingsTextFieldView
          .setClearButtonVisibility(!Session.ExpenseSettings.isExpenseJobCostingMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
    }
    if (mRejectedByEditTextFieldView != null) {
      // Rejection fields are read-only information and show only outside edit mode.
      mRejectedByEditTextFieldView.setVisibility(this.isEditMode ? View.GONE : View.VISIBLE);
    }
    if (mRejectedMemoEditTextFieldView != null) {
      mRejectedMemoEditTextFieldView.setVisibility(this.isEditMode ? View.GONE : View.VISIBLE);
    }
    // Re-runs the type rules for the stored id, because the loops above may have changed the
    // receipt radio and amount field visibility.
    checkExpenseType(getExpenseTypeById(expenseTypeId));
    setVisibilityForFields();
    toggleRequiredRedStar();
  }

  /**
   * The date, expense type, payment method and amount are required whenever the form is editable,
   * while reference, project code, job costing and memo are required only if the session settings
   * make them mandatory.
   */
  private void toggleRequiredRedStar() {
    mDateFieldView.setRequired(isEditMode);
    if (mReferencesTextFieldView != null) {
      mReferencesTextFieldView.setRequired(isEditMode && Session.ExpenseSettings.isExpenseReferenceMandatory());
    }
    if (mProjectCodesTextFieldView != null) {
      mProjectCodesTextFieldView.setRequired(isEditMode && Session.ExpenseSettings.isExpenseProjectCodeMandatory());
    }
    if (mJobCostingsTextFieldView != null) {
      mJobCostingsTextFieldView.setRequired(isEditMode
          && Session
          .ExpenseSettings.isExpenseJobCostingMandatory());
    }
    mMemoTextAreaFieldView.setRequired(isEditMode && Session.ExpenseSettings.isExpenseMemoRequired());

    mExpenseTypeDropdownWithIdType.setRequired(isEditMode);
    mExpesenPaymentMethodDropdown.setRequired(isEditMode);
    mExpenseAmountFieldView.setRequired(isEditMode);
    mReceiptRadioFieldView.setExplainTextRequired(isEditMode);
  }

  /**
   * In edit mode, a lookup field shows if its setting makes it mandatory or displayed, and the
   * vendor shows only if displayed. In read mode, every lookup or vendor field that was created is
   * shown.
   */
  private void setVisibilityForFields() {
    if (isEditMode) {
      if (mReferencesTextFieldView != null) {
        mReferencesTextFieldView.setVisibility(
            Session.ExpenseSettings.isExpenseReferenceMandatory() || Session.ExpenseSettings.displayExpenseReference() ? View.VISIBLE
                : View.GONE);
      }
      if (mProjectCodesTextFieldView != null) {
        mProjectCodesTextFieldView.setVisibility(
            Session.ExpenseSettings.isExpenseProjectCodeMandatory() || Session.ExpenseSettings.displayExpenseProjectCode()
                ? View.VISIBLE : View.GONE);
      }
      if (mJobCostingsTextFieldView != null) {
        mJobCostingsTextFieldView.setVisibility(
            Session.ExpenseSettings.isExpenseJobCostingMandatory() || Session.ExpenseSettings.displayExpenseJobCosting() ? View.VISIBLE
                : View.GONE);
      }
      if (mExpenseVendor != null) {
        mExpenseVendor.setVisibility(Session.ExpenseSettings.displayExpenseVendor() ? View.VISIBLE : View.GONE);
      }
    } else {
      if (mReferencesTextFieldView != null) {
        mReferencesTextFieldView.setVisibility(View.VISIBLE);
      }
      if (mProjectCodesTextFieldView != null) {
        mProjectCodesTextFieldView.setVisibility(View.VISIBLE);
      }
      if (mJobCostingsTextFieldView != null) {
        mJobCostingsTextFieldView.setVisibility(View.VISIBLE);
      }
      if (mExpenseVendor != null) {
        mExpenseVendor.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * An empty receipt file name counts as no receipt, whatever the receipt answer says.
   */
  private void checkReceiptAvailable() {
    if (TextUtils.isEmpty(expenseInfo.getReceiptFileName())) {
      receiptAvailableListener.notAvailable();
    } else {
      receiptAvailableListener.available();
    }
  }

  /**
   * Shows the saved explanation as plain text only when the saved receipt answer is "No"
   * (case-insensitive) and an explanation exists.
   */
  public void checkExplainTextAvailable() {
    if (!TextUtils.isEmpty(expenseInfo.getExpenseReceiptExpl()) && !TextUtils.isEmpty(expenseInfo.getExpenseReceipt()) && expenseInfo

        .getExpenseReceipt().equalsIgnoreCase("No")) {
      mReceiptRadioFieldView.showExplainPlainText(expenseInfo.getExpenseReceiptExpl());
    }
  }

  /**
   * Every view in all three sets is visited, even after a failure, so all invalid required fields
   * are marked in one pass and the snackbar is shown once. A field that is invalid but not
   * required gets the valid background.
   */
  public boolean checkRequiredFields() {
    boolean result = true;
    if (!views.isEmpty()) {
      for (FieldView view : views) {
        if (!view.isValid() && view.isRequired()) {
          result = false;
          view.setInvalidBackground();
        } else {
          view.setvalidBackground();
        }
      }
    }
    if (!customViews.isEmpty()) {
      for (FieldView view : customViews) {
        if (!view.isValid() && view.isRequired()) {
          result = false;
          view.setInvalidBackground();
        } else {
          view.setvalidBackground();
        }
      }
    }
    if (!advancedCustomViews.isEmpty()) {
      for (FieldView view : advancedCustomViews) {
        if (!view.isValid() && view.isRequired()) {
          result = false;
          view.setInvalidBackground();
        } else {
          view.setvalidBackground();
        }
      }
    }
    if (!result) {
      Snackbar.make(fieldsLayout, R.string.complete_all_required_fields, Snackbar.LENGTH_LONG).show();
    }
    return result;
  }

  /**
   * Builds the multipart parts keyed by form field name: expense_id first, then the optional file,
   * receipt explanation, base fields, custom and advanced custom values, then a default quantity.
   */
  public Map<String, RequestBody> createFieldMap(final RequestBody filePart, final RequestBody pdfFile) {
    String fieldKey;
    Map<String, RequestBody> fieldMap = new HashMap<String, RequestBody>();

    // add expense_id
    RequestBody expenseID = RequestUtil.stringToRequestBody(expenseInfo.getExpenseId());
    RequestUtil.addToRequest(fieldMap, "expense_id", expenseID);

    // A new file of either kind also sends delete_file, which is separate from which file part is
    // added below.
    if (filePart != null || pdfFile != null) {
      RequestUtil.addToRequest(fieldMap, DELETE_FILE_KEY, RequestUtil.stringToRequestBody(DELETE_FILE));
    }
    // If both are given, the image wins and the PDF is not sent. The key contains a quote and a
    // filename attribute, so putting it in a quoted name header gives name="image";
    // filename="image.png".
    if (filePart != null) {
      fieldMap.put("image\"; filename=\"" + "image.png", filePart);
    } else if (pdfFile != null) {
      fieldMap.put("image\"; filename=\"" + "file.pdf", pdfFile);
    }

    // The explanation is sent only when the radio reports it available and its text is not empty.
    if (mReceiptRadioFieldView.isExplainAvailable() && !TextUtils.isEmpty(mReceiptRadioFieldView.getExplainText())) {
      RequestUtil.addToRequest(fieldMap, "expense_receipt_expl",
          RequestUtil.stringToRequestBody(mReceiptRadioFieldView.getExplainText()));
    }
    if (!views.isEmpty()) {
      for (FieldView view : views) {
        // Values are turned into text by concatenation, and each goes under the view's own field
        // key, such as expense_date or expense_type_id.
        if (!TextUtils.isEmpty(("" + view.getValue()))) {
          fieldKey = view.getFieldKey();
          RequestBody requestValue = RequestUtil.stringToRequestBody("" + view.getValue());
          RequestUtil.addToRequest(fieldMap, fieldKey, requestValue);
        }
      }
    }
    if (!customViews.isEmpty()) {
      for (FieldView view : customViews) {
        // Only null values are skipped here, and keys take the form custom_fields_values[key], for
        // example custom_fields_values[12] for field key 12.
        if (view.getValue() != null) {
          fieldKey = "custom_fields_values" + "[" + view.getFieldKey() + "]";
          RequestBody requestValue = RequestUtil.stringToRequestBody("" + view.getValue());
          if (requestValue != null) {
            RequestUtil.addToRequest(fieldMap, fieldKey, requestValue);
          }
        }
      }
    }
    if (!advancedCustomViews.isEmpty()) {
      for (FieldView view : advancedCustomViews) {
        if (view.getValue() != null) {
          fieldKey = "advanced_custom_fields_values" + "[" + view.getFieldKey() + "]";
          // A file attachment is sent under advanced_custom_field_attachment[key], with its file
          // name built into the key the same way as the receipt image, and no plain value part is
          // added for it.
          if (view instanceof FileAttachmentFieldView) {
            FileAttachmentFieldView fileView = (FileAttachmentFieldView) view;
            String fileKey = "advanced_custom_field_attachment" + "[" + view.getFieldKey() + "]";
            RequestUtil.addToRequest(fieldMap, fileKey + "\"; filename=\"" +
                fileView.getFileName(), fileView.getFileApiRequestBody());
          } else if (view instanceof DropdownFieldView) {
            // A dropdown set back to its cleared entry is sent as a single space instead of its
            // value.
            RequestUtil.
                addToRequest(fieldMap, fieldKey, (((DropdownFieldView) view).isSelectedValueTheClearedOne())
                    ? " " : "" + view.getValue());
          } else {
            // A switch sends its human-readable value rather than the raw one, and every other
            // type sends its value as text.
            RequestUtil.
                addToRequest(fieldMap, fieldKey, RequestUtil.
                    stringToRequestBody(view instanceof SwitchFieldView
                    ? ((SwitchFieldView) view).getHumanReadableValue() : "" + view.getValue()));
          }
        }
      }
    }
    // Base views skip empty values, so a hidden or blank quantity (any type that isn't per unit)
    // leaves expense_qty out, and it is then sent as "0". requireNonNull throws if the conversion
    // returns null.
    if (!fieldMap.containsKey("expense_qty")) {
      RequestUtil.addToRequest(fieldMap, "expense_qty", Objects.requireNonNull(RequestUtil.stringToRequestBody("0")));
    }

    return fieldMap;
  }

  /**
   * Runs the blocks in a fixed order. displayVendorBlock sets mExpenseType but runs before
   * displayMemoBlock creates the receipt radio, so its receipt rules are skipped and
   * displayMemoBlock applies them again. Advanced custom fields are built only when a placement
   * setting exists.
   */
  public void showExpense(ExpenseInfoData expenseInfoData) {
    this.expenseInfo = expenseInfoData;
    expenseTypeId = expenseInfoData.getExpenseTypeId();
    if (expenseInfo != null) {
      displayHeaderBlock();
      displayVendorBlock();
      displayMemoBlock();
      if (Session.ExpenseSettings.hasAdvancedCustomFieldsPlacementExpenses()) {
        displayAdvancedCustomFieldsBlock();
      }
      displayCustomFieldsBlock();
      checkReceiptAvailable();
      checkExplainTextAvailable();
    }
  }

  /**
   * The date field is always created, and the reference, project code, job costing and vendor
   * fields only when their display settings are on. Each lookup's select button opens
   * ExpenseSelectDataActivity with a list_type equal to its request code (1, 2 or 3), which
   * onActivityResult answers. The context must be an ExpenseActivity, or the cast in the click
   * handler throws ClassCastException.
   */
  @Override
  public void displayHeaderBlock() {
    LinearLayout layout = fieldsLayout.findViewById(R.id.header_fields);
    mDateFieldView = DateFieldView
        .createField(mContext, "expense_date", StringUtils.title(mContext, "expense_date"))
        .update(DateUtil.stringToDate(expenseInfo.getExpenseDate()), isEditMode);
    addView(layout, mDateFieldView, false);
    layout.addView(createHorizontalLine());

    if (Session.ExpenseSettings.displayExpenseReference()) {
      // request code and list type 1: reference
      mReferencesTextFieldView = EditTextFieldView
          .createField(mContext, "reference", Session.ExpenseSettings.getExpenseLabel(), true,
              (v) -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 1);
                ((ExpenseActivity) mContext).startActivityForResult(intent, 1);
              })
          .update(expenseInfo.getReference(), isEditMode);
      // Clearing is offered only when the value is optional and the form is editable.
      mReferencesTextFieldView
          .setClearButtonVisibility(!Session.ExpenseSettings.isExpenseReferenceMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
      addView(layout, mReferencesTextFieldView, false);

      View separator = createHorizontalLine();
      layout.addView(separator);
    }
    if (Session.ExpenseSettings.displayExpenseProjectCode()) {
      // request code and list type 2: project code
      mProjectCodesTextFieldView = EditTextFieldView
          .createField(mContext, "project_code", StringUtils.title(mContext, "project_code"),
              true,
              (v) -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 2);
                ((ExpenseActivity) mContext).startActivityForResult(intent, 2);
              })
          .update(expenseInfo.getProjectCode(), isEditMode);
      mProjectCodesTextFieldView
          .setClearButtonVisibility(!Session.ExpenseSettings.isExpenseProjectCodeMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
      addView(layout, mProjectCodesTextFieldView, false);

      View separator = createHorizontalLine();
      layout.addView(separator);
    }
    if (Session.ExpenseSettings.displayExpenseJobCosting()) {
      // request code and list type 3: job costing
      mJobCostingsTextFieldView = EditTextFieldView
          .createField(mContext, "job_costing", StringUtils.title(mContext, "job_costing"), true,
              (v) -> {
                Intent intent = new Intent(mContext, ExpenseSelectDataActivity.class);
                intent.putExtra("list_type", 3);
                ((ExpenseActivity) mContext).startActivityForResult(intent, 3);
              })
          .update(expenseInfo.getJobCosting(), isEditMode);
      mJobCostingsTextFieldView
          .setClearButtonVisibility(!Session.ExpenseSettings.isExpenseJobCostingMandatory() && isEditMode() ? View.VISIBLE : View.GONE);
      addView(layout, mJobCostingsTextFieldView, false);
    }

    // The vendor puts its own separator first, since job costing adds none after itself.
    if (Session.ExpenseSettings.displayExpenseVendor()) {
      View separator = createHorizontalLine();
      layout.addView(separator);
      mExpenseVendor = EditTextFieldView.createField(mContext, "vendor",
          StringUtils.title(mContext, "vendor"), false, null)
          .update(expenseInfo.getVendor(), isEditMode);
      addView(layout, mExpenseVendor, false);
      layout.addView(createHorizontalLine());
    }
  }

  /**
   * Codes above 90000 go to the advanced custom views; after that the switch still runs but
   * matches none of its cases for them. Codes 1 to 3 write the returned result string into the
   * matching lookup field, which must exist because its display setting was on. Intents with no
   * data or no result extra are ignored, and the result code is not checked for them.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode > 90000) {
      passActivityResultToChildViews(requestCode, resultCode, data);
    }
    switch (requestCode) {
      case 1:
        if (data != null && data.hasExtra("result")) {
          String selectedReference = data.getStringExtra("result");
          mReferencesTextFieldView.update(selectedReference);
        }
        break;
      case 2:
        if (data != null && data.hasExtra("result")) {
          String projectCode = data.getStringExtra("result");
          mProjectCodesTextFieldView.update(projectCode);
        }
        break;
      case 3:
        if (data != null && data.hasExtra("result")) {
          String jobCode = data.getStringExtra("result");
          mJobCostingsTextFieldView.update(jobCode);
        }
        break;
      // These two codes are also forwarded to the advanced custom views, for example from an
      // attachment or picker field.
      case 3111:
      case 4222: {
        passActivityResultToChildViews(requestCode, resultCode, data);
        break;
      }
    }

  }

  /**
   * Forwards only a result code of -1, which is Activity.RESULT_OK, and every advanced view
   * receives it, so each one must ignore request codes that aren't its own.
   */
  private void passActivityResultToChildViews(int requestCode, int resultCode, Intent data) {
    if (resultCode == -1) {
      if (advancedCustomViews != null) {
        for (FieldView advancedView : advancedCustomViews) {
          advancedView.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  /**
   * Builds the expense type dropdown, a hidden numeric quantity field, the amount field with its
   * watcher, and the payment method dropdown. It then applies the rules for the loaded type and
   * listens for type changes.
   */
  @Override
  public void displayVendorBlock() {
    LinearLayout layout = fieldsLayout.findViewById(R.id.vendor_fields);
    mExpenseTypeDropdownWithIdType = DropdownWithIdType
        .createField(mContext, "expense_type_id", StringUtils.title(mContext, "expense_types"))
        .updateList(getExpenseTypesDrowpdownValues(expenseInfo.getExpenseTypes()), expenseInfo.getExpenseTypeId(), isEditMode);

    addView(layout, mExpenseTypeDropdownWithIdType, false);
    layout.addView(createHorizontalLine());

    mExpesenTypeUnitDescription = EditTextFieldView.createField(mContext, "expense_qty",
        StringUtils.title(mContext, "expense_qty"), false, null).setEnableMode(isEditMode);
    // The quantity field starts hidden, and checkExpenseType reveals it only for "Per Unit" types.
    mExpesenTypeUnitDescription.setFieldInvisibility(true);
    mExpesenTypeUnitDescription.setToNumeric();
    addView(layout, mExpesenTypeUnitDescription, false);
    layout.addView(createHorizontalLine());

    mExpenseAmountFieldView = EditTextFieldView.createField(mContext, "expense_amount",
        StringUtils.title(mContext, "amount"), false, null).update(
        getExpenseAmountAsString(),
        isEditMode);
    mExpenseAmountFieldView.setToNumeric();

    mExpenseAmountFieldView.setTextWatcherListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence value, int start, int before, int count) {
        // Marks the amount as user-changed, including programmatic updates that pass through this
        // watcher.
        mExpenseAmountFieldView.setDirty(true);
        // restart the delayed max value check on every change
        expenseAmountValidator.removeMessages(TRIGGER_VALIDATOR);
        expenseAmountValidator.sendEmptyMessageDelayed(TRIGGER_VALIDATOR, 500);
        try {
          String expAmount = value.toString();
          // A lone "." becomes "0.", so it parses as 0.0 instead of throwing.
          if (expAmount.equalsIgnoreCase(".")) {
            expAmount = "0" + expAmount;
          }
          double expenseAmount = (!TextUtils.isEmpty(expAmount)) ? Double.parseDouble(expAmount) : 0;
          // An unset max reads as 0. With amount "250" and max "200", the radio receives 200.0 and
          // 250.0 along with the three session permissions.
          double mExpMaxValueAmount = (mExpenseType != null && !TextUtils.isEmpty(mExpenseType.getExpenseMaxValue())) ? Double.parseDouble(mExpenseType.getExpenseMaxValue()) : 0;
          mReceiptRadioFieldView.allow(Session.ExpenseSettings.allowOnlineReceipts(),
              Session.ExpenseSettings.allowManuallyAttachedReceipts(),
              Session.ExpenseSettings.allowExpenseNoReceipt(),
              mExpMaxValueAmount, expenseAmount);

        } catch (NumberFormatException e) {
          Toast.makeText(mContext, R.string.number_format_error, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    addView(layout, mExpenseAmountFieldView, false);
    layout.addView(createHorizontalLine());

    // Resolves the loaded type id before the listener is attached, so the first rule pass uses the
    // saved type.
    mExpenseType = getExpenseTypeById(expenseTypeId);
    checkExpenseType(mExpenseType);

    mExpenseTypeDropdownWithIdType.setOnItemSelectedListener(new DropdownWithIdType.OnItemSelectedListener() {
      @Override
      public void itemSelected(BaseSpinnerData type) {
        // Setting the amount to "" fires the amount watcher, which reschedules the max check. If
        // the id matches no type, mExpenseType becomes null while expenseTypeId keeps its old
        // value.
        ExpenseType expType = getExpenseTypeById(type.getItemId());
        mExpenseType = expType;
        mExpenseAmountFieldView.update("");

        if (expType != null) {
          expenseTypeId = mExpenseType.getExpenseTypeId();
        }
        // Resets to the non-per-unit state first, and checkExpenseType then re-enables quantity
        // entry if the new type is per unit.
        mExpesenTypeUnitDescription.setFieldInvisibility(true);
        mExpenseAmountFieldView.setEnabled(true);
        checkExpenseType(expType);
      }
    });
    mExpesenPaymentMethodDropdown = DropdownWithIdType
        .createField(mContext, "expense_payment_id", StringUtils.title(mContext, "payment_method"))
        .updateList(getExpensePaymentTypesDrowpdownValues(expenseInfo.getExpensePaymentTypes()),
            expenseInfo.getExpensePaymentId(), isEditMode);
    addView(layout, mExpesenPaymentMethodDropdown, false);
  }

  /**
   * Always formats with Locale.US and two decimals, so "12.5" becomes "12.50" and a missing or
   * empty amount becomes "0.00".
   */
  public String getExpenseAmountAsString() {
    return String
        .format(Locale.US, "%.2f", Float.valueOf(expenseInfo != null && !TextUtils.isEmpty(expenseInfo.getExpenseAmount()) ? expenseInfo
            .getExpenseAmount() : "0"));
  }

  /**
   * Receipt "N" hides the radio and marks receipts unavailable for the type, while "Y" shows it,
   * restores its group, passes the max value and re-checks the explanation. Any other value leaves
   * the radio as it is. A null type hides the amount field.
   */
  private void checkExpenseType(ExpenseType expenseType) {
    if (mReceiptRadioFieldView != null && expenseType != null && expenseType.getExpenseReceipt() != null && (expenseType
        .getExpenseReceipt().equalsIgnoreCase("N"))) {
      mReceiptRadioFieldView.setVisibility(View.GONE);
      mReceiptRadioFieldView.setIsExpenseNotAvailableByType(true);
    }
    if (mReceiptRadioFieldView != null && expenseType != null && expenseType.getExpenseReceipt() != null && (expenseType
        .getExpenseReceipt().equalsIgnoreCase("Y"))) {
      mReceiptRadioFieldView.setVisibility(View.VISIBLE);
      mReceiptRadioFieldView.setIsExpenseNotAvailableByType(false);
      mReceiptRadioFieldView.setGroupValueWithFields();
      mReceiptRadioFieldView.setMaxValue(expenseType.getExpenseMaxValue());
      checkExplainTextAvailable();
    }
    if (expenseType != null) {
      mExpenseAmountFieldView.setVisibility(View.VISIBLE);
    } else {
      mExpenseAmountFieldView.setVisibility(View.GONE);
    }

    // Per-unit types require a quantity, use the unit description as its title ("undefined" if
    // none), and make the amount computed rather than typed.
    if (expenseType != null && (expenseType.getExpenseSelect().equalsIgnoreCase("Per Unit"))) {
      mExpesenTypeUnitDescription.setRequired(true);
      mExpesenTypeUnitDescription.setTitle(!TextUtils.isEmpty(expenseType.getExpenseUnitDescription()) ? expenseType
          .getExpenseUnitDescription()
          : "undefined");
      mExpesenTypeUnitDescription.setVisibility(View.VISIBLE);
      // Prefills from the saved expense quantity, not from what was typed before a type change.
      mExpesenTypeUnitDescription.update(TextUtils.isEmpty(expenseInfo.getExpenseQty()) ? ""
          : expenseInfo.getExpenseQty());
      mExpenseAmountFieldView.setEnabled(false);

      // amount is computed from quantity times unit price
      mExpesenTypeUnitDescription.setTextWatcherListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence value, int start, int before, int count) {
          // The amount is cleared first, so an empty or unparsable quantity leaves it blank.
          mExpenseAmountFieldView.update("");
          try {
            String expQty = value.toString();
            if (expQty.equalsIgnoreCase(".")) {
              expQty = "0" + expQty;
            }
            if (expenseType.getExpenseSelect().equalsIgnoreCase("Per Unit") && !TextUtils
                .isEmpty(expQty)) {
              Float qty = Float.valueOf(expQty);
              // Quantity times unit price: qty "3" and unit "12.5" give 37.5, shown as "37.50".
              Float expAmount = qty * Float.valueOf(expenseType.getExpenseUnit());
              mExpenseAmountFieldView.update(String.format(Locale.US, "%.2f", expAmount));
            }
          } catch (NumberFormatException e) {
            Toast.makeText(mContext, R.string.number_format_error, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
      });
    } else {
      mExpesenTypeUnitDescription.setRequired(false);
    }
  }

  /**
   * Compares ids case-insensitively and returns the first match, or null if there is none. The id
   * must be non-null, since equalsIgnoreCase is called on it.
   */
  private ExpenseType getExpenseTypeById(String expenseTypeId) {
    for (ExpenseType expenseType : expenseInfo.getExpenseTypes()) {
      if (expenseTypeId.equalsIgnoreCase(expenseType.getExpenseTypeId())) {
        return expenseType;
      }
    }
    return null;
  }

  /**
   * Maps each type to a spinner item with its id and display name, in list order.
   */
  private List<BaseSpinnerData> getExpenseTypesDrowpdownValues(List<ExpenseType> expenseTypes) {
    List<BaseSpinnerData> types = new ArrayList<BaseSpinnerData>();
    for (ExpenseType type : expenseTypes) {
      types.add(new BaseSpinnerData(type.getExpenseTypeId(), type.getExpenseType()));
    }
    return types;
  }

  /**
   * Maps payment types to spinner items by payment id and description.
   */
  private List<BaseSpinnerData> getExpensePaymentTypesDrowpdownValues(List<ExpensePaymentType> expensePaymentType) {
    List<BaseSpinnerData> types = new ArrayList<BaseSpinnerData>();
    for (ExpensePaymentType type : expensePaymentType) {
      types.add(new BaseSpinnerData(type.getExpensePaymentId(), type.getExpensePaymentDescription()));
    }
    return types;
  }

  /**
   * The memo's length limit comes from the session settings. The receipt radio captures
   * receiptButtonsListener and receiptOptionSelectedListener at creation, and it counts as
   * manually submitted when the expense has no receipt file name.
   */
  @Override
  public void displayMemoBlock() {
    LinearLayout layout = fieldsLayout.findViewById(R.id.memo_fields);
    mMemoTextAreaFieldView = ((TextAreaFieldView) TextAreaFieldView
        .createField(mContext, "memo", StringUtils.title(mContext, "memo"))
        .max(Session.ExpenseSettings.getMaxMemoFieldExpense()))
        .setTextLengthFilter()
        .update(expenseInfo.getExpenseMemo(), isEditMode);
    addView(layout, mMemoTextAreaFieldView, false);
    layout.addView(createHorizontalLine());

    mReceiptRadioFieldView =
        MultiRadioFieldView.createField(mContext, "expense_receipt",
            StringUtils.title(mContext, "expense_receipt"), receiptButtonsListener)
            .setReceiptOptionSelectedListener(receiptOptionSelectedListener)
            .allow(Session.ExpenseSettings.allowOnlineReceipts(),
                Session.ExpenseSettings.allowManuallyAttachedReceipts(),
                Session.ExpenseSettings.allowExpenseNoReceipt())
            .isManullaySumbitted(TextUtils.isEmpty(expenseInfo.getReceiptFileName()))
            .update(expenseInfo.getExpenseReceipt(), isEditMode);

    // Repeats the N/Y receipt rules for the loaded type, because the vendor block's
    // checkExpenseType ran before this radio existed. showExpense calls checkExplainTextAvailable
    // afterwards.
    ExpenseType type = getExpenseTypeById(expenseTypeId);
    if (mReceiptRadioFieldView != null && type != null && type.getExpenseReceipt().equalsIgnoreCase("N")) {
      mReceiptRadioFieldView.setVisibility(View.GONE);
      mReceiptRadioFieldView.setIsExpenseNotAvailableByType(true);
    }

    if (mReceiptRadioFieldView != null && type != null && type.getExpenseReceipt().equalsIgnoreCase("Y")) {
      mReceiptRadioFieldView.setVisibility(View.VISIBLE);
      mReceiptRadioFieldView.setIsExpenseNotAvailableByType(false);
      mReceiptRadioFieldView.setMaxValue(type.getExpenseMaxValue());
    }

    addView(layout, mReceiptRadioFieldView, false);
    layout.addView(createHorizontalLine());
  }

  /**
   * Appends read-only "rejected by" and rejection memo fields to the memo block. It needs the
   * expense loaded, and edit hides these fields while editing.
   */
  public void displayRejectedFields() {
    LinearLayout layout = fieldsLayout.findViewById(R.id.memo_fields);

    layout.addView(createHorizontalLine());
    mRejectedByEditTextFieldView = EditTextFieldView.createField(mContext, "rejected_by",
        StringUtils.title(mContext, "rejected_by"), false, null)
        .update(expenseInfo.getRejectedBy(), isEditMode).setReadOnlyMode(true);
    addView(layout, mRejectedByEditTextFieldView, false);

    layout.addView(createHorizontalLine());
    mRejectedMemoEditTextFieldView = EditTextFieldView.createField(mContext, "rejected_memo",
        StringUtils.title(mContext, "rejected_memo"), false, null).update(expenseInfo.getRejectedMemo(), isEditMode)
        .setReadOnlyMode(true);
    addView(layout, mRejectedMemoEditTextFieldView, false);
  }

  /**
   * The four button toggles do nothing until displayMemoBlock has created the radio.
   */
  public void hideViewReceiptButton() {
    if (mReceiptRadioFieldView != null) {
      mReceiptRadioFieldView.hideViewReceiptButton();
    }
  }

  public void hideUploadReceiptButton() {
    if (mReceiptRadioFieldView != null) {
      mReceiptRadioFieldView.hideUploadReceiptButton();
    }
  }

  public void showViewReceiptButton() {
    if (mReceiptRadioFieldView != null) {
      mReceiptRadioFieldView.showViewReceiptButton();
    }
  }

  public void showUploadReceiptButton() {
    if (mReceiptRadioFieldView != null) {
      mReceiptRadioFieldView.showUploadReceiptButton();
    }
  }

  /**
   * Creates a view per custom field and skips any definitions the creator returns null for, so
   * separators stay aligned with customViews. It then hides empty fields. The whole block is
   * hidden only if exactly one custom field exists and it is empty; several empty fields leave an
   * empty visible block.
   */
  @Override
  public void displayCustomFieldsBlock() {
    customFieldsLayout = fieldsLayout.findViewById(R.id.custom_fields);
    List<CustomField> customFields = expenseInfo.getCustomFields();
    if (customFields != null && !customFields.isEmpty()) {
      customFieldsLayout.setVisibility(View.VISIBLE);
      for (CustomField customField : customFields) {
        FieldView field = CustomFieldsCreator
            .createCustomField(mContext, expenseInfo, customField, isEditMode(), false, false, false);
        if (field != null) {
          addView(customFieldsLayout, field, true);
          View horizontalView = createHorizontalLine();
          customFieldsLayout.addView(horizontalView);
          customFieldsHorizontalViews.add(horizontalView);
        }
      }
    }
    if (!customViews.isEmpty()) {
      int count = 0;
      for (FieldView view : customViews) {
        count++;
        if (TextUtils.isEmpty(("" + view.getValue())) || view.getValue() == null) {
          view.setVisibility(View.GONE);
          customFieldsHorizontalViews.get(count - 1).setVisibility(View.GONE);
          if (customViews.size() == 1) {
            customFieldsLayout.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * A false placement flag uses the top container and hides the bottom one with its separator, and
   * a true flag does the reverse. If no placement setting exists, advancedCustomFieldsLayout stays
   * null and nothing is built.
   */
  @Override
  public void displayAdvancedCustomFieldsBlock() {
    if (Session.ExpenseSettings.hasAdvancedCustomFieldsPlacementExpenses() && !Session.ExpenseSettings
        .getAdvancedCustomFieldsPlacementExpenses()) {
      advancedCustomFieldsLayout = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
      View v = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
      v.setVisibility(View.GONE);
      View v2 = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom_separator);
      v2.setVisibility(View.GONE);
    } else if (Session.ExpenseSettings.hasAdvancedCustomFieldsPlacementExpenses() && Session.ExpenseSettings
        .getAdvancedCustomFieldsPlacementExpenses()) {
      advancedCustomFieldsLayout = fieldsLayout.findViewById(R.id.advanced_custom_fields_bottom);
      View v = fieldsLayout.findViewById(R.id.advanced_custom_fields_top);
      v.setVisibility(View.GONE);
      View v2 = fieldsLayout.findViewById(R.id.advanced_custom_fields_top_separator);
      v2.setVisibility(View.GONE);
    }

    if (advancedCustomFieldsLayout != null) {
      List<AdvancedCustomField> advancedCustomFields = expenseInfo.getAdvancedCustomFields();
      if (advancedCustomFields != null && !advancedCustomFields.isEmpty()) {
        for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
          FieldView field = CustomFieldsCreator
              .createAdvancedCustomField(mContext, false, expenseInfo, advancedCustomField, isEditMode(), false, false, false);
          if (field != null) {

            addAdvancedFiledView(advancedCustomFieldsLayout, field, true);
            View horizontalView = createHorizontalLine();
            advancedCustomFieldsLayout.addView(horizontalView);
            advancedCustomFieldsHorizontalViews.add(horizontalView);
            if (field instanceof DropdownFieldView) {

              // reload dependent dropdowns when the parent value changes
              ((DropdownFieldView) field).setOnValueChangedListener((fieldId, selectedValueId) -> {
                for (FieldView fieldView : CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(expenseInfo, advancedCustomViews,
                    fieldId)) {
                  if (fieldView instanceof DropdownFieldView && !TextUtils.isEmpty(selectedValueId)) {
                    String childSelectedValue = CustomFieldsCreator.getAdvancedCustomFieldValue(
                        expenseInfo.getAdvancedCustomFieldsValues(), fieldView.getFieldKey(), String.class);
                    ((DropdownFieldView) fieldView).getExpenseAdvancedCustomFields(fieldId, selectedValueId, childSelectedValue);
                  }
                }
              });
            }
          }
        }

        // Runs after all views exist, because the parent's current value is looked up among
        // advancedCustomViews. Each child dropdown then loads its options for that value and
        // restores its saved selection.
        for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
          if (!TextUtils.isEmpty(advancedCustomField.getParentDropdownId())) {
            String dropdownSelectedValue = CustomFieldsCreator
                .getAdvancedCustomFieldValue(expenseInfo.getAdvancedCustomFieldsValues(), advancedCustomField.getAdvancedCustomFieldId(),
                    String.class);
            String parentFieldValueId = CustomFieldsCreator
                .getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, advancedCustomField.getParentDropdownId());
            if (!TextUtils.isEmpty(parentFieldValueId)) {
              FieldView selectedDropdownFieldView = CustomFieldsCreator
                  .getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, advancedCustomField.getAdvancedCustomFieldId());
              if (selectedDropdownFieldView instanceof DropdownFieldView) {
                ((DropdownFieldView) selectedDropdownFieldView).getExpenseAdvancedCustomFields(advancedCustomField.getParentDropdownId(),
                    parentFieldValueId, dropdownSelectedValue);
              }
            }
          }
        }
      }
      // Same hiding rule as the custom block: empty fields and their separators are hidden, and
      // the container is hidden only when it holds exactly one field.
      if (!advancedCustomViews.isEmpty()) {
        int count = 0;
        for (FieldView view : advancedCustomViews) {
          count++;
          if (TextUtils.isEmpty(("" + view.getValue())) || view.getValue() == null) {
            view.setVisibility(View.GONE);
            advancedCustomFieldsHorizontalViews.get(count - 1).setVisibility(View.GONE);
            if (advancedCustomViews.size() == 1) {
              advancedCustomFieldsLayout.setVisibility(View.GONE);
            }
          }
        }
      }
    }
  }

  /**
   * isCustom chooses between the base and custom sets, which decides the validation loop and the
   * request key prefix the field gets.
   */
  protected void addView(ViewGroup parent, FieldView field, boolean isCustom) {
    if (isCustom) {
      customViews.add(field);
    } else {
      views.add(field);
    }
    parent.addView(field);
  }

  /**
   * The isCustom flag is ignored, and every field goes into the advanced set.
   */
  protected void addAdvancedFiledView(ViewGroup parent, FieldView field, boolean isCustom) {
    advancedCustomViews.add(field);
    parent.addView(field);
  }

  /**
   * A 1 px tall, full-width divider with 10 px side margins, coloured from a resource.
   */
  protected View createHorizontalLine() {
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    View horizontalView = new View(mContext);
    lp.setMargins(10, 0, 10, 0);
    horizontalView.setLayoutParams(lp);
    horizontalView.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_header_text_color));
    return horizontalView;
  }

  public ExpenseInfoData getExpenseInfoData() {
    return expenseInfo;
  }

  public ExpenseType getSelectedExpenseType() {
    return mExpenseType;
  }

  public boolean isEditMode() {
    return isEditMode;
  }

  /**
   * Must be called before showExpense, because displayMemoBlock passes the current value to the
   * radio only once.
   */
  public void setReceiptButtonsListener(View.OnClickListener receiptButtonsListener) {
    this.receiptButtonsListener = receiptButtonsListener;
  }

  public void setReceiptOptionSelectedListener(MultiRadioFieldView.ReceiptOptionSelectedListener receiptOptionSelectedListener) {
    this.receiptOptionSelectedListener = receiptOptionSelectedListener;
  }

  /**
   * The Handler is created on the thread that builds this helper and uses that thread's Looper.
   * When the debounced message arrives, a false result from ExpenseReceiptValidator opens the
   * max-exceeded dialog.
   */
  private final Handler expenseAmountValidator = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == TRIGGER_VALIDATOR) {
        if (!ExpenseReceiptValidator.checkExpenseCreationOnValueChange(ExpenseInfoViewHelper.this, fieldsLayout)) {
          showMaxExccededNotificationDialog();
        }
      }
      return false;
    }
  });

  /**
   * Receives the result of checkReceiptAvailable, called once each time an expense is shown.
   */
  public interface ReceiptAvailableListener {

    void available();

    void notAvailable();
  }
}
