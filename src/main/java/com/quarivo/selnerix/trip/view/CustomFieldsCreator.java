/*
 * Turns server-described custom fields into form widgets and supports the forms built from them.
 * For each field, the type string picks a view class: text area, date, dropdown, switch, plain
 * text, numeric or file attachment. The view shows the stored value when one exists, otherwise the
 * field's default when the caller asks for it, and then gets its length, number and required
 * settings. The public creators only choose the value source (an ExpenseInfoData, a TripInfo, or
 * the field's own stored value) and hand off to the private builders. The other static helpers
 * restore views to stored values and find parent or child dropdown views among a form's Set of
 * views by case-insensitive key.
 */
package com.quarivo.selnerix.trip.view;

import android.content.Context;
import android.text.TextUtils;

import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.URLUtil;
import com.quarivo.selnerix.widget.fields.DateFieldView;
import com.quarivo.selnerix.widget.fields.DropdownFieldView;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.FileAttachmentFieldView;
import com.quarivo.selnerix.widget.fields.SwitchFieldView;
import com.quarivo.selnerix.widget.fields.TextAreaFieldView;
import com.quarivo.selnerix.widget.fields.values.DropdownValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.expense.ExpenseInfoData;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.AttachmentData;
import selnerix.quarivo.com.sdk.model.trip.CustomField;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

/**
 * Builds field views (numeric, text, text area, date, dropdown, switch and
 * file attachment) for advanced custom fields and custom fields.
 */

public class CustomFieldsCreator {

    /**
     * Expense flavour: reads both the value map and the attachment map from expenseInfoData, so
     * that object must be non-null; both maps are keyed by advanced custom field id.
     */
    public static FieldView createAdvancedCustomField(final Context context,
                                                      boolean useDefaultValue, final ExpenseInfoData expenseInfoData,
                                                      final AdvancedCustomField field, boolean editable, boolean enabledField,
                                                      boolean required, boolean enableMultiline) {
        return buildAdvancedCustomField(context, useDefaultValue,
                expenseInfoData.getAdvancedCustomFieldsValues(),
                expenseInfoData.getAdvancedCustomFieldsAttachmentsData(), field,
                editable, enabledField, required, enableMultiline);
    }

    /**
     * Trip flavour of the same delegation, taking the value and attachment maps from tripInfo
     * instead.
     */
    public static FieldView createAdvancedCustomField(final Context context,
                                                      boolean useDefaultValue, final TripInfo tripInfo,
                                                      final AdvancedCustomField field, boolean editable, boolean enabledField,
                                                      boolean required, boolean enableMultiline) {
        return buildAdvancedCustomField(context, useDefaultValue,
                tripInfo.getAdvancedCustomFieldsValues(),
                tripInfo.getAdvancedCustomFieldsAttachmentsData(), field,
                editable, enabledField, required, enableMultiline);
    }

    /**
     * For fields that carry their own stored value rather than sitting in a trip or expense map;
     * it goes to the builder overload that reads field.getRealValue() and the field's own file
     * name and folder.
     */
    public static FieldView createUserAdvancedCustomField(
            final Context context, final boolean useDefaultValue,
            final AdvancedCustomField field, boolean editable,
            boolean enabledField, boolean required, boolean enableMultiline) {
        return buildAdvancedCustomField(context, useDefaultValue, field,
                editable, enabledField, required, enableMultiline);
    }

