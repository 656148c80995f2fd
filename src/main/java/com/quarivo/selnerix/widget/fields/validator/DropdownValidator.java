/*
 * Checks a dropdown's string value: when required, it must be non-null and still non-empty after
 * trimming whitespace.
 */
package com.quarivo.selnerix.widget.fields.validator;

public class DropdownValidator implements IFieldValidator<String> {
    boolean required = false;

    public DropdownValidator(boolean required) {
        this.required = required;
    }

    @Override
    public boolean isValid(String value) {
        return !required || value != null && !value.trim().isEmpty();
    }

    @Override
    public String getErrorLabel() {
        return "";
    }
}
