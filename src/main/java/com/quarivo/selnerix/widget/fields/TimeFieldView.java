/*
 * A form field that holds a time of day as one string. Tapping the title or the text opens a
 * TimePickerDialog, seeded from the stored hour and minute or else from the current clock. The
 * picked time is stored with seconds and shown without them. The value field is shared by the
 * picker callback, update, clearValue and getValue, and getValue pads a two-part value with ":00".
 * Construction goes through createField, which sets the key, label and design flag before initUI
 * runs, since initUI chooses the layout from that flag.
 */
package com.quarivo.selnerix.widget.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.quarivo.selnerix.widget.fields.validator.TextValidator;

import java.util.Calendar;

/**
 * Field view which represents time
 */

public class TimeFieldView extends FieldView<String> {

    protected TextView editText;
    private ImageButton imageButton;
    private String value;
    IFieldValidator<String> validator;


    /**
     * Picker callback. The seconds part comes from the current clock, not from the dialog, so
     * picking the same hour and minute twice can store different strings. The text is redrawn and
     * the field marked dirty only after the new value is stored.
     */
    private final TimePickerDialog.OnTimeSetListener datePicker = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time2Store = Util.convertToHHMMSS(hourOfDay, minute, Calendar.getInstance().get(Calendar.SECOND));
            setValue(time2Store);
            updateText();
            setDirty(true);
        }
    };

    /**
     * Shows the stored time without its seconds part.
     */
    private void updateText() {
        String checkValue = value;
        // Example: "14:30:05" splits into three parts, so "14:30" is shown. A two-part "14:30" is
        // shown unchanged, and null shows an empty text.
        if (checkValue!=null && !checkValue.isEmpty() && value.split(":").length>2) {
            editText.setText(value.substring(0, value.lastIndexOf(":")));
        } else {
            editText.setText(value==null ? "" : value);
        }
    }

    /**
     * @param context  Context
     */
    private TimeFieldView(final Context context, final String tag, final String title, final boolean isNewDesign) {
        // The design flag must be set before initUI, because initUI inflates a different layout
        // depending on it.
        super(context);

        setFieldKey(tag);
        setLabel(title);
        setNewDesign(isNewDesign);
        initUI();
    }


    public static final TimeFieldView createField(final Context context, final String fieldKey, final String fieldLabel) {
        return new TimeFieldView(context, fieldKey, fieldLabel, false);
    }

    public static final TimeFieldView createField(final Context context, final String fieldKey, final String fieldLabel, final boolean isNewDesign) {
        return new TimeFieldView(context, fieldKey, fieldLabel, isNewDesign);
    }


    /**
     * Initialize View
     */
    @Override
    protected void initUI() {
        super.initUI();

        View linearLayout;
        // Both layouts must provide the title, field_text and edit_button ids, or findViewById
        // returns null and the setup below fails.
        if(isNewDesign) {
            linearLayout = inflate(getContext(), R.layout.date_field_new_design, this);
        } else {
            linearLayout = inflate(getContext(), R.layout.date_field, this);
        }
        setMinimumHeight((int) getResources().getDimension(R.dimen.fv_height));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);


        title = (TextView) linearLayout.findViewById(R.id.title);
        title.setTypeface(null, Typeface.BOLD);
        editText = (TextView) linearLayout.findViewById(R.id.field_text);
        imageButton = (ImageButton) linearLayout.findViewById(R.id.edit_button);

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setImeActionLabel(getContext().getString(R.string.ok), EditorInfo.IME_ACTION_DONE);

        // The title and the text both open the picker, and showDatePicker ignores the tap while
        // the field is disabled.
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // The side button clears the value instead of opening the picker.
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearValue();
            }
        });
        setTitle(getLabel());
    }

    private void showDatePicker() {
        if (isEnabled()) {
            Integer hour = null;
            Integer minute = null;
            // Hour and minute come from the first two colon-separated parts. If either parses to
            // null, both fall back to the current clock time.
            if (!TextUtils.isEmpty(value)) {
                final String[] split = value.split(":");
                hour = FormatUtil.parseInteger(split[0]);
                minute = FormatUtil.parseInteger(split[1]);
            }
            if (hour == null || minute == null) {
                final Calendar cal = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
            }
            // The false argument asks the dialog for its 12-hour view.
            new TimePickerDialog(getContext(), datePicker, hour, minute, false).show();
        }
    }

    @Override
    public IFieldValidator<String> getValidator() {
        // Created once with the required flag as it is at the first call, so later changes to that
        // flag do not reach this validator.
        if (validator == null) {
            validator = new TextValidator(isRequired());
        }

        return validator;
    }

    @Override
    public boolean isValid() {
        // Validates the raw stored string, not the padded result of getValue.
        return getValidator().isValid(value);
    }

    @Override
    public String getValue() {
        // Example: "09:15" returns "09:15:00", "09:15:30" is returned unchanged, and null or ""
        // returns "".
        if (!TextUtils.isEmpty(value)) {
            if (value.split(":").length>2) {
                return value;
            } else {
                return value + ":00";
            }
        } else {
            return "";
        }
    }


    @Override
    public void clearValue() {
        // Empties the text and the value but does not change the dirty flag.
        editText.setText("");
        value = "";
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        // A disabled field hides its clear button, so the value cannot be cleared from the UI.
        setClearButtonVisibility(enabled ? View.VISIBLE : View.GONE);
        editText.setEnabled(enabled);
    }


    public TimeFieldView setEnableMode(final boolean isEnable) {
        setEnabled(isEnable);
        return this;
    }

    public TimeFieldView setClearButtonVisibility(final int visibility) {
        imageButton.setVisibility(visibility);
        return this;
    }

    @Override
    public TimeFieldView update(final String _value, final boolean enable) {
        value = _value;
        // A null value is kept as null and only blanks the text. Dirty is reset afterwards, so
        // loading data is not counted as a user edit.
        if (_value != null) {
            setValue(_value);
            updateText();
        } else {
            editText.setText("");
        }
        setEnabled(enable);
        setDirty(false);
        return this;
    }


    @Override
    public void setValue(String _val) {
        // Only stores the string. Callers that need the text refreshed call updateText afterwards,
        // as the picker callback and update do.
        value = _val;
    }

    public void setNewDesign(boolean newDesign) {
        isNewDesign = newDesign;
    }
}
