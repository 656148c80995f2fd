/*
 * Contract for field checks, which test a value and supply message text.
 */
package com.quarivo.selnerix.widget.fields.validator;

public interface IFieldValidator<T> {
    boolean isValid(T value);
    String getErrorLabel();
}
