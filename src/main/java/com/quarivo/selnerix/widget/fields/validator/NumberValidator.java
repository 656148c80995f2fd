/*
 * Checks a numeric field: when required, the value must be non-null, and any number is accepted.
 */
package com.quarivo.selnerix.widget.fields.validator;

public class NumberValidator implements IFieldValidator<Double> {
    boolean required = false;

    public NumberValidator(boolean required) {
        this.required = required;
    }

    @Override
    public String getErrorLabel() {
        return "";
    }

    @Override
    public boolean isValid(Double value) {
        return !required || value != null;
    }
}