    /**
     * Returns null when field or its type is null, or when the type string matches none of the
     * seven cases, so callers must handle a null view. Each case picks the value by the same rule:
     * the stored value from advancedCustomFieldsValues if present, else the field's default only
     * when useDefaultValue is true, else null. For example, a "text" field with no stored entry
     * and default "N/A" gets "N/A" when useDefaultValue is true and null when it is false.
     */
    private static FieldView buildAdvancedCustomField(
            final Context context, boolean useDefaultValue,
            final HashMap<String, String> advancedCustomFieldsValues,
            final HashMap<String, AttachmentData> advancedCustomFieldsAttachmentThumbs,
            final AdvancedCustomField field, boolean editable,
            boolean enabledField, boolean required, boolean enableMultiline) {
        // Stays null for an unknown type string, which also skips the required step after the
        // switch.
        FieldView fieldView = null;

        // A switch on a String compares with equals, so the type names are case-sensitive: "Text"
        // would match no case.
        if (field != null && field.getAdvancedCustomFieldType() != null) {
            switch (field.getAdvancedCustomFieldType()) {
                case "free_text":
                    // Requested as String, so the map's raw text is passed through unchanged.
                    String realFreeTextValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, field.getAdvancedCustomFieldId(), String.class);
                    fieldView = ((TextAreaFieldView) TextAreaFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(), enabledField)
                            .update((realFreeTextValue != null ? realFreeTextValue : (useDefaultValue ? field.getRealDefaultValue() : null)), editable)
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();

                    // The "1" flag marks the view as a required custom field whatever the required
                    // argument is; that argument only controls the separate required(...) call
                    // after the switch.
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;
                case "date":

                    // Asking for Date.class sends the stored text through DateUtil.stringToDate
                    // inside getAdvancedCustomFieldValue.
                    Date realDateValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, field.getAdvancedCustomFieldId(), Date.class);
                    // Parsed up front even when useDefaultValue is false; it is used only when
                    // there is no stored date.
                    Date defaultDateValue = DateUtil.stringToDate(field.getDefaultValue());

                    // Future and past dates are each allowed only when the field's flag equals "1"
                    // ignoring case; any other text turns that option off.
                    fieldView = DateFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel()
                            , enabledField).
                            setEnableMode(false).
                            setAllowFutureDate(field.getAllowFutureDate().equalsIgnoreCase("1") ? true : false).
                            setAllowPastDate(field.getAllowPastDate().equalsIgnoreCase("1") ? true : false).
                            update((realDateValue != null ? realDateValue : (useDefaultValue ? defaultDateValue : null)), editable);
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));

                    break;
                case "dropdown":

                    // Option map from the field definition; getAdvancedDropdownValues below may
                    // return it as the option list.
                    LinkedHashMap<String, String> valuesLinkedHashMap = field.getDropdownValues();

                    // Fallback list used only when getAdvancedDropdownValues returns null. Since
                    // && binds tighter than ||, this is null whenever the option map has entries
                    // or the default value is null or empty; otherwise it wraps the map, or a new
                    // empty map when the map is null.
                    DropdownValue dropdownValue = valuesLinkedHashMap != null && !valuesLinkedHashMap.isEmpty() || field.getDefaultValue() == null
                            || field.getDefaultValue().isEmpty() ? null :
                            new DropdownValue(valuesLinkedHashMap != null ? valuesLinkedHashMap : (new LinkedHashMap<String, String>()));

                    // The stored value is both what select() picks below and, for a child dropdown
                    // without options, the only option offered.
                    String realDropdownValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, field.getAdvancedCustomFieldId(), String.class);

                    // When getAdvancedDropdownValues returns a map it is wrapped as the option
                    // list; otherwise the fallback above is used only with useDefaultValue. The
                    // selection then follows the same stored-then-default rule as the other types.
                    fieldView = DropdownFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enabledField, true).update(getAdvancedDropdownValues(field, realDropdownValue) != null ? new DropdownValue(getAdvancedDropdownValues(field, realDropdownValue)) :
                                    (useDefaultValue ? dropdownValue : null), editable).select((realDropdownValue != null ? realDropdownValue : (useDefaultValue ? field.getDefaultValue() : null)));
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));

                    break;

                case "checkbox":
                    // The stored switch state is taken as a raw String and handed to
                    // SwitchFieldView.update as it is.
                    String realCheckBoxValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, field.getAdvancedCustomFieldId(), String.class);

                    fieldView = SwitchFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enabledField).
                            update((realCheckBoxValue != null ? realCheckBoxValue : (useDefaultValue ? field.getRealDefaultValue() : null)), editable);
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;

                case "text":
                    String realTextValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, field.getAdvancedCustomFieldId(), String.class);
                    // enableMultiline reaches only the text and numeric cases; free_text always
                    // uses a TextAreaFieldView instead.
                    fieldView = ((EditTextFieldView) EditTextFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enableMultiline, enabledField, null)
                            .update((realTextValue != null ? realTextValue : (useDefaultValue ? field.getRealDefaultValue() : null)), editable)
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;

                case "file_attachment":
                    // A receipt URL built from the attachment's download folder and file name, or
                    // null when there is no entry or building it throws.
                    String advancedCustomFieldAttachments = getAdvancedCustomFieldAttachmentValue(advancedCustomFieldsAttachmentThumbs, field.getAdvancedCustomFieldId());
                    // Unlike the other cases, the default value is used whenever no attachment URL
                    // was found, even when useDefaultValue is false.
                    fieldView = FileAttachmentFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enabledField).
                            update(advancedCustomFieldAttachments != null ? advancedCustomFieldAttachments : field.getRealDefaultValue(), editable);
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;

                // The braces give realValue its own scope; the break after them still ends this
                // case.
                case "numeric": {
                    String realValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, field.getAdvancedCustomFieldId(), String.class);
                    // The view is made number-only and given min, max and decimal places parsed
                    // from the field's strings, then filled, then limited to the parsed max size.
                    fieldView = ((EditTextFieldView) ((EditTextFieldView) EditTextFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enableMultiline, enabledField, null).justNumberField().numericFieldOption(FormatUtil.parseDouble(field.getMinValue()), FormatUtil.parseDouble(field.getMaxValue()), FormatUtil.parseInt(field.getDecimalPlaces())))
                            .update((realValue != null ? realValue : (useDefaultValue ? field.getRealDefaultValue() : null)), editable)
                            .max(FormatUtil.parseInteger(field.getMaxSize()))).setTextLengthFilter();
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                }
                break;

            }

            // Runs only when the caller asks for required handling; a null or non-"1" flag passes
            // false, so required true alone never forces a field to be required.
            if (required && fieldView != null) {
                fieldView.required(field.getAdvancedCustomFieldRequired() != null && field.getAdvancedCustomFieldRequired().equalsIgnoreCase("1"));
            }

        }
        return fieldView;
    }

    /**
     * Same type dispatch as the map-based builder, but each value comes from the field's own
     * getRealValue() and the attachment from its own file name and folder; multiline plays the
     * role of enableMultiline. It also returns null for a null field, null type or unknown type.
     */
    private static FieldView buildAdvancedCustomField(
            final Context context, boolean useDefaultValue, final AdvancedCustomField field, boolean editable, boolean enabledField, boolean required, boolean multiline) {
        FieldView fieldView = null;

        if (field != null && field.getAdvancedCustomFieldType() != null) {
            switch (field.getAdvancedCustomFieldType()) {
                case "free_text":
                    // A null getRealValue() means no stored value, so the default rule applies
                    // exactly as in the map-based overload.
                    String realFreeTextValue = getAdvancedCustomFieldValue(field.getRealValue(), String.class);
                    fieldView = ((TextAreaFieldView) TextAreaFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(), enabledField)
                            .update((realFreeTextValue != null ? realFreeTextValue : (useDefaultValue ? field.getRealDefaultValue() : null)), editable)
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();

                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;
                case "date":

                    Date realDateValue = getAdvancedCustomFieldValue(field.getRealValue(), Date.class);
                    Date defaultDateValue = DateUtil.stringToDate(field.getDefaultValue());

                    fieldView = DateFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel()
                            , enabledField).
                            setEnableMode(false).
                            setAllowFutureDate(field.getAllowFutureDate().equalsIgnoreCase("1") ? true : false).
                            setAllowPastDate(field.getAllowPastDate().equalsIgnoreCase("1") ? true : false).
                            update((realDateValue != null ? realDateValue : (useDefaultValue ? defaultDateValue : null)), editable);
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));

                    break;
                case "dropdown":

                    LinkedHashMap<String, String> valuesLinkedHashMap = field.getDropdownValues();

                    DropdownValue dropdownValue = valuesLinkedHashMap != null && !valuesLinkedHashMap.isEmpty() || field.getDefaultValue() == null
                            || field.getDefaultValue().isEmpty() ? null :
                            new DropdownValue(valuesLinkedHashMap != null ? valuesLinkedHashMap : (new LinkedHashMap<String, String>()));

                    // Same child-dropdown handling as above: a stored value with no option map
                    // becomes the single option.
                    String realDropdownValue = getAdvancedCustomFieldValue(field.getRealValue(), String.class);

                    fieldView = DropdownFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enabledField, true).update(getAdvancedDropdownValues(field, realDropdownValue) != null ? new DropdownValue(getAdvancedDropdownValues(field, realDropdownValue)) :
                                    (useDefaultValue ? dropdownValue : null), editable).select((realDropdownValue != null ? realDropdownValue : (useDefaultValue ? field.getDefaultValue() : null)));
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));

                    break;

                case "checkbox":
                    String realCheckBoxValue = getAdvancedCustomFieldValue(field.getRealValue(), String.class);
                    fieldView = SwitchFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enabledField).
                            update((realCheckBoxValue != null ? realCheckBoxValue : (useDefaultValue ? field.getRealDefaultValue() : null)), editable);

                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;

                case "text":
                    String realTextValue = getAdvancedCustomFieldValue(field.getRealValue(), String.class);
                    fieldView = ((EditTextFieldView) EditTextFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            multiline, enabledField, null)
                            .update(realTextValue != null ? realTextValue : (useDefaultValue ? field.getRealDefaultValue() : null), editable)
                            .max(FormatUtil.parseInteger(field.getMaxSize())))
                            .setTextLengthFilter();

                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;

                case "file_attachment":
                    // Null unless both the file name and the download folder are non-empty, and
                    // null if building the URL throws.
                    String advancedCustomFieldAttachmentsData = getAdvancedCustomFieldAttachmentValue(field);

                    fieldView = FileAttachmentFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            enabledField).
                            update(advancedCustomFieldAttachmentsData != null ? advancedCustomFieldAttachmentsData : field.getRealDefaultValue(), editable)
                    ;

                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                    break;

                case "numeric": {
                    String realValue = getAdvancedCustomFieldValue(field.getRealValue(), String.class);
                    fieldView = ((EditTextFieldView) ((EditTextFieldView) EditTextFieldView.createField(context,
                            field.getAdvancedCustomFieldId(),
                            field.getAdvancedCustomFieldLabel(),
                            multiline, enabledField, null).justNumberField()
                            .numericFieldOption(FormatUtil.parseDouble(field.getMinValue()),
                                    FormatUtil.parseDouble(field.getMaxValue()),
                                    FormatUtil.parseInt(field.getDecimalPlaces()))).update(realValue != null ? realValue : (useDefaultValue ? field.getRealDefaultValue() : null), editable)
                            .max(FormatUtil.parseInteger(field.getMaxSize()))).setTextLengthFilter();
                    fieldView.setCustomFieldRequired("1".equalsIgnoreCase(field.getAdvancedCustomFieldRequired()));
                }
                break;
            }

            // Only the field's flag decides the value passed; the argument merely gates the call.
            if (required && fieldView != null) {
                fieldView.required(field.getAdvancedCustomFieldRequired() != null && field.getAdvancedCustomFieldRequired().equalsIgnoreCase("1"));
            }
        }

        return fieldView;
    }

    /**
     * Expense flavour for plain custom fields: only the value map is taken from expenseInfoData,
     * since this path uses no defaults or attachments.
     */
    public static FieldView createCustomField(final Context context,
                                              final ExpenseInfoData expenseInfoData,
                                              final CustomField field,
                                              boolean editable,
                                              boolean enabledField,
                                              boolean required,
                                              boolean enableMultiline) {
        return createCustomField(context, expenseInfoData.getCustomFieldsValues(), field, editable,
                enabledField,
                required,
                enableMultiline);
    }

    /**
     * Trip flavour, reading the value map from tripInfo.
     */
    public static FieldView createCustomField(final Context context,
                                              final TripInfo tripInfo,
                                              final CustomField field,
                                              boolean editable,
                                              boolean enabledField,
                                              boolean required,
                                              boolean enableMultiline) {

        return createCustomField(context, tripInfo.getCustomFieldsValues(), field, editable,
                enabledField,
                required,
                enableMultiline);

    }

    /**
     * Plain custom fields are routed first by the dropdown flag: 0 takes the typed switch, 1 or 2
     * build a DropdownFieldView. The value shown is always the stored one from customFieldsValues,
     * or null; there is no default fallback here. A type other than the four handled leaves the
     * view null.
     */
    private static FieldView createCustomField(final Context context,
                                               final HashMap<String, String> customFieldsValues,
                                               final CustomField field,
                                               boolean editable,
                                               boolean enabledField,
                                               boolean required,
                                               boolean enableMultiline) {

        FieldView fieldView = null;
        if (field != null) {

            // Any non-zero result, so both dropdown kinds, takes the else branch, where the kind
            // is parsed again for setDropDownType, options come from getDropdownValues, and the
            // stored value is selected afterwards.
            if (checkDropboxAvailability(field) == 0) {

                switch (field.getCustomFieldType()) {
                    case "free_text":
                        fieldView = ((TextAreaFieldView) TextAreaFieldView.createField(context,
                                field.getCustomFieldId(),
                                field.getCustomFieldLabel(), enabledField).update(getCustomFieldValue(customFieldsValues, field.getCustomFieldId(), String.class), editable)
                                .max(FormatUtil.parseInteger(field.getMaxSize())))
                                .setTextLengthFilter();
                        // equalsIgnoreCase is called on the flag itself in this method, so
                        // getCustomFieldRequired() must be non-null, whereas the advanced builders
                        // call it on the "1" literal.
                        fieldView.setCustomFieldRequired(field.getCustomFieldRequired().equalsIgnoreCase("1") ? true : false);
                        break;
                    case "date":
                        // Plain date fields get only the parsed stored date, with no future or
                        // past limits and no enable-mode setting.
                        fieldView = DateFieldView.createField(context,
                                field.getCustomFieldId(),
                                field.getCustomFieldLabel()
                                , enabledField).update(getCustomFieldValue(customFieldsValues, field.getCustomFieldId(), Date.class), editable);
                        fieldView.setCustomFieldRequired(field.getCustomFieldRequired().equalsIgnoreCase("1") ? true : false);
                        break;

                    case "text":
                        fieldView = ((EditTextFieldView) EditTextFieldView.createField(context,
                                field.getCustomFieldId(),
                                field.getCustomFieldLabel(),
                                enableMultiline,
                                enabledField, null)
                                .update(getCustomFieldValue(customFieldsValues, field.getCustomFieldId(), String.class), editable)
                                .max(FormatUtil.parseInteger(field.getMaxSize())))
                                .setTextLengthFilter();
                        fieldView.setCustomFieldRequired(field.getCustomFieldRequired().equalsIgnoreCase("1") ? true : false);
                        break;

                    case "numeric":
                        // Numeric plain fields are number-only but, unlike advanced numeric
                        // fields, get no min, max or decimal-places options.
                        fieldView = ((EditTextFieldView) EditTextFieldView.createField(context,
                                field.getCustomFieldId(),
                                field.getCustomFieldLabel(),
                                enableMultiline,
                                enabledField, null)
                                .justNumberField().update(getCustomFieldValue(customFieldsValues, field.getCustomFieldId(), String.class), editable)
                                .max(FormatUtil.parseInteger(field.getMaxSize())))
                                .setTextLengthFilter();
                        fieldView.setCustomFieldRequired(field.getCustomFieldRequired().equalsIgnoreCase("1") ? true : false);
                        break;
                }
            } else {

                // dropdown field
                fieldView =
                        ((DropdownFieldView) DropdownFieldView.createField(context,
                                field.getCustomFieldId(),
                                field.getCustomFieldLabel(),
                                enabledField, true).setDropDownType(FormatUtil.parseInteger(field.getIsDropdown()))
                                .update(getDropdownValues(field), editable)
                                .max(FormatUtil.parseInteger(field.getMaxSize()))).select(getCustomFieldValue(customFieldsValues, field.getCustomFieldId(), String.class));

                fieldView.setCustomFieldRequired(field.getCustomFieldRequired().equalsIgnoreCase("1") ? true : false);

            }

            // Same rule as the advanced builders, again requiring a non-null flag.
            if (required && fieldView != null) {
                fieldView.required(field.getCustomFieldRequired().equalsIgnoreCase("1"));
            }

        }

        return fieldView;

    }

    /**
     * Restores a plain custom field view to its stored value, not to any default: a dropdown
     * re-selects the stored key, any other type is updated as editable. When the map has no entry,
     * null is passed.
     */
    public static void resetCustomFieldToDefault(HashMap<String, String> customFieldsValues, FieldView fieldView) {
        // The type is compared with the exact string "dropdown", and the cast expects any such
        // view to be a DropdownFieldView.
        if ("dropdown".equals(fieldView.getType()))
            ((DropdownFieldView) fieldView).select(getCustomFieldValue(customFieldsValues, fieldView.getFieldKey(), String.class));
        else
            fieldView.update(getCustomFieldValue(customFieldsValues, fieldView.getFieldKey(), String.class), true);
    }

    /**
     * Restores an advanced field view to its stored value, falling back to the field's default
     * whether or not defaults were used when building. The switch is on the view's getType(), so
     * advancedCustomField must describe the same field; a "file_attachment" view or any unmatched
     * type is left unchanged.
     */
    public static void resetAdvancedCustomFieldToDefault(HashMap<String, String> advancedCustomFieldsValues, FieldView fieldView, AdvancedCustomField advancedCustomField) {
        switch (fieldView.getType()) {
            case "free_text":
            case "text":
            case "numeric":
            case "checkbox":
                // All four string-backed types share this path, with update always made editable.
                String currentValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, advancedCustomField.getAdvancedCustomFieldId(), String.class);
                fieldView.update(currentValue != null ? currentValue : advancedCustomField.getRealDefaultValue(), true);
                break;
            case "date":
                Date currentDateValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, advancedCustomField.getAdvancedCustomFieldId(), Date.class);
                // As in the builders, the default date string is parsed even when a stored date
                // exists.
                Date defaultDateValue = DateUtil.stringToDate(advancedCustomField.getDefaultValue());
                fieldView.update(currentDateValue != null ? currentDateValue : defaultDateValue, true);
                break;
            // Only the selection changes; the option list set when the view was built is kept.
            case "dropdown":
                String currentDropdownValue = getAdvancedCustomFieldValue(advancedCustomFieldsValues, advancedCustomField.getAdvancedCustomFieldId(), String.class);
                ((DropdownFieldView) fieldView).select(currentDropdownValue != null ? currentDropdownValue : advancedCustomField.getDefaultValue());
                break;
        }
    }

    /**
     * Splits the option string on a backslash followed by the letter n: the Java literal "\\\\n"
     * is the regex \\n, not a newline. For example the text A\nB yields ["A", "B"]; a null option
     * string yields null.
     */
    private static String[] getDropdownValues(CustomField field) {
        return field.getDropdownValues() != null ? field.getDropdownValues().split("\\\\n") : null;
    }

    /**
     * Gives the field's own option map, except for a child dropdown (non-empty parent dropdown id)
     * that has a stored value but no options; then it returns a one-entry map of that value to
     * itself. For example, parent id "P1", no options and stored value "Zurich" give {"Zurich":
     * "Zurich"}, so the saved choice can still be listed and selected.
     */
    private static LinkedHashMap<String, String> getAdvancedDropdownValues(AdvancedCustomField field, String realValue) {

        if (!TextUtils.isEmpty(field.getParentDropdownId()) && realValue != null &&
                (field.getDropdownValues() == null || field.getDropdownValues().isEmpty())) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put(realValue, realValue);
            return map;
        } else
            return field.getDropdownValues();

    }

    /**
     * Looks up the attachment for id and turns its download folder and file name into a receipt
     * URL through URLUtil.getReceiptUrl. A null or empty map, a missing id, or any exception while
     * building the URL gives null, which makes the caller fall back to the field's default.
     */
    private static String getAdvancedCustomFieldAttachmentValue(final HashMap<String, AttachmentData> advancedCustomFieldThumbs, String id) {
        if (advancedCustomFieldThumbs != null && !advancedCustomFieldThumbs.isEmpty() && advancedCustomFieldThumbs.containsKey(id))
            try {
                return URLUtil.getReceiptUrl(advancedCustomFieldThumbs.get(id).getDownloadFolder(), advancedCustomFieldThumbs.get(id).getFileName());
            } catch (Exception e) {
                return null;
            }

        return null;
    }

    /**
     * Builds the same receipt URL from the field's own folder and file name; either one null or
     * empty, or any exception, gives null.
     */
    private static String getAdvancedCustomFieldAttachmentValue(AdvancedCustomField field) {
        if (!TextUtils.isEmpty(field.getFileName()) && !TextUtils.isEmpty(field.getDownloadFolder()))
            try {
                return URLUtil.getReceiptUrl(field.getDownloadFolder(), field.getFileName());
            } catch (Exception e) {
                return null;
            }
        return null;
    }

    /**
     * Reads fieldId from the value map and converts it by castType: Double through
     * FormatUtil.parseDouble, Date through DateUtil.stringToDate, and any other class returns the
     * raw String through an unchecked cast. Callers must therefore ask for Double, Date or String;
     * another type makes the cast fail where the result is assigned. A null map, empty map or
     * missing key gives null.
     */
    @SuppressWarnings("unchecked")
    public static <L> L getAdvancedCustomFieldValue(HashMap<String, String> realFieldsValues, String fieldId, Class<L> castType) {
        if (realFieldsValues != null && !realFieldsValues.isEmpty() && realFieldsValues.containsKey(fieldId)) {
            if (castType.equals(Double.class))
                return (L) FormatUtil.parseDouble(realFieldsValues.get(fieldId));
            else if (castType.equals(Date.class))
                return (L) DateUtil.stringToDate(realFieldsValues.get(fieldId));
            else
                return (L) realFieldsValues.get(fieldId);
        }
        return null;
    }

    /**
     * Same conversion as the map version, for a value already in hand; null in gives null out.
     */
    @SuppressWarnings("unchecked")
    public static <L> L getAdvancedCustomFieldValue(String realValue, Class<L> castType) {
        if (realValue != null) {
            if (castType.equals(Double.class))
                return (L) FormatUtil.parseDouble(realValue);
            else if (castType.equals(Date.class))
                return (L) DateUtil.stringToDate(realValue);
            else
                return (L) realValue;
        }
        return null;
    }

    /**
     * Private twin of the map-based advanced lookup, used for plain custom fields, with the same
     * castType rules and null results.
     */
    @SuppressWarnings("unchecked")
    private static <L> L getCustomFieldValue(HashMap<String, String> realFieldsValues, String fieldId, Class<L> castType) {
        if (realFieldsValues != null && !realFieldsValues.isEmpty() && realFieldsValues.containsKey(fieldId)) {
            if (castType.equals(Double.class))
                return (L) FormatUtil.parseDouble(realFieldsValues.get(fieldId));
            else if (castType.equals(Date.class))
                return (L) DateUtil.stringToDate(realFieldsValues.get(fieldId));
            else
                return (L) realFieldsValues.get(fieldId);
        }
        return null;
    }


    // 0 means the field is not a dropdown; 1 and 2 are the dropdown kinds
    private static int checkDropboxAvailability(CustomField field) {
        // A null flag, or any parsed number other than 1 or 2, counts as not a dropdown.
        if (field.getIsDropdown() != null &&
                FormatUtil.parseInteger(field.getIsDropdown()).intValue() == 1)
            return 1;
        else if (field.getIsDropdown() != null &&
                FormatUtil.parseInteger(field.getIsDropdown()).intValue() == 2)
            return 2;
        else
            return 0;
    }

    /**
     * Finds a DropdownFieldView whose key equals parentCustomFieldId ignoring case and returns its
     * trimmed value; if that value is null or blank, it returns the view's first option instead.
     * Gives null when no dropdown view matches. If keys repeat, the Set's iteration order decides
     * which view answers.
     */
    public static String getDropdownFieldViewAdvancedCustomFieldValueById(Set<FieldView> fields, String parentCustomFieldId) {
        for (FieldView field : fields) {
            if (field instanceof DropdownFieldView && field.getFieldKey().equalsIgnoreCase(parentCustomFieldId)) {
                if (field.getValue() != null && !field.getValue().toString().trim().isEmpty())
                    return field.getValue().toString().trim();
                else
                    return ((DropdownFieldView) field).getFirstValue();
            }
        }

        return null;
    }

    /**
     * Same case-insensitive match as above, but returns the view itself, or null when none
     * matches.
     */
    public static FieldView getDropdownFieldViewAdvancedCustomFieldById(Set<FieldView> fields, String parentCustomFieldId) {
        for (FieldView field : fields) {
            if (field instanceof DropdownFieldView && field.getFieldKey().equalsIgnoreCase(parentCustomFieldId)) {
                return field;
            }
        }

        return null;
    }

    /**
     * Collects the views whose field definition, looked up in advancedCustomFields by view key,
     * names expenseTypeId as its parent dropdown id, ignoring case. Views with no matching
     * definition or no parent are skipped; the result is a new list, empty when nothing matches.
     */
    public static List<FieldView> getAdvancedCustomFieldViewByParentId(List<AdvancedCustomField> advancedCustomFields, Set<FieldView> fields, String expenseTypeId) {
        List<FieldView> childsAdvancedCustomField = new ArrayList<>();

        for (FieldView fieldView : fields) {
            AdvancedCustomField field = getAdvancedCustomFieldById(advancedCustomFields, fieldView.getFieldKey());
            if (field != null && field.getParentDropdownId() != null && field.getParentDropdownId().equalsIgnoreCase(expenseTypeId))
                childsAdvancedCustomField.add(fieldView);
        }
        return childsAdvancedCustomField;

    }

    /**
     * Same filter, taking the definitions from tripInfo.
     */
    public static List<FieldView> getAdvancedCustomFieldViewByParentId(TripInfo tripInfo, Set<FieldView> fields, String expenseTypeId) {
        List<FieldView> childsAdvancedCustomField = new ArrayList<>();

        for (FieldView fieldView : fields) {
            AdvancedCustomField field = getAdvancedCustomFieldById(tripInfo, fieldView.getFieldKey());
            if (field != null && field.getParentDropdownId() != null && field.getParentDropdownId().equalsIgnoreCase(expenseTypeId))
                childsAdvancedCustomField.add(fieldView);
        }
        return childsAdvancedCustomField;

    }

    /**
     * Same filter, taking the definitions from expenseInfoData.
     */
    public static List<FieldView> getAdvancedCustomFieldViewByParentId(ExpenseInfoData expenseInfoData, Set<FieldView> fields, String expenseTypeId) {
        List<FieldView> childsAdvancedCustomField = new ArrayList<>();

        for (FieldView fieldView : fields) {
            AdvancedCustomField field = getAdvancedCustomFieldById(expenseInfoData, fieldView.getFieldKey());
            if (field != null && field.getParentDropdownId() != null && field.getParentDropdownId().equalsIgnoreCase(expenseTypeId))
                childsAdvancedCustomField.add(fieldView);
        }
        return childsAdvancedCustomField;

    }

    /**
     * Delegates to the list search with the trip's advanced custom field list.
     */
    public static AdvancedCustomField getAdvancedCustomFieldById(TripInfo tripData, String fieldId) {
        return getAdvancedCustomFieldById(tripData.getAdvancedCustomFields(), fieldId);
    }

    /**
     * Delegates to the list search with the expense's advanced custom field list.
     */
    public static AdvancedCustomField getAdvancedCustomFieldById(ExpenseInfoData expenseInfoData, String fieldId) {
        return getAdvancedCustomFieldById(expenseInfoData.getAdvancedCustomFields(), fieldId);
    }

    /**
     * Linear search for the first field whose id equals fieldId ignoring case, or null when none
     * does. The list must be non-null and each field's id non-null, since equalsIgnoreCase is
     * called on it.
     */
    public static AdvancedCustomField getAdvancedCustomFieldById(List<AdvancedCustomField> advancedCustomFields, String fieldId) {
        for (AdvancedCustomField advancedCustomField : advancedCustomFields) {
            if (advancedCustomField.getAdvancedCustomFieldId().equalsIgnoreCase(fieldId)) {
                return advancedCustomField;
            }
        }
        return null;
    }

}
