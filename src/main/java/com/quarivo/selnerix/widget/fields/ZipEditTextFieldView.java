/*
 * An edit-text field that can show a select button and can report a zip entry to a listener while
 * the user types. The factory methods use private constructors, which set the key, label and
 * optional design flag, run the parent's initUI, and then apply the select-button flag and click
 * listener. setOnZipEnteredListener installs at most one TextWatcher, on the first non-null
 * listener. That watcher notifies once at least five characters are present and the field is
 * already dirty.
 */
package com.quarivo.selnerix.widget.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

public class ZipEditTextFieldView extends EditTextFieldView {
    public interface IGetZip {
        void onGetZip(String zipText);
    }

    public ZipEditTextFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZipEditTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZipEditTextFieldView(Context context, AttributeSet attrs, String tag) {
        super(context, attrs, tag);
    }

    private ZipEditTextFieldView(final Context context, final String tag, final String fieldLabel, final boolean isSelectVisible, final View.OnClickListener onClickListener) {
        super(context);
        setFieldKey(tag);
        setLabel(fieldLabel);
        // initUI runs before isSelectVisible and onClickListener are assigned, so the select
        // button's visibility is applied explicitly afterwards.
        super.initUI();
        this.isSelectVisible = isSelectVisible;
        this.onClickListener = onClickListener;
        setSelectButtonVisibility(isSelectVisible);
    }

    private ZipEditTextFieldView(final Context context, final String tag, final String fieldLabel, final boolean isSelectVisible, boolean isNewDesign, final View.OnClickListener onClickListener) {
        super(context);
        setFieldKey(tag);
        setLabel(fieldLabel);
        // The design flag is assigned before initUI so that the layout setup can see it.
        this.isNewDesign = isNewDesign;
        super.initUI();
        this.isSelectVisible = isSelectVisible;
        this.onClickListener = onClickListener;
        setSelectButtonVisibility(isSelectVisible);
    }


    public static ZipEditTextFieldView createField(final Context context, final String fieldKey, final String fieldLabel, boolean isSelectVisible, View.OnClickListener onClickListener) {
        return new ZipEditTextFieldView(context, fieldKey, fieldLabel, isSelectVisible, onClickListener);
    }

    public static ZipEditTextFieldView createField(final Context context, final String fieldKey, final String fieldLabel, boolean isSelectVisible, final boolean isNewDesign, View.OnClickListener onClickListener) {
        return new ZipEditTextFieldView(context, fieldKey, fieldLabel, isSelectVisible, isNewDesign, onClickListener);
    }

    private IGetZip onZipEnteredListener;
    /**
     * Prevents a second watcher from being added. The watcher reads the current listener field, so
     * replacing or nulling the listener takes effect without registering again.
     */
    private boolean zipWatcherAdded;
    public void setOnZipEnteredListener(IGetZip onZipEnteredListener) {
        this.onZipEnteredListener = onZipEnteredListener;
        if (onZipEnteredListener != null && !zipWatcherAdded) {
            zipWatcherAdded = true;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Notify only once the field has been edited and at least five characters are present
                    if (s.length() >= 5 && isDirty() && ZipEditTextFieldView.this.onZipEnteredListener != null) {
                        // The whole current text is passed on each change. For example, typing
                        // "12345" and then "123456" notifies twice.
                        ZipEditTextFieldView.this.onZipEnteredListener.onGetZip(s.toString());
                    }
                    // Every change marks the field dirty. On a field that is not yet dirty, the
                    // first change only sets the flag, and the next change with five or more
                    // characters notifies.
                    setDirty(true);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }


}
