/*
 * Builds a form text field from an inflated layout (title, edit text, optional note, select and
 * clear buttons) on top of FieldView, which holds the label, required flag, size limit and dirty
 * state. Construction sets the design flag and the label before initUI, because initUI picks the
 * layout by that flag and writes the title from that label. The edit text is the source of truth:
 * getValue and isValid copy its text into value, while the update methods write value and the text
 * together and then clear the dirty flag that the text watcher sets on every edit. Validation goes
 * through a validator built on first use and chosen by the numeric flag.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.StringUtils;
import com.quarivo.selnerix.widget.fields.validator.DecimalNumberValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.TextValidator;

/**
 * Editable text field
 * for generating input fields
 */
public class EditTextFieldView extends FieldView<String> {

    /**
     * Last value written by an update method or read back by getValue or isValid; valueHasChanged
     * compares it with the current text.
     */
    protected String value;
    /**
     * Set only by updateWithDisplayValue and reset by clearValue; the other update methods leave
     * it as it was.
     */
    protected String realValue;
    protected ImageButton imageButton;

    protected ImageButton imageClear;
    protected EditText editText;
    protected TextView valueNote;
    protected boolean isSelectVisible = false;
    protected boolean isReadOnly = false;
    protected View.OnClickListener onClickListener;
    /**
     * Set by justNumberField; it picks DecimalNumberValidator over TextValidator when the
     * validator is first built.
     */
    protected boolean isNumeric = false;
    public View view;
    /**
     * Built on the first getValidator call and reused after that.
     */
    IFieldValidator<String> validator;
    private OnFocusChangeListener mOnFocusChangeListener;

    public EditTextFieldView(Context context) {
        super(context);
        setType(FIELD_TYPE.TEXT);
    }


    public EditTextFieldView(Context context, AttributeSet attributeSet) {
        // The superclass reads label, key and design flag from the XML attributes here, before
        // initUI uses them.
        super(context, attributeSet, "");
        setType(FIELD_TYPE.TEXT);
        initUI();
    }

    public EditTextFieldView(Context context, AttributeSet attributeSet, String string) {
        super(context, attributeSet, string);
        setType(FIELD_TYPE.TEXT);
    }

    public EditTextFieldView(Context context, AttributeSet attributeSet, int resource) {
        super(context, attributeSet, resource, "");
        setType(FIELD_TYPE.TEXT);
        initUI();
    }

    protected EditTextFieldView(Context context, String resourceName, String resourceValue, boolean selectVisible, View.OnClickListener onClickListener, boolean isNewDesign) {
        super(context);
        setType(FIELD_TYPE.TEXT);
        setFieldKey(resourceName);
        setLabel(resourceValue);
        setNewDesign(isNewDesign);
        // The design flag and label must be set before initUI, which inflates the layout by the
        // flag and titles it from the label.
        initUI();
        isSelectVisible = selectVisible;
        // The listener is stored before setSelectButtonVisibility, which attaches whatever
        // listener is stored at that moment.
        this.onClickListener = onClickListener;
        setSelectButtonVisibility(selectVisible);
    }

    public static EditTextFieldView createField(Context context, String resourceName, String resourceValue, boolean selectVisible, View.OnClickListener onClickListener) {
        // selectVisible decides whether the select button shows and whether the listener is
        // attached; this overload always uses the old design.
        EditTextFieldView editTextField = new EditTextFieldView(context, resourceName, resourceValue, selectVisible, onClickListener, false);
        return editTextField;
    }

