/*
 * Checks a dropdown selection: when required, it must be non-null and its display name must not
 * equal "Select", ignoring case.
 */
package com.quarivo.selnerix.widget.fields.validator;

import com.quarivo.selnerix.widget.fields.adapter.BaseSpinnerData;

public class DropdownIdValidator implements IFieldValidator<Object> {
    boolean required = false;

    public DropdownIdValidator(boolean required) {
        this.required = required;
    }

    @Override
    public boolean isValid(Object value) {
        // Casts to BaseSpinnerData, so a required field holding another type throws a
        // ClassCastException.
        return !required || value != null && !((BaseSpinnerData)value).getDisplayItemName().equalsIgnoreCase("Select");
    }

    @Override
    public String getErrorLabel() {
        return "";
    }
}
