/*
 * Shows a date as text under a bold title and lets the user pick one through a DatePickerDialog
 * opened by tapping either view. The chosen date lives in value, and cal mirrors it so the picker
 * opens on the shown date. Picking sets year, month and day on cal, formats the text with
 * dateFormat, marks the field dirty and notifies the optional listener. A clear button empties the
 * value and is shown only while the field is enabled.
 */
package com.quarivo.selnerix.widget.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.widget.fields.validator.DateValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;

import java.util.Calendar;
import java.util.Date;

public class DateFieldView extends FieldView<Date> {

	protected TextView editText;
	protected ImageButton imageButton;
	DateValidator validator;
	private Date value;
	/**
	 * Starts at the current date and time so an empty field opens the picker on today; update and
	 * onDateSet keep it in step with value.
	 */
	private Calendar cal;
	private String dateFormat = "yyyy-MM-dd";

	/**
	 * monthOfYear is zero-based like Calendar.MONTH, so it is passed through unchanged. The
	 * time-of-day fields of cal keep their earlier values. The listener gets
	 * DateUtil.formatDate(value), not the dateFormat text.
	 */
	private final DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			setValue(cal.getTime());
			editText.setText(formatDateForUI());
			setDirty(true);
			if (mOnDateSelectedListener != null) {
				mOnDateSelectedListener.onDateSelected(DateUtil.formatDate(value));
			}
		}
	};
	private boolean allowFutureDate = true;
	private boolean allowPastDate = true;
	private OnDateSelectedListener mOnDateSelectedListener;

	public DateFieldView(Context context, AttributeSet attrs) {
		super(context, attrs, "");
		setType("date");
		this.cal = Calendar.getInstance();
		initUI();
	}

	public DateFieldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, "");
		setType("date");
		this.cal = Calendar.getInstance();
		initUI();
	}

	private DateFieldView(Context context, String fieldKey, String label, boolean isNewDesign) {
		super(context);
		setType("date");
		setFieldKey(fieldKey);
		setLabel(label);
		setNewDesign(isNewDesign);
		this.cal = Calendar.getInstance();
		initUI();
	}

	public DateFieldView(Context context, AttributeSet attrs, String type) {
		this(context, attrs);
		setType("date");
		setLabel(type);
	}

	public static final DateFieldView createField(Context context, String propertyId, String label) {
		return new DateFieldView(context, propertyId, label, false);
	}

	public static final DateFieldView createField(Context context, String propertyId, String label, boolean isNewDesign) {
		return new DateFieldView(context, propertyId, label, isNewDesign);
	}

	@Override
	protected void initUI() {
		super.initUI();
		View view = null;
		// isNewDesign must already be set here; the private constructor sets it before calling
		// initUI.
		if (isNewDesign) {
			view = inflate(getContext(), R.layout.date_field_new_design, this);
		} else {
			view = inflate(getContext(), R.layout.date_field, this);
		}
		this.setMinimumHeight((int) getResources().getDimension(R.dimen.fv_height));

		setLayerType(View.LAYER_TYPE_HARDWARE, null);

		title = (TextView)view.findViewById(R.id.title);
		title.setTypeface(null, Typeface.BOLD);

		editText = (TextView)view.findViewById(R.id.field_text);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setImeActionLabel(getContext().getString(R.string.ok), EditorInfo.IME_ACTION_DONE);

		imageButton = (ImageButton)view.findViewById(R.id.edit_button);

		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearValue();
			}
		});

		setTitle(getLabel());
	}

	private void showDatePicker() {
		if (!isEnabled()) return;
		// Limits use the current instant. With future dates off the maximum is now, and with past
		// dates off the minimum is now, so turning both off leaves only today selectable.
		DatePickerDialog dialog = new DatePickerDialog(getContext(), datePicker, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		if (!allowFutureDate) {
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		if (!allowPastDate) {
			dialog.getDatePicker().setMinDate(System.currentTimeMillis());
		}
		dialog.show();
	}

	@Override
	public IFieldValidator<Date> getValidator() {
		if (validator == null) {
			validator = new DateValidator(isRequired());
		}
		return validator;
	}

	@Override
	public boolean isValid() {
		return getValidator().isValid(value);
	}

	@Override
	public String getValue() {
		if (value != null) {
			return DateUtil.formatDate(value);
		} else {
			return "";
		}
	}

	/**
	 * The all-zero date string is ignored and leaves the previous value. Any other string is
	 * parsed and loaded through update with enabled false, which also disables the field, and then
	 * the dirty flag is cleared.
	 */
	public void setValue(String value) {
		if (!value.equalsIgnoreCase("0000-00-00")) {
			this.value = DateUtil.stringToDate(value);
			update(this.value, false);
			setDirty(false);
		}
	}

	@Override
	public void clearValue() {
		// cal is not reset, so the picker reopens on the last date shown; the dirty flag is left
		// unchanged.
		value = null;
		editText.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		setClearButtonVisibility(enabled ? View.VISIBLE : View.GONE);
		editText.setEnabled(enabled);
	}

	public DateFieldView setEnableMode(boolean enabled) {
		setEnabled(enabled);
		return this;
	}

	public DateFieldView setClearButtonVisibility(int visibility) {
		imageButton.setVisibility(visibility);
		return this;
	}

	@Override
	public DateFieldView update(Date value, boolean enabled) {
		this.value = value;
		// A null date empties the text but leaves cal as it was. Unlike setValue(String), this
		// leaves the dirty flag untouched.
		if(value != null) {
			cal.setTime(value);
			editText.setText(formatDateForUI());
		} else {
			editText.setText("");
		}

		setEnabled(enabled);
		return this;
	}

	private String formatDateForUI() {
		return DateUtil.formatDate(value, dateFormat);
	}

	public void setNewDesign(boolean isNewDesign) {
		this.isNewDesign = isNewDesign;
	}

	public DateFieldView setAllowFutureDate(boolean allowFutureDate) {
		this.allowFutureDate = allowFutureDate;
		return this;
	}

	public DateFieldView setAllowPastDate(boolean allowPastDate) {
		this.allowPastDate = allowPastDate;
		return this;
	}

	public interface OnDateSelectedListener {
		void onDateSelected(String date);
	}

	/**
	 * Affects only text formatted after the call; the text already shown is not reformatted.
	 */
	public DateFieldView setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
		return this;
	}

	@Override
	public void setValue(Date value) {
		this.value = value;
	}

	public void setmOnDateSelectedListener(OnDateSelectedListener mOnDateSelectedListener) {
		this.mOnDateSelectedListener = mOnDateSelectedListener;
	}
}
