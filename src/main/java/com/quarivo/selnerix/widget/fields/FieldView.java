/*
 * Base layout for form fields that keeps the label, key, type, required and dirty flags, size
 * limit and numeric options, and draws the title with a red asterisk for required fields.
 * Subclasses supply the value, the validator and the enabled handling. setInvalidBackground and
 * showError combine the required message and the validator's error label on the view returned by
 * getFieldLabel. Builder-style methods return this, cast to whatever type the caller expects, so
 * calls chain on a subclass without explicit casts.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.fields.validator.DecimalNumberValidator;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;

public abstract class FieldView<T> extends RelativeLayout {

    /**
     * Suffix appended to the title of a required field
     */
    protected static final String ASTERISK = " *";
    /**
     * Assigned by subclasses in initUI and null before that, which setTitle tolerates.
     */
    protected TextView title;
    protected boolean enabled = true;
    /**
     * Limits read by DecimalNumberValidator when a subclass first builds its validator.
     */
    protected Double minValue;
    protected Double maxValue;
    /**
     * Stays -1 when numericFieldOption is never called.
     */
    protected int decimalPlaces = -1;
    protected boolean isNewDesign;
    private String fieldKey;
    private String label;
    private String type;
    private boolean isRequired;
    private boolean isDirty;
    /**
     * -1 means no length limit.
     */
    private Integer maxSize = -1;
    private boolean isCustomFieldRequired = false;

    public FieldView(Context context) {
        super(context);
    }

    public FieldView(Context context, AttributeSet attributeSet, String string) {
        super(context, attributeSet);
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.FieldViewCustom, 0, 0);
        try {
            // Indexes into the FieldViewCustom styleable: label, field key, new design flag
            setLabel(attributeArray.getString(2));
            setFieldKey(attributeArray.getString(1));
            isNewDesign = attributeArray.getBoolean(0, false);
        } finally {
            attributeArray.recycle();
        }
    }


    public FieldView(Context context, AttributeSet attributeSet, int defaultStyle, String string) {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Switches all focus, touch and cursor handling together, so read-only text can be neither
     * edited nor selected; in the old design, going read-only also makes the background
     * transparent.
     */
    public static void setReadOnly(TextView editText, boolean readOnly, boolean isNewDesign) {
        editText.setFocusable(!readOnly);
        editText.setFocusableInTouchMode(!readOnly);
        editText.setClickable(!readOnly);
        editText.setLongClickable(!readOnly);
        editText.setCursorVisible(!readOnly);
        if (!isNewDesign) {
            if (readOnly) {
                editText.setBackgroundColor(0x00000000);
            }
        }
    }

    protected void initUI() {
        setPadding(10, 10, 10, 10);
    }

    /**
     * The generic return lets a chain continue on the subclass type; a wrong target type fails
     * with ClassCastException at the call site.
     */
    public <K> K visibility(boolean isVisible) {
        this.setVisibility(isVisible ? VISIBLE : GONE);
        return (K) this;
    }

    public <K> K required(boolean isRequired) {
        this.setRequired(isRequired);
        return (K) this;
    }

    /**
     * Only stores the limit; a subclass reads it when it applies its input filters.
     */
    public <K> K max(Integer size) {
        this.setMaxSize(size);
        return (K) this;
    }

    public void showError() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_error);
        drawable.setTint(Color.WHITE);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The message is the required text plus a newline when the field is required, followed by
        // the validator's error label if that label is non-empty; a required field with the label
        // "Too large" shows both lines.
        getFieldLabel().setError((isRequired() ? (getContext().getString(R.string.error_field_required) + "\n") : "")
                + (this.getValidator() != null && !this.getValidator().getErrorLabel().isEmpty() ? this.getValidator().getErrorLabel() : ""), drawable);
        getFieldLabel().requestFocus();
        // A field with a decimal validator and a non-empty error label is also emptied.
        if ((this.getValidator() != null) && (this.getValidator() instanceof DecimalNumberValidator) && !this.getValidator().getErrorLabel().isEmpty())
            this.clearValue();
    }

    public void clearError() {
        title.setError(null);
    }

    /**
     * The dirty flag is cleared first, then the subclass clears the value.
     */
    public void resetValue() {
        this.isDirty = false;
        clearValue();
    }

    /**
     * Returns the simple class name, such as "EditTextFieldView", instead of a tag set with
     * setTag.
     */
    public String getTag() {
        return this.getClass().getSimpleName().toString();
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
        // Redraws the title so the asterisk appears or disappears at once.
        setTitle(getLabel());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        if (this.title != null) {
            if (title != null) {
                if (isRequired) {

                    // For "Name" the text becomes "Name *" and the span covers indexes 4 to 6,
                    // coloring the space and the asterisk.
                    Spannable myText = new SpannableString(title + ASTERISK);

                    // Color the asterisk red
                    myText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), String.valueOf(title).length(),
                            (title + ASTERISK).length(), 0);
                    this.title.setText(myText);
                } else
                    this.title.setText(title);
            } else this.title.setVisibility(GONE);
        }

    }

    public void setTitle(Spannable title) {
        if (this.title != null) {
            if (title != null) {
                if (isRequired) {

                    Spannable myText = new SpannableString(title + ASTERISK);

                    // Color the asterisk red
                    myText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), String.valueOf(title).length(),
                            (title + ASTERISK).length(), 0);
                    this.title.setText(myText);
                } else {
                    // A non-required spannable title may wrap to four lines; the required branch
                    // leaves the line settings unchanged.
                    this.title.setSingleLine (false);
                    this.title.setMaxLines(4);
                    this.title.setText(title, TextView.BufferType.SPANNABLE);
                }
            } else this.title.setVisibility(GONE);
        }
    }

    /**
     * Will change the background of the field to notify users that the field contains wrong information
     */
    public void setInvalidBackground() {
        setBackgroundResource(R.drawable.error_gradient);
        setAlpha(0.7f);
        showError();
    }

    /**
     * Will change the background of the field to show that the field is disabled
     */
    public void setDisabledBackground() {
        setBackgroundColor(Color.GRAY);
        setAlpha(0.7f);
    }

    public void setvalidBackground() {
        setBackgroundColor(Color.TRANSPARENT);
        setAlpha(1f);
        clearError();
    }

    public void hideTitle() {
        title.setVisibility(GONE);
    }

    /**
     * Return the type of the field
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Return the maximum number of characters the field can contain
     *
     * @return Integer
     */
    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Return the field name
     */
    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }


    public abstract void setValue(T t);

    public abstract void clearValue ();

    public abstract Object getValue();

    /**
     * Return the validation class
     */
    public abstract IFieldValidator getValidator();


    /**
     * Validate the field according to the field rule
     *
     * @return boolean
     */
    public abstract boolean isValid();

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    /**
     * Notify if the field is enable or disable
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enable or disable the field
     *
     * @param enabled
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * Empty hook for fields that start another activity and need its result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * allows the field to refresh and update its value
     *
     * @param itemData
     * @param state
     */
    public abstract <K> K update(T itemData, boolean state);

    public boolean isCustomFieldRequired() {
        return isCustomFieldRequired;
    }

    public void setCustomFieldRequired(boolean customFieldRequired) {
        isCustomFieldRequired = customFieldRequired;
    }

    /**
     * The base version ignores dropdown_type and only returns this.
     */
    public <K> K dropdown(int dropdown_type) {

        return (K) this;
    }

    /**
     * This method will allow the field to set it's min value and max value and the number of decimal places
     *
     * @param minValue
     * @param maxValue
     * @param decimalPlaces
     * @return FieldView
     */
    public <K> K numericFieldOption(Double minValue, Double maxValue, int decimalPlaces) {
        // Must run before the subclass first builds its validator, or it has no effect on
        // validation.
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.decimalPlaces = decimalPlaces;
        return (K) this;
    }

    public TextView getFieldLabel() {
        return title;
    }

    /**
     * No-op here; text fields override it.
     */
    public void setSingleLine(boolean isSingleLine) {

    }

    /**
     * Field Static type list
     */
    public interface FIELD_TYPE {
        /**
         * String values stored through setType; EditTextFieldView sets TEXT in its constructors.
         */
        String NUMERIC = "numeric";
        String TEXT = "text";
        String DROPDOWN = "dropdown";
        String FILE_ATTACHMENT = "file_attachment";
        String CHECKBOX = "checkbox";
        String DATE = "date";
        String FREE_TEXT = "free_text";
    }

    /**
     * Values meant for dropdown(int), which the base class ignores.
     */
    public interface DROPDOWN_TYPE {
        int DROPDOWN_NONE = 0;
        int DROPDOWN_PRESELECTED = 1;
        int DROPDOWN_BLANK = 2;
    }
}