    public static EditTextFieldView createField(Context context, String resourceName, String resourceValue, boolean editableFlag, boolean isNewDesign, View.OnClickListener onClickListener) {
        EditTextFieldView editTextField = new EditTextFieldView(context, resourceName, resourceValue, editableFlag, onClickListener, isNewDesign);
        return editTextField;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (editText != null)
            this.editText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Moves focus into the inner edit text, then lets the layout run its own focus handling.
     */
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (editText != null)
            this.editText.requestFocus();

        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setSingleLine(boolean isSingleLine) {
        if (editText != null)
            this.editText.setSingleLine(isSingleLine);
    }

    public void setInputType(int type) {
        // Needs initUI to have run, because editText is null until then.
        editText.setInputType(type);
    }

    @Override
    protected void initUI() {
        super.initUI();
        if (isNewDesign) {
            // The layout is inflated into this view as its root, so view is this layout and the
            // lookups below find its children.
            view = inflate(getContext(), R.layout.textview_field_new_design, this);
        } else {
            view = inflate(getContext(), R.layout.textview_field, this);
        }
        this.setMinimumHeight((int) getResources().getDimension(R.dimen.fv_height));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        title = ((TextView) view.findViewById(R.id.title));
        valueNote = ((TextView) view.findViewById(R.id.field_text_note));
        title.setTypeface(null, Typeface.BOLD);
        editText = (EditText) view.findViewById(R.id.field_text);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setImeActionLabel(getContext().getString(R.string.ok), EditorInfo.IME_ACTION_DONE);
        // Any change to the text, including setText from the update methods, marks the field
        // dirty; the update methods reset the flag after they write.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDirty(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageButton = (ImageButton) view.findViewById(R.id.edit_button);
        imageClear = (ImageButton) view.findViewById(R.id.clear_button);
        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the text and drops both stored values.
                clearValue();
            }
        });
        // Adds the red asterisk when required was set earlier.
        setTitle(getLabel());
        // A maxSize of null or -1 means no length limit; for example, max(20) before initUI caps
        // input at 20 characters, and the emoji filter is always applied alongside.
        if (getMaxSize() != null && getMaxSize() > -1)
            editText.setFilters(new InputFilter[]{new EmojiExcludeFilter(), new InputFilter.LengthFilter(getMaxSize())});
        else
            editText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
    }

    public void setEditButtonImage(int id) {
        if (imageButton != null)
            imageButton.setImageResource(id);
    }


    public void hideNote() {
        if (valueNote != null)
            valueNote.setVisibility(GONE);
    }


    public void showNote(String note) {
        if (valueNote != null) {
            valueNote.setVisibility(VISIBLE);
            valueNote.setText(note);
        }
    }

    public void setHintText(int resId) {
        if (editText != null)
            editText.setHint(resId);
    }

    public void setClearButtonVisibility(int visibility) {
        if (imageClear != null)
            imageClear.setVisibility(visibility);
    }

    /**
     * For a limit set after initUI; with no limit set, the current filters stay as they are.
     */
    public EditTextFieldView setTextLengthFilter() {
        if (getMaxSize() != null && getMaxSize() > -1) {
            editText.setFilters(new InputFilter[]{new EmojiExcludeFilter(), new InputFilter.LengthFilter(getMaxSize())});
        }
        return this;
    }

    public EditTextFieldView setToNumeric() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return this;
    }

    /**
     * Unlike setToNumeric, this also switches validation to decimal numbers, provided getValidator
     * has not built a validator yet.
     */
    public EditTextFieldView justNumberField() {
        isNumeric = true;
        return setToNumeric();
    }

    public void setTextWatcherListener(TextWatcher textWatcherListener) {
        // Adds to the dirty-tracking watcher rather than replacing it.
        editText.addTextChangedListener(textWatcherListener);
    }

    /**
     * Sets the click listener of the select button
     */
    public void setSelectOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.imageButton.setOnClickListener(this.onClickListener);
    }

    /**
     * Shows or hides the select button and attaches or removes the click listener
     * on the field and the button accordingly
     */
    public EditTextFieldView setSelectButtonVisibility(boolean isVisible) {
        // The whole field and the button share one listener, so with the button visible a tap
        // anywhere on the field triggers the select action; when the button is hidden, both are
        // detached.
        imageButton.setVisibility(isVisible ? VISIBLE : GONE);
        this.view.setOnClickListener(isVisible ? onClickListener : null);
        imageButton.setOnClickListener(isVisible ? this.onClickListener : null);
        return this;
    }

    @Override
    public IFieldValidator<String> getValidator() {
        // Built once: later changes to the required flag, the numeric flag or the numeric limits
        // do not reach an existing validator.
        if (validator == null)
            if (isNumeric) {
                validator = new DecimalNumberValidator(isRequired(), minValue, maxValue, decimalPlaces);
            } else {
                validator = new TextValidator(isRequired());
            }
        return validator;
    }

    @Override
    public boolean isValid() {
        // Also refreshes value, so a later valueHasChanged compares the text with itself.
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
        this.editText.setError(null);
    }


    /**
     * Compares the last stored value with the current text, with null and empty counted as equal:
     * null vs "" gives false, "abc" vs "" gives true, null vs "x" gives true, and "a" vs "b" gives
     * true.
     */
    public boolean valueHasChanged() {
        if ((value != null) && (!TextUtils.isEmpty(value)) && TextUtils.isEmpty(editText.getText()))
            return true;

        if (((value == null) || (value.isEmpty())) && (!TextUtils.isEmpty(editText.getText())))
            return true;


        if (value == null)
            return false;

        return (!(value.equals(editText.getText().toString())));
    }

    @Override
    public void clearValue() {
        this.editText.setText("");
        this.value = null;
        this.realValue = null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // With read-only mode on, only the flag changes and the edit text keeps its current focus
        // and cursor settings.
        this.enabled = enabled;
        if (!isReadOnly)
            setReadOnly(editText, !enabled, isNewDesign);
    }

    public void setEnabledEditText(boolean enabled) {
        editText.setEnabled(enabled);
    }

    public void setInputTypePhone() {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setFieldInvisibility(boolean value) {
        this.view.setVisibility(value ? GONE : VISIBLE);
    }

    public EditTextFieldView setEnableMode(boolean isEnableMode) {
        this.setEnabled(isEnableMode);
        return this;
    }

    @Override
    public EditTextFieldView update(String value, boolean enabled) {
        this.value = value;
        if (value != null)
            this.editText.setText(StringUtils.decode(value));
        else
            this.editText.setText("");

        setEnabled(enabled);
        // Must follow setText, because the watcher callback fired by setText sets the dirty flag.
        setDirty(false);
        return this;
    }

    public EditTextFieldView update(String value) {
        this.value = value;
        if (value != null)
            this.editText.setText(StringUtils.decode(value));
        else
            this.editText.setText("");

        setDirty(false);
        return this;
    }

    /**
     * Same as update(String), but writes the text without StringUtils.decode.
     */
    public EditTextFieldView updateForOffline(String value) {
        this.value = value;
        if (value != null)
            this.editText.setText(value);
        else
            this.editText.setText("");
        setDirty(false);
        return this;
    }


    /**
     * With displayName "Main" and realValue "42", the field shows "Main(42)", value is that shown
     * text and realValue is "42". getValue also returns "Main(42)", so use getRealValue for the
     * stored part.
     */
    public EditTextFieldView updateWithDisplayValue(String displayName, String realValue) {
        this.value = realValue;
        this.realValue = realValue;
        if (realValue != null) {
            if (TextUtils.isEmpty(displayName))
                this.editText.setText(StringUtils.decode(realValue));
            else {
                this.editText.setText(StringUtils.decode(displayName + "(" + realValue + ")"));
                // Read back from the edit text so that value matches what the input filters let
                // through, for example text cut short by a length limit.
                this.value = this.editText.getText().toString();
            }
        } else
            this.editText.setText("");

        setDirty(false);
        return this;
    }


    public void setOnFocusChangedListener(OnFocusChangeListener onFocusChangedListener) {
        this.mOnFocusChangeListener = onFocusChangedListener;
        if (editText != null) {
            editText.setOnFocusChangeListener(mOnFocusChangeListener);
        }
    }

    public void setNewDesign(boolean newDesign) {
        isNewDesign = newDesign;
    }

    public void setSimpleText(String simpleText, String text) {
        ((TextView) view.findViewById(R.id.simple_text)).setText(text);
        ((TextView) view.findViewById(R.id.title)).setText(simpleText);
        // Non-empty text replaces the edit text with a plain label, and empty text brings the edit
        // text back; text must not be null.
        if (!text.isEmpty()) {
            this.editText.setVisibility(GONE);
            view.findViewById(R.id.simple_text).setVisibility(VISIBLE);
        } else {
            this.editText.setVisibility(VISIBLE);
            view.findViewById(R.id.simple_text).setVisibility(GONE);
        }
    }

    public TextView getFieldLabel() {
        // Returns the edit text, so FieldView.showError puts the error and focus on the input
        // rather than on the title.
        return this.editText;
    }

    public String getRealValue() {
        return realValue;
    }

    public EditTextFieldView setReadOnlyMode(boolean isReadOnly) {
        // Only stores the flag, which takes effect on the next setEnabled call; set it before
        // update(value, enabled).
        this.isReadOnly = isReadOnly;
        return this;
    }


    /**
     * Rejects the whole inserted span when any char in it is a UTF-16 surrogate or has type
     * OTHER_SYMBOL, so pasting "hi" followed by an emoji inserts nothing.
     */
    public static class EmojiExcludeFilter implements InputFilter {

        public EmojiExcludeFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    // An empty result drops the entire span, not just the offending character.
                    return "";
                }
            }
            // Null tells the framework to keep the source as typed.
            return null;
        }
    }

    @Override
    public void setValue(String s) {
        // Stores the value without touching the edit text, so the displayed text stays the same
        // until an update method runs.
        this.value = s;
    }
}
