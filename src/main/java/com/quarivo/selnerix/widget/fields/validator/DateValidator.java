/*
 * Checks a date field: when it is required the date must be non-null, and otherwise any value
 * passes, null included.
 */
package com.quarivo.selnerix.widget.fields.validator;

import java.util.Date;

public class DateValidator implements IFieldValidator<Date> {
    boolean required = false;

    public DateValidator(boolean required) {
        this.required = required;
    }

    @Override
    public String getErrorLabel() {
        return "";
    }

    @Override
    public boolean isValid(Date value) {
        return !required || value != null;
    }
}
