/*
 * Checks a file path when the field is required: any path starting with "http" passes, and other
 * paths pass only if Util.convertToFile gives non-null.
 */
package com.quarivo.selnerix.widget.fields.validator;

import com.quarivo.selnerix.util.Util;

public class FileValidator implements IFieldValidator<String> {
    boolean required = false;

    public FileValidator(boolean required) {
        this.required = required;
    }

    @Override
    public boolean isValid(String filePath) {
        if (!required) {
            return true;
        }
        if (filePath != null && (filePath.startsWith("http") || filePath.startsWith("https"))) {
            return true;
        }
        return Util.convertToFile(filePath) != null;
    }

    @Override
    public String getErrorLabel() {
        return "";
    }

}
