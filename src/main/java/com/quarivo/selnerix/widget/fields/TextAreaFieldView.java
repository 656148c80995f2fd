/*
 * Provides a free-text field with an emoji-excluding input filter and an optional length cap. The
 * constructor sets the design flag and the label before initUI, which picks the layout from that
 * flag and ends by showing the label. Typing marks the field dirty through the text watcher.
 * update writes the text first and clears the dirty flag afterwards, so text set from code does
 * not count as a user change. getValue always reads the text live from the edit text.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.TextValidator;

/**
 * Basic free text input view.
 */
public class TextAreaFieldView extends FieldView<String> {

	// Main content
	protected EditText editText;

	/**
	 * Copy of the text kept by isValid, update, clearValue and setValue; getValue does not read
	 * it.
	 */
	private String value;

	/**
	 * Constructor.
	 * @param context
	 * @param fieldKey
	 * @param fieldLabel
	 * @param isNewDesign
	 */
	private TextAreaFieldView(Context context, String fieldKey, String fieldLabel, boolean isNewDesign) {
		super(context);
		setType("free_text");
		setFieldKey(fieldKey);
		// Must come before initUI, which picks the layout from this flag.
		setNewDesign(isNewDesign);
		setLabel(fieldLabel);
		initUI();
	}

	/**
	 * Helper.
	 * @param context
	 * @param fieldKey
	 * @param fieldLabel
	 * @return {@link TextAreaFieldView}
	 */
	public final static TextAreaFieldView createField(Context context, String fieldKey, String fieldLabel) {
		return (new TextAreaFieldView(context, fieldKey, fieldLabel, false));
	}
	
	/**
	 * Helper.
	 * @param context
	 * @param fieldKey
	 * @param fieldLabel
	 * @param isNewDesign
	 * @return {@link TextAreaFieldView}
	 */
	public final static TextAreaFieldView createField(Context context, String fieldKey, String fieldLabel, boolean isNewDesign) {
		return (new TextAreaFieldView(context, fieldKey, fieldLabel, isNewDesign));
	}

	/**
	 * Builds the layout and sets up the common properties.
	 */
	protected void initUI() {
		super.initUI();
		View root = null;
		if (isNewDesign) {
			root = inflate(getContext(), R.layout.textarea_field_new_design, this);
		} else {
			root = inflate(getContext(), R.layout.textarea_field, this);
		}
		// Set minimum height
		setMinimumHeight((int)getResources().getDimension(R.dimen.textarea_height));
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		this.title = (TextView) root.findViewById(R.id.title);
		this.title.setTypeface(null, Typeface.BOLD);
		// Field
		this.editText = (EditText) root.findViewById(R.id.field_text);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Only the emoji filter at first; setTextLengthFilter replaces this list when a length cap
		// is wanted.
		editText.setFilters(new InputFilter[]{new EditTextFieldView.EmojiExcludeFilter()});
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
				// Also fires on setText calls, which is why update resets the dirty flag after
				// writing.
				setDirty(true);
			}

		});
		setTitle(getLabel());
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Redraws the title once the view is attached to a window.
		title.invalidate();
	}

	public IFieldValidator<String> getValidator() {
		// Builds a new validator on every call, so a change to the required flag takes effect at
		// once.
		return new TextValidator(isRequired());
	}

	public boolean isValid() {
		// Stores the current text before validating it.
		value = editText.getText().toString();
		return getValidator().isValid(value);
	}

	public String getValue() {
		return editText.getText().toString();
	}

	public void clearValue() {
		editText.setText("");
		value = "";
	}
	
	public void setEnabled(boolean e) {
		this.enabled = e;
		// setReadOnly receives the inverted flag together with the design flag.
		setReadOnly(editText, !e, isNewDesign);
	}

	public TextAreaFieldView setEnableMode(boolean mode) {
		setEnabled(mode);
		return this;
	}
	public TextAreaFieldView setTextLengthFilter() {
		// setFilters replaces the whole list, so the emoji filter is passed again with the cap. A
		// max size of 200 caps input at 200 characters, 0 blocks all typing, and null or negative
		// leaves only the emoji filter.
		if(getMaxSize() != null && getMaxSize() > -1) {
			editText.setFilters(new InputFilter[]{new EditTextFieldView.EmojiExcludeFilter(), new InputFilter.LengthFilter(getMaxSize())});
		} else {
			editText.setFilters(new InputFilter[]{new EditTextFieldView.EmojiExcludeFilter()});
		}
		return this;
	}

	public TextAreaFieldView update(String val, boolean enb) {
		value = val;
		if (value != null) {
			editText.setText(value.toString());
		} else {
			editText.setText("");
		}
		setEnableMode(enb);
		// Runs after setText, which has already marked the field dirty through the watcher.
		setDirty(false);
		return this;
	}
	
	public void setNewDesign(boolean isNewDesign) {
		this.isNewDesign = isNewDesign;
	}
	
	@Override
	public void setValue(String val) {
		value = val;
	}	

}
