/*
 * Display-only flag row: a label plus an icon that Picasso loads from iconName, with a plain
 * string as its value. update writes the value into the label and marks the field clean, while
 * setValue only stores it. No validator is provided, the field always reports valid, and enabling
 * affects only the label.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;
import com.squareup.picasso.Picasso;

public class FlagFieldView extends FieldView<String> {
    private String value;
    private AppCompatImageView icon;
    private String iconName;

    /**
     * iconName is stored before initUI, which loads it into the image view.
     */
    private FlagFieldView(Context context, String fieldKey, String label, String iconName) {
        super(context);
        setFieldKey(fieldKey);
        this.iconName = iconName;
        setLabel(label);
        initUI();
    }

    public static FlagFieldView createField(
            Context context,
            String fieldKey,
            String label,
            String iconName
    ) {
        return new FlagFieldView(context, fieldKey, label, iconName);
    }

    @Override
    protected void initUI() {
        super.initUI();
        View rootView = inflate(getContext(), R.layout.trip_flag_field, this);

        setMinimumHeight((int) getResources().getDimension(R.dimen.flag_height));
        setLayerType(LAYER_TYPE_HARDWARE, null);

        title = (TextView) rootView.findViewById(R.id.flag_label);
        icon = (AppCompatImageView) rootView.findViewById(R.id.flag_image);

        // A null name leaves the image view as the layout defines it.
        if (iconName != null) {
            Picasso.get().load(iconName).into(icon);
        }

        setTitle(getLabel());
    }

    @Override
    public IFieldValidator<String> getValidator() {
        // No validator is supplied; isValid returns true without one.
        return null;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void clearValue() {
        // Only the stored value is cleared; the label keeps the text the last update put there.
        this.value = null;
        setDirty(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.title.setEnabled(enabled);
    }

    public void setIconName(String _iconName) {
        // Reloads the icon; a null name keeps the previous image on screen even though iconName
        // becomes null.
        this.iconName = _iconName;
        if (_iconName != null) {
            Picasso.get().load(_iconName).into(icon);
        }
    }

    public FlagFieldView setEnableMode(boolean enable) {
        setEnabled(enable);
        return this;
    }

    @Override
    public FlagFieldView update(String flagName, boolean enable) {
        this.value = flagName;
        if (flagName != null) {
            // A null flag name shows an empty label rather than the text "null".
            title.setText("" + flagName);
        } else {
            title.setText("");
        }
        setEnabled(enable);
        // The field is marked clean after each update.
        setDirty(false);
        return this;
    }
}
