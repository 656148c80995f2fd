/*
 * Checks typed decimal text against a required flag, optional inclusive bounds and a limit on
 * digits after the point.
 */
package com.quarivo.selnerix.widget.fields.validator;

import com.quarivo.selnerix.util.Util;

public class DecimalNumberValidator implements IFieldValidator<String> {
    boolean required = false;
    int decimalPlaces = 0;
    Double maxValue = null;
    Double minValue = null;

    public DecimalNumberValidator(boolean required, Double minValue, Double maxValue, int decimalPlaces) {
        this.required = required;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public boolean isValid(String value) {
        // Null or empty text passes only when the field is not required, and none of the later
        // checks run for it.
        boolean isValid = !required || value != null && !value.isEmpty();
        if (value != null && !value.isEmpty()) {
            Double dValue = Util.convertStringToDouble(value);
            if (dValue != null) {
                // Validate min and max values.
                if (minValue != null) {
                    // The bounds are inclusive: with min 1.0 and max 10.0, the text "10" passes
                    // and "10.5" fails.
                    isValid = dValue >= minValue;
                }
                if (isValid && maxValue != null) {
                    isValid = dValue <= maxValue;
                }
                // Validate decimal places.
                if ((isValid && (decimalPlaces == 0 && value.contains("."))
                        || (isValid && value.contains(".") && (decimalPlaces > 0 && value.split("\\.", -1)[1].length() > decimalPlaces)))) {
                    isValid = false;
                }
            } else {
                // Text that does not convert to a number fails even when the field is not
                // required.
                isValid = false;
            }
        }

        return isValid;
    }

    @Override
    public String getErrorLabel() {
        // Joins one line for each bound that is set, plus the decimal-places line whenever
        // decimalPlaces is zero or more.
        return (minValue != null ? "Minimum allowed value is: " + minValue : "")
                + (maxValue != null ? "\nMaximum allowed value is: " + maxValue : "")
                + (decimalPlaces > -1 ? "\n# of Decimal Places: " + decimalPlaces : "");
    }
}
