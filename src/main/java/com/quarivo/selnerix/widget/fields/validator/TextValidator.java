/*
 * Checks text: when required, it must be non-null and not blank after trimming.
 */
package com.quarivo.selnerix.widget.fields.validator;

public class TextValidator implements IFieldValidator<String> {
    boolean required = false;

    public TextValidator(boolean required) {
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
