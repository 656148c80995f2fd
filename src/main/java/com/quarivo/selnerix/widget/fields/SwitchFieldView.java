/*
 * Wraps a SwitchCompat as a checkbox-type form field whose state lives in the switch itself.
 * initUI inflates one of two layouts chosen by isNewDesign, so each constructor sets that flag and
 * the label before calling it. The checked state is read three ways: Y or N from getValue, Yes or
 * No from getHumanReadableValue, and a Boolean for the validator. update turns the incoming string
 * into the checked state and then applies the enable mode.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.SwitchValidator;

public class SwitchFieldView extends FieldView<String> {

	protected SwitchCompat mSwitch;
	IFieldValidator<Boolean> validator;
	private String value;
	protected boolean isNewDesign = false;

	/**
	 * Used when the view is built from a layout; it takes its label from a string resource instead
	 * of a field key.
	 */
	public SwitchFieldView(Context context, AttributeSet attrs) {
		super(context, attrs, "");
		setType("checkbox");
		setLabel(context.getResources().getString(R.string.satelite_view));
		initUI();
	}

	private SwitchFieldView(Context context, String fieldKey, String fieldLabel) {
		super(context);
		setType("checkbox");
		setFieldKey(fieldKey);
		setLabel(fieldLabel);
		initUI();
	}

	private SwitchFieldView(Context context, String fieldKey, String fieldLabel, boolean isNewDesign) {
		super(context);
		setType("checkbox");
		setFieldKey(fieldKey);
		setLabel(fieldLabel);
		this.isNewDesign = isNewDesign;
		initUI();
	}

	protected void initUI() {
		super.initUI();
		View root = null;
		// The constructor sets the flag before initUI runs, so the matching layout is inflated.
		if(isNewDesign) {
			root = inflate(getContext(), R.layout.switch_field_new_design, this);
		} else {
			root = inflate(getContext(), R.layout.switch_field, this);
		}
		// Set minimum height
		setMinimumHeight((int)getResources().getDimension(R.dimen.fv_height));
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Title
		this.title = (TextView) root.findViewById(R.id.title);
		this.title.setTypeface(null, Typeface.BOLD);
		// Field
		mSwitch = (SwitchCompat) root.findViewById(R.id.field_switch);
		setTitle(getLabel());
	}

	public final static SwitchFieldView createField(Context context, String fieldKey, String fieldLabel) {
		return (new SwitchFieldView(context, fieldKey, fieldLabel));
	}
	
	public final static SwitchFieldView createField(Context context, String fieldKey, String fieldLabel, boolean isNewDesign) {
		return (new SwitchFieldView(context, fieldKey, fieldLabel, isNewDesign));
	}

	public SwitchFieldView setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mSwitch.setOnCheckedChangeListener(listener);
		return this;
	}


	public boolean isChecked() {
		return mSwitch.isChecked();
	}

	public void setChecked(boolean isChecked) {
		mSwitch.setChecked(isChecked);
	}

	public IFieldValidator<Boolean> getValidator() {
		if (validator == null) {
			// Created on first use, with the required flag as it is at that moment.
			validator = new SwitchValidator(isRequired());
		}
		return validator;
	}

	/**
	 * @return boolean, if the value entered is valid.
	 */
	public boolean isValid() {
		// Validation works on the switch's Boolean state, not on the Y or N string.
		return getValidator().isValid(mSwitch.isChecked());
	}

	/**
	 * @return String the value, the server uses.
	 */
	public String getValue() {
		return mSwitch.isChecked() ? "Y" : "N";
	}

	/**
	 * This is the value that can be displayed to the user.
	 * @return String. 
	 */
	public String getHumanReadableValue() {
		return mSwitch.isChecked() ? "Yes" : "No";
	}

	/**
	 * Clear the value.
	 */
	public void clearValue() {
		mSwitch.setChecked(false);
	}

	/**
	 * Enable or disable.
	 * @param e boolean.
	 */
	public void setEnabled(boolean e) {
		this.enabled = e;
		mSwitch.setEnabled(e);
	}

	public void disable() {
		// Every touch is consumed, so the user cannot flip the switch while it still looks
		// enabled. setChecked from code still works, and nothing here removes the listener.
		mSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Update the value and the enable or disable mode.
	 * 
	 * @param val String, Y or N value.
	 * @param enb boolean.
	 */
	public SwitchFieldView update(String val, boolean enb) {
		value = val;
		if (value != null) {
			// FormatUtil.parseBooleanValue turns the stored string into the checked state; a null
			// value leaves the switch off.
			mSwitch.setChecked(FormatUtil.parseBooleanValue(value));
		} else {
			mSwitch.setChecked(false);
		}
		setEnabled(enb);
		return this;
	}

	@Override
	public void setValue(String val) {
		// Only stores the string; the switch changes only through update or setChecked.
		value = val;
	}	

}
