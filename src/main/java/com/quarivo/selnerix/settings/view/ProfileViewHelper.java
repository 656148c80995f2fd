/*
 * Builds and refreshes the rows of the profile screen inside a given layout: a user block with
 * email, password and cell phone, home and work address rows, and optionally rows for
 * server-defined advanced custom fields. showAdvancedCustomFields drives it: it stores the field
 * list, rebuilds each block, and only then fills the address rows, since showHome and showWork use
 * the views the display methods create. The set of custom field views is shared state, filled
 * while building and then read by checkRequiredFields, createFieldMap and the dropdown
 * parent-child wiring. Displayed values come from the logged-in user's settings in Session, and
 * edits are handed back to ProfileActivity.
 */
package com.quarivo.selnerix.settings.view;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.settings.activity.ProfileActivity;
import com.quarivo.selnerix.trip.view.CustomFieldsCreator;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import selnerix.quarivo.com.sdk.model.login.settings.UserSettings;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ProfileViewHelper {
    private static final String TAG = ProfileViewHelper.class.getSimpleName();
    private static final String NO_FIELD_KEY = "";
    private static final boolean IS_NOT_CUSTOM_FIELD = false;
    public EditTextFieldView homeAddressField;
    public EditTextFieldView workAddressField;
    protected ProfileActivity profileActivity;
    private final LinearLayout fieldsLayout;
    // Insertion order is kept, so validation and request building walk the custom views in the
    // order they were shown.
    private Set<FieldView> advancedCustomViews = new LinkedHashSet();
    private LinearLayout userFieldsLayout;
    private EditTextFieldView cellPhoneField;
    private LinearLayout startAddressFieldsLayout;
    private LinearLayout destinationAddressFieldsLayout;
    // Set by showAdvancedCustomFields and read each time the custom block is rebuilt.
    private List<AdvancedCustomField> advancedCustomFields;

    private static final boolean NOT_ENABLED = false;
    private static final boolean ENABLED = true;
    private static final boolean SELECT_ICON_VISIBLE = true;


    public ProfileViewHelper(ProfileActivity context, LinearLayout fieldsLayout) {
        profileActivity = context;
        this.fieldsLayout = fieldsLayout;
    }

    // Needs displayHomeAddressBlock to have run first, since homeAddressField is created there.
    // Parts are joined by plain concatenation, so a missing city shows as the text null. The row
    // is made visible here but stays disabled: edits go through the select button's click
    // listener.
    protected void showHome() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();
        homeAddressField.setVisibility(View.VISIBLE);
        homeAddressField.setSelectButtonVisibility(ENABLED);
        String homeAddress = "home: " + userSettings.getHomeAddress() + ", " + userSettings.getHomeCity() + ", " + userSettings.getHomeState() + ", " +userSettings.getHomeZip();

        homeAddressField.update(homeAddress);
        homeAddressField.setEnabled(NOT_ENABLED);
    }

    // Same requirement as showHome, for workAddressField. The select button follows the company's
    // allowUpdateWorkAddress flag, and the row keeps the disabled state set when it was built.
    protected void showWork() {
        UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();

        workAddressField.setVisibility(View.VISIBLE);
        workAddressField.setSelectButtonVisibility(Session.CompanySettings.allowUpdateWorkAddress());

        String workAddress = "office: " + userSettings.getWorkAddress() + ", " + userSettings.getWorkCity() + ", " + userSettings.getWorkState() + ", " +userSettings.getWorkZip();

        workAddressField.update(workAddress);
    }

    // A view fails only when it is both invalid and required; invalid optional views are marked
    // valid. The loop visits every view without stopping early, so all failing rows get
    // highlighted, and at most one dialog is shown. For example, two empty required fields out of
    // three give two highlighted rows, one dialog and false. With no custom views it returns true.
    public boolean checkRequiredFields() {
        boolean valid =  true;

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView fieldView : advancedCustomViews) {
                if (!fieldView.isValid() && fieldView.isRequired()) {
                    fieldView.setInvalidBackground();
                    Log.d(TAG, "Required Advanced Custom fieldView Name: " + fieldView.getFieldKey());
                    valid = false;
                } else {
                    fieldView.setvalidBackground();
                }
            }
        }

        if (!valid) {
            DialogFactory.showInfo(profileActivity, profileActivity.getString(R.string.validation), profileActivity.getString(R.string.fill_required_fields));
        }

        return valid;
    }

    // Builds multipart parts for the custom fields; views whose value is null send nothing. For a
    // view with key 12 the text part is named advanced_custom_fields_values[12].
    public Map<String, RequestBody> createFieldMap() {
        Map<String, RequestBody> mapRequest = new HashMap<>();

        if (!advancedCustomViews.isEmpty()) {
            for (FieldView fieldView : advancedCustomViews) {
                if (fieldView.getValue() !=  null) {
                    String fieldKey = "advanced_custom_fields_values[" + fieldView.getFieldKey() + "]";

                    if (fieldView instanceof FileAttachmentFieldView) {
                        // The file name is appended to the part name after a closing quote: key 7
                        // and file a.jpg give advanced_custom_field_attachment[7]";
                        // filename="a.jpg, paired with the file's own request body.
                        String fileFieldKey = "advanced_custom_field_attachment[" + fieldView.getFieldKey() + "]" + "\"; filename=\"" + ((FileAttachmentFieldView) fieldView).getFileName();
                        RequestUtil.addToRequest(mapRequest, fileFieldKey, ((FileAttachmentFieldView) fieldView).getFileApiRequestBody());
                    } else if (fieldView instanceof DropdownFieldView) {
                        // A dropdown reset to its cleared entry sends a single space instead of
                        // its value; other dropdowns send their value as text.
                        RequestUtil.addToRequest(mapRequest, fieldKey, ((DropdownFieldView) fieldView).isSelectedValueTheClearedOne() ? " " : fieldView.getValue() + "");
                    } else {
                        // Switches send their human-readable value; any other view sends its value
                        // converted to a string.
                        RequestUtil.addToRequest(mapRequest, fieldKey, RequestUtil.stringToRequestBody(fieldView instanceof SwitchFieldView ? ((SwitchFieldView) fieldView).getHumanReadableValue() : fieldView.getValue() + ""));
                    }
                }
            }
        }

        return mapRequest;
    }

    // Rebuilds the three user rows from scratch, separated by dividers. Each row is disabled for
    // typing; a tap hands off to ProfileActivity, which runs the actual change flow.
    public void displayUserBlock() {
        userFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.user_fields);
        userFieldsLayout.removeAllViews();

        if (userFieldsLayout != null) {
            final UserSettings userSettings = Session.getUser().getLoginResult().getUserSettings();

            userFieldsLayout.setVisibility(View.VISIBLE);

            // email EditText
            EditTextFieldView emailEditText = EditTextFieldView.createField(profileActivity, NO_FIELD_KEY, profileActivity.getResources().getString(R.string.prompt_email), Session.UserSettings.allowChangeEmail(), true, v -> profileActivity.startChangeEmailActivity());
            // The select button appears only when the user settings allow changing the email.
            emailEditText.setSelectButtonVisibility(Session.UserSettings.allowChangeEmail());
            emailEditText.setVisibility(View.VISIBLE);
            emailEditText.update(userSettings.getUNAME(), false);
            emailEditText.setEnabled(false);
            userFieldsLayout.addView(emailEditText);

            userFieldsLayout.addView(createHorizontalLine());

            // password EditText
            EditTextFieldView passwordEditText = EditTextFieldView.createField(profileActivity, NO_FIELD_KEY, profileActivity.getResources().getString(R.string.prompt_password), Session.UserSettings.allowChangePassword(), true, v -> profileActivity.startChangePasswordActivity());
            passwordEditText.setSelectButtonVisibility(Session.UserSettings.allowChangePassword());
            passwordEditText.setVisibility(View.VISIBLE);
            // A fixed mask is shown; the real password is never put into the row.
            passwordEditText.update("*****", false);
            passwordEditText.setEnabled(false);
            userFieldsLayout.addView(passwordEditText);

            userFieldsLayout.addView(createHorizontalLine());

            // cell phone EditText
            cellPhoneField = EditTextFieldView.createField(profileActivity, NO_FIELD_KEY, profileActivity.getResources().getString(R.string.cellphone), ENABLED, true, v -> changeCellPhone());
            cellPhoneField.setSelectButtonVisibility(ENABLED);
            cellPhoneField.setVisibility(View.VISIBLE);
            cellPhoneField.setEnabled(NOT_ENABLED);
            cellPhoneField.setClearButtonVisibility(View.GONE);
            cellPhoneField.setInputTypePhone();
            // Formats the number as it is typed, using the platform's phone number formatting.
            cellPhoneField.setTextWatcherListener(new PhoneNumberFormattingTextWatcher());
            // TextUtils.isEmpty also covers null, so update never receives a null cell phone.
            cellPhoneField.update(TextUtils.isEmpty(userSettings.getCellphone()) ? NO_FIELD_KEY : userSettings.getCellphone(), false);
            userFieldsLayout.addView(cellPhoneField);
        }
    }

    private void changeCellPhone() {
        profileActivity.changeCellPhone();
    }

    // Clears the home layout first, so repeated calls do not stack rows. The row starts hidden and
    // is revealed by showHome.
    public void displayHomeAddressBlock() {
        startAddressFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.home_address_fields);
        if (startAddressFieldsLayout != null) {
            startAddressFieldsLayout.removeAllViews();
            startAddressFieldsLayout.setVisibility(View.VISIBLE);

            homeAddressField = EditTextFieldView.createField(profileActivity, NO_FIELD_KEY, "Home", ENABLED, true, v -> profileActivity.editHomeAddress());
            homeAddressField.setSelectButtonVisibility(SELECT_ICON_VISIBLE);

            homeAddressField.setVisibility(View.GONE);
            homeAddressField.setEnabled(NOT_ENABLED);

            startAddressFieldsLayout.addView(homeAddressField);
        }
    }

    public void displayWorkAddressBlock() {
        destinationAddressFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.work_address_fields);
        destinationAddressFieldsLayout.removeAllViews();

        // The click listener rechecks allowUpdateWorkAddress at tap time, so a tap does nothing
        // while the flag is off, even though the row is always created.
        workAddressField = EditTextFieldView.createField(profileActivity, NO_FIELD_KEY, "Office", Session.CompanySettings.allowUpdateWorkAddress(), true, v -> {  if (Session.CompanySettings.allowUpdateWorkAddress()) { profileActivity.editWorkAddress(); } });
        workAddressField.setVisibility(View.GONE);
        workAddressField.setSelectButtonVisibility(Session.CompanySettings.allowUpdateWorkAddress());
        workAddressField.setEnabled(NOT_ENABLED);
        destinationAddressFieldsLayout.addView(workAddressField);
    }

    // Rebuilds the custom field rows in two passes. The first creates a view per field, registers
    // it and wires dropdowns so that a change reloads their children; the second loads options for
    // child dropdowns whose parent already holds a value. The second pass depends on the first,
    // because its lookups search advancedCustomViews.
    public void displayAdvancedCustomFieldsBlock() {
        LinearLayout advancedCustomFieldsLayout = (LinearLayout) fieldsLayout.findViewById(R.id.advanced_custom_fields);
        if (advancedCustomFieldsLayout.getChildCount() > 1) {
            // Child 0 is the title; with 5 children, removeViews(1, 4) leaves only the title.
            advancedCustomFieldsLayout.removeViews(1, advancedCustomFieldsLayout.getChildCount() - 1);  // Keep the title intact
        }

        // Emptied so views from an earlier build are neither validated nor sent.
        advancedCustomViews.clear();
        final List<AdvancedCustomField> advancedCustomFields = this.advancedCustomFields;
        if (advancedCustomFields != null && !advancedCustomFields.isEmpty()) {
            advancedCustomFieldsLayout.setVisibility(View.VISIBLE);

            for (final AdvancedCustomField field : advancedCustomFields) {
                FieldView fieldView = CustomFieldsCreator.createUserAdvancedCustomField(profileActivity, IS_NOT_CUSTOM_FIELD, field, ENABLED, true, true, NOT_ENABLED);

                // A field that yields no view gets neither a row nor a divider.
                if (fieldView != null) {
                    addAdvancedFiledView(advancedCustomFieldsLayout, fieldView, true);
                    advancedCustomFieldsLayout.addView(createHorizontalLine());

                    if (fieldView instanceof DropdownFieldView) {
                        ((DropdownFieldView) fieldView).setOnValueChangedListener((parentCustomFieldId, parentCustomFieldValue) -> {
                            List<FieldView> fieldViewsByParentId = CustomFieldsCreator.getAdvancedCustomFieldViewByParentId(advancedCustomFields, advancedCustomViews, parentCustomFieldId);

                            for (FieldView relatedFieldView : fieldViewsByParentId) {
                                // Children of the changed dropdown reload their options for the
                                // new parent value, preselecting their own assigned value; an
                                // empty parent value triggers no reload, and non-dropdown children
                                // are left alone.
                                if (relatedFieldView instanceof DropdownFieldView && !TextUtils.isEmpty(parentCustomFieldValue)) {
                                    ((DropdownFieldView) relatedFieldView).getUserAdvancedCustomFields(parentCustomFieldId, parentCustomFieldValue, getAssignedFieldValue(advancedCustomFields, relatedFieldView));
                                }
                            }
                        });
                    }
                }
            }

            for (final AdvancedCustomField field : advancedCustomFields) {
                String currentAssignedFieldValue;

                // Fields without a parent, marked by an empty id or "0", need no dependent
                // loading.
                if (TextUtils.isEmpty(field.getParentDropdownId()) || field.getParentDropdownId().equalsIgnoreCase("0")) {
                    continue;
                }

                currentAssignedFieldValue = CustomFieldsCreator.getAdvancedCustomFieldValue(field.getRealValue(), String.class);

                String dropdownValue = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldValueById(advancedCustomViews, field.getParentDropdownId());
                // Only when the parent dropdown already holds a value does the child load options
                // for it, with its stored value preselected.
                if (!TextUtils.isEmpty(dropdownValue)) {
                    FieldView dropdownFieldViewAdvancedCustomFieldById = CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, field.getAdvancedCustomFieldId());

                    if (dropdownFieldViewAdvancedCustomFieldById instanceof DropdownFieldView) {
                        ((DropdownFieldView) dropdownFieldViewAdvancedCustomFieldById).getUserAdvancedCustomFields(field.getParentDropdownId(), dropdownValue, currentAssignedFieldValue);
                    }
                }
            }
        } else {
            // With a null or empty list the block is hidden; the view set was already cleared
            // above.
            advancedCustomFieldsLayout.setVisibility(View.GONE);
        }
    }

    // Returns the assigned value of the field shown by the given view, or null if none matches.
    private String getAssignedFieldValue(List<AdvancedCustomField> fields, FieldView fieldView) {
        // Compares views by identity, so only the exact view instance found for a field's id
        // counts as a match.
        for (AdvancedCustomField f : fields) {
            if (CustomFieldsCreator.getDropdownFieldViewAdvancedCustomFieldById(advancedCustomViews, f.getAdvancedCustomFieldId()) == fieldView) {
                return CustomFieldsCreator.getAdvancedCustomFieldValue(f.getRealValue(), String.class);
            }
        }
        return null;
    }

    // Registers the view before adding it to the layout, so checkRequiredFields and createFieldMap
    // see every displayed custom row; an override must keep that registration.
    protected void addAdvancedFiledView(ViewGroup viewGroup, FieldView fieldView, boolean isUserField) {
        advancedCustomViews.add(fieldView);
        viewGroup.addView(fieldView);
    }

    // Full-width divider 1 pixel tall, with 10-pixel side margins and 5-pixel top and bottom
    // margins.
    protected View createHorizontalLine() {
        LinearLayout.LayoutParams fieldViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View view = new View(profileActivity);
        fieldViewParams.setMargins(10, 5, 10, 5);
        view.setLayoutParams(fieldViewParams);
        view.setBackgroundColor(profileActivity.getResources().getColor(R.color.drawer_header_text_color));
        return view;
    }

    // Order matters: the display methods create homeAddressField and workAddressField, which
    // showHome and showWork then fill. When hasAdvancedCustomFieldsPlacementTrips is false the
    // custom block is not rebuilt, so views from a previous build stay in the set and still take
    // part in validation and the request map.
    public void showAdvancedCustomFields(List<AdvancedCustomField> advancedCustomFields) {
        this.advancedCustomFields = advancedCustomFields;
        displayUserBlock();
        displayHomeAddressBlock();
        displayWorkAddressBlock();
        if (Session.MileageSettings.hasAdvancedCustomFieldsPlacementTrips()) {
            displayAdvancedCustomFieldsBlock();
        }
        showHome();
        showWork();
    }
}
