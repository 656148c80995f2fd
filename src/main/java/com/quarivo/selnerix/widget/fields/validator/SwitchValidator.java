/*
 * Checks a switch: when required, only a true value passes, so both null and false fail.
 */
package com.quarivo.selnerix.widget.fields.validator;

public class SwitchValidator implements IFieldValidator<Boolean> {
    boolean required = false;

    public SwitchValidator(boolean required) {
        this.required = required;
    }

    @Override
    public boolean isValid(Boolean value) {
        return !required || value != null && value;
    }

    @Override
    public String getErrorLabel() {
        return "";
    }
}
