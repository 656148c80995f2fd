/*
 * Shows an editable text line with a bold title and a tappable time label, inflated from
 * address_field_approvals. Typed text passes through an emoji-rejecting filter and an optional
 * length limit. The update methods push a stored value into the text view and clear the dirty
 * flag, while getValue and isValid copy the current text back into value. The time label keeps
 * timeValue with seconds but shows only hours and minutes. Tapping it opens a TimePickerDialog
 * whose result marks the field dirty. Validation picks a numeric or text validator the first time
 * getValidator runs and keeps it.
 */
package com.quarivo.selnerix.widget.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.validator.DecimalNumberValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.TextValidator;

import java.util.Calendar;

public class AddressFieldView extends FieldView<String> {
	protected TextView editText;
	protected TextView timeField;
	protected String value;
	protected String realValue;
	protected String timeValue;
	public View view;
	protected boolean isSelectVisible = Boolean.FALSE;
	protected boolean isReadOnly = Boolean.FALSE;
	protected View.OnClickListener onClickListener;
	protected boolean isNumeric = Boolean.FALSE;
	IFieldValidator<String> validator;
	protected ImageButton imageButton;
	protected ImageButton imageClear;
	/**
	 * Receives the picked time and passes the current clock second as seconds, so the stored
	 * string carries seconds even though the picker has none.
	 */
	private final TimePickerDialog.OnTimeSetListener datePicker = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// update the time on the text view.
			String time = Util.convertToHHMMSS(hourOfDay, minute, Calendar.getInstance().get(Calendar.SECOND));
			timeValue = time;
			updateTime();
			setDirty(true);
		}
	};

	/**
	 * Does not inflate the layout, so editText and timeField stay null until initUI runs; only the
	 * methods that check for null tolerate that.
	 */
	public AddressFieldView(Context context) {
		super(context);
		setType("text");
	}

	public AddressFieldView(Context context, AttributeSet attrs) {
		super(context, attrs, "");
		setType("text");
		initUI();
	}

	public AddressFieldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, "");
		setType("text");
		initUI();
	}

	public AddressFieldView(Context context, AttributeSet attrs, String type) {
		super(context, attrs, type);
		setType("text");
	}

	/**
	 * The select flag and listener are stored after initUI, so inflation does not see them; the
	 * listener takes effect through setSelectButtonVisibility.
	 */
	protected AddressFieldView(Context context, String fieldKey, String label, boolean isSelectVisible, View.OnClickListener onClickListener, boolean isNewDesign) {
		super(context);
		setType("text");
		setFieldKey(fieldKey);
		setLabel(label);
		setNewDesign(isNewDesign);
		initUI();

		this.isSelectVisible = isSelectVisible;
		this.onClickListener = onClickListener;
	}

	/**
	 * Drops the last colon-separated part when there are three or more, so "09:30:15" shows as
	 * "09:30". A two-part value is shown as is, and null shows as empty text.
	 */
	private void updateTime() {
		if (timeValue != null && !timeValue.isEmpty()) {
			String[] times = timeValue.split(":");
			if (times.length > 2) {
				String showTime = timeValue.substring(0, timeValue.lastIndexOf(":"));
				timeField.setText(showTime);
			} else {
				timeField.setText(timeValue);
			}
		} else {
			timeField.setText(timeValue == null ? "" : timeValue);
		}
	}

	public static AddressFieldView createField(Context context, String propertyId, String label, boolean isSelectVisible, View.OnClickListener onClickListener) {
		return new AddressFieldView(context, propertyId, label, isSelectVisible, onClickListener, false);
	}

	public static AddressFieldView createField(Context context, String fieldKey, String label, boolean isSelectVisible, boolean isNewDesign, View.OnClickListener onClickListener) {
		return new AddressFieldView(context, fieldKey, label, isSelectVisible, onClickListener, isNewDesign);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		if (editText != null) {
			editText.setOnEditorActionListener(listener);
		}
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (editText != null) {
			editText.requestFocus();
		}

		return super.requestFocus(direction, previouslyFocusedRect);
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		if (editText != null) {
			editText.setSingleLine(singleLine);
		}
	}

	/**
	 * Needs editText to be inflated, since there is no null check here.
	 */
	public void setInputType(int type) {
		editText.setInputType(type);
	}

	@Override
	protected void initUI() {
		super.initUI();
		view = inflate(getContext(), R.layout.address_field_approvals, this);
		title = view.findViewById(R.id.location_type);
		timeField = view.findViewById(R.id.location_date);
		title.setTypeface(null, Typeface.BOLD);

		editText = view.findViewById(R.id.location_name);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setImeActionLabel(getContext().getString(R.string.ok), EditorInfo.IME_ACTION_DONE);

		timeField.setOnClickListener(v -> showDatePicker());

		setTitle(getLabel());
		// A null or -1 max size means no length limit; the emoji filter is installed in both
		// cases.
		if (getMaxSize() != null && getMaxSize() > -1) {
			editText.setFilters(new InputFilter[] { new EmojiExcludeFilter()  , new InputFilter.LengthFilter(getMaxSize()) });

		} else {
			editText.setFilters(new InputFilter[] { new EmojiExcludeFilter() });
		}
	}

	/**
	 * Does nothing while disabled. Otherwise opens a 12-hour TimePickerDialog seeded from the
	 * first two parts of timeValue; if either part does not parse, both fall back to the current
	 * hour and minute.
	 */
	private void showDatePicker() {
		if (!isEnabled())
			return;
		Integer hour = null;
		Integer min = null;
		if (!TextUtils.isEmpty(timeValue)) {
			String[] times = timeValue.split(":");
			hour = FormatUtil.parseInteger(times[0]);
			min = FormatUtil.parseInteger(times[1]);
		}
		if (hour == null || min == null) {
			final Calendar cal = Calendar.getInstance();
			hour = cal.get(Calendar.HOUR_OF_DAY);
			min = cal.get(Calendar.MINUTE);
		}

		new TimePickerDialog(getContext(), datePicker, hour, min, false).show();
	}

	public void setEditButtonImage(int resource) {
		if (imageButton != null) {
			imageButton.setImageResource(resource);
		}
	}

	public void hideDate() {
		if (timeField != null) {
			timeField.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the time with seconds. A two-part "09:30" gains ":00" to become "09:30:00", a value
	 * with three or more parts is returned unchanged, and null or empty gives "".
	 */
	public String getTimeValue() {
		if (!TextUtils.isEmpty(timeValue)) {
			String[] times = timeValue.split(":");
			if (times.length > 2) {
				return timeValue;
			} else {
				return timeValue + ":00";
			}
		}
		return "";
	}

	public void setHintText(int resourceId) {
		if (editText != null) {
			editText.setHint(resourceId);
		}
	}

	public void setClearButtonVisibility(int visibility) {
		if (imageClear != null) {
			imageClear.setVisibility(visibility);
		}
	}

	/**
	 * Reapplies the filters for a max size set after inflation. With no limit set, the filters
	 * already installed stay as they are.
	 */
	public AddressFieldView setTextLengthFilter() {
		if (getMaxSize() != null && getMaxSize() > -1) {
			editText.setFilters(new InputFilter[] { new EmojiExcludeFilter()  , new InputFilter.LengthFilter(getMaxSize()) });
		}
		return this;
	}

	public AddressFieldView setToNumeric() {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		return this;
	}

	/**
	 * Must run before the first getValidator call, because the validator is cached and a
	 * TextValidator built earlier would stay in use.
	 */
	public AddressFieldView justNumberField() {
		isNumeric = Boolean.TRUE;
		return setToNumeric();
	}

	public void setTextWatcherListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public void setSelectOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		if (imageButton != null) {
			imageButton.setOnClickListener(onClickListener);
		}
	}

	public AddressFieldView setSelectButtonVisibility(boolean visible) {
		if (imageButton != null) {
			imageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		// When visible, the whole row opens the select action. Hiding removes the row's click
		// listener and the button's, where the layout has a button (address_field_approvals has none).
		view.setOnClickListener(visible ? onClickListener : null);
		if (imageButton != null) {
			imageButton.setOnClickListener(visible ? onClickListener : null);
		}
		return this;
	}

	@Override
	public IFieldValidator<String> getValidator() {
		// Built once from the required flag and the numeric limits at that moment; later changes
		// to them do not rebuild it.
		if (validator == null) {
			if (isNumeric) {
				validator = new DecimalNumberValidator(isRequired(), minValue, maxValue, decimalPlaces);
			} else {
				validator = new TextValidator(isRequired());
			}
		}
		return validator;
	}

	@Override
	public boolean isValid() {
		// Snapshots the text into value, which also moves the baseline that valueHasChanged
		// compares against.
		value = editText.getText().toString();
		return getValidator().isValid(value);
	}

	@Override
	public String getValue() {
		value = editText.getText().toString();
		return value;
	}

	@Override
	public void clearError() {
		editText.setError(null);
	}

	/**
	 * Compares the current text with value as last set by an update method, setValue, getValue or
	 * isValid. Null and empty count as equal, so a null value with empty text is unchanged, while
	 * "abc" against "abd" is changed.
	 */
	public boolean valueHasChanged() {
		if (
				(value != null && !TextUtils.isEmpty(value)) &&
						TextUtils.isEmpty(editText.getText())
		) {
			return true;
		}

		if (
				(
						(value == null || value.isEmpty()) &&
								!TextUtils.isEmpty(editText.getText())
				) ||
						(value != null && !value.equals(editText.getText().toString()))
		) {
			return true;
		}

		return false;
	}

	@Override
	public void clearValue() {
		editText.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// In read-only mode the flag is still recorded, but the views keep their current look.
		if (!isReadOnly) {
			setReadOnly(editText, !enabled, isNewDesign);
			setReadOnly(timeField, !enabled, isNewDesign);
		}
	}

	public void setEnabledEditText(boolean enabled) {
		editText.setEnabled(enabled);
	}

	public void setInputTypePhone() {
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public void setFieldInvisibility(boolean invisible) {
		view.setVisibility(invisible ? View.GONE : View.VISIBLE );
	}

	public AddressFieldView setEnableMode(boolean enabled) {
		setEnabled(enabled);
		return this;
	}

	/**
	 * Makes the time label visible again even after hideDate. It clears the dirty flag, so a
	 * loaded time does not count as an edit.
	 */
	public AddressFieldView updateTime(String value, boolean enabled) {
		this.timeValue = value;
		if (timeField != null) {
			timeField.setVisibility(View.VISIBLE);
		}
		if (this.timeValue != null) {
			updateTime();
		} else {
			timeField.setText("");
		}
		setEnabled(enabled);
		setDirty(false);
		return this;
	}

	@Override
	public AddressFieldView update(String value, boolean enabled) {
		// StringUtils.decode is applied only to the shown text; value keeps the raw input.
		this.value = value;
		if (value != null) {
			editText.setText(StringUtils.decode(value));
		} else {
			editText.setText("");
		}
		setEnabled(enabled);
		setDirty(false);
		return this;
	}

	public AddressFieldView update(String value) {
		this.value = value;
		if (value != null) {
			editText.setText(StringUtils.decode(value));
		} else {
			editText.setText("");
		}
		setDirty(false);
		return this;
	}

	/**
	 * Same as update(String) but shows the value without decoding.
	 */
	public AddressFieldView updateForOffline(String value) {
		this.value = value;
		if (value != null) {
			editText.setText(value);
		} else {
			editText.setText("");
		}
		setDirty(false);
		return this;
	}

	/**
	 * realValue keeps the raw value while the text shows the display form. For example, display
	 * "Main St" with value "42" shows "Main St(42)". value becomes that decoded text, so
	 * valueHasChanged compares against what is shown, while getRealValue still returns "42".
	 */
	public AddressFieldView updateWithDisplayValue(String displayValue, String value) {
		this.value = value;
		this.realValue = value;
		if (value != null) {
			if (TextUtils.isEmpty(displayValue)) {
				editText.setText(StringUtils.decode(value));
			} else {
				editText.setText(StringUtils.decode(displayValue + "(" + value + ")"));
				this.value = editText.getText().toString();
			}
		} else {
			editText.setText("");
		}
		setDirty(false);
		return this;
	}

	public void setOnFocusChangedListener(View.OnFocusChangeListener listener) {
		if (editText != null) {
			editText.setOnFocusChangeListener(listener);
		}
	}


	public void setNewDesign(boolean isNewDesign) {
		this.isNewDesign = isNewDesign;
	}

	/**
	 * Returns the input view, not the bold title.
	 */
	@Override
	public TextView getFieldLabel() {
		return this.editText;
	}

	public String getRealValue() {
		return this.realValue;
	}

	public AddressFieldView setReadOnlyMode(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
		return this;
	}

	/**
	 * Stores value without touching the text, so it only moves the valueHasChanged baseline until
	 * getValue or isValid overwrites it.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Rejects a whole insertion if any char in it is a surrogate half or an OTHER_SYMBOL char, so
	 * a paste containing an emoji inserts nothing. Returning null keeps the input unchanged.
	 */
	public static class EmojiExcludeFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				int type = Character.getType(source.charAt(i));

				if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
					return "";
				}
			}

			return null;
		}
	}

}
