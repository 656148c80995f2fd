package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.NumberValidator;

/**
 * Decimal number field whose value is a Double, or null when empty.
 */
public class NumericFieldValue extends FieldView<Double> {

	protected EditText editText;
	private Double value;
	private NumberValidator validator;
	
	private NumericFieldValue(Context context, String fieldKey, String fieldLabel) {
		super(context);
		setFieldKey(fieldKey);
		setLabel(fieldLabel);
		initUI();
	}
	
	protected void initUI() {
		super.initUI();
		View root = inflate(getContext(), R.layout.textview_field, this);
		// Set minimum height
		setMinimumHeight((int)getResources().getDimension(R.dimen.fv_height));
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Title
		this.title = (TextView) root.findViewById(R.id.title);
		this.title.setTypeface(null, Typeface.BOLD);
		// Field
		editText = (EditText) root.findViewById(R.id.field_text);
		// Without the signed flag, the numeric keyboard offers no minus sign.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setImeActionLabel(getContext().getString(R.string.ok), EditorInfo.IME_ACTION_DONE);
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// setText in update and clearValue also lands here, which is why both reset the
				// dirty flag afterwards.
				setDirty(true);
			}
			
		});
		setTitle(getLabel());
	}
	
	public final static NumericFieldValue createField(Context context, String fieldKey, String fieldLabel) {
		return (new NumericFieldValue(context, fieldKey, fieldLabel));
	}

	/**
	 * @return an instance of NumberValidator.
	 */
	public IFieldValidator<Double> getValidator() {
		if (validator == null) {
			validator = new NumberValidator(isRequired());
		}
		return validator;
	}
	
	/**
	 * @return boolean, if the value entered is valid.
	 */
	public boolean isValid() {
		// Checks the value parsed from the text currently typed.
		return getValidator().isValid(getValue());
	}
	
	/**
	 * @return Double the value.
	 */
	public Double getValue() {
		// Parses the live text; empty text gives null. Text that is not a number, such as a lone
		// ".", also gives null.
		String v = editText.getText().toString();
		Double value = null;
		if (!TextUtils.isEmpty(v)) {
			try {
				value = Double.parseDouble(v);
			} catch (NumberFormatException e) {
				value = null;
			}
		}
		return value;
	}

	/**
	 * Clear the value.
	 */
	public void clearValue() {
		editText.setText("");
		value = null;
		setDirty(false);
	}

	/**
	 * Enable or disable.
	 * @param e boolean.
	 */
	public void setEnabled(boolean e) {
		this.enabled = e;
		editText.setEnabled(e);
	}

	public NumericFieldValue setEnableMode(boolean mode) {
		setEnabled(mode);
		return this;
	}
	
	/**
	 * Update the value and the enable or disable mode.
	 * 
	 * @param val Double, the number.
	 * @param mode boolean.
	 */
	public NumericFieldValue update(Double val, boolean mode) {
		value = val;
		if (value != null) {
			// Double.toString formatting: 12.5 shows "12.5", 12.0 shows "12.0", and 1e7 shows
			// "1.0E7".
			editText.setText(value + "");
		} else {
			editText.setText("");
		}
		setEnableMode(mode);
		setDirty(false);
		return this;
	}

	@Override
	public void setValue(Double val) {
		value = val;
	}	

}
