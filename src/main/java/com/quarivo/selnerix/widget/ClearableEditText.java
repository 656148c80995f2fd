/*
 * Shows a clear icon in the end compound-drawable slot whenever the text is non-empty and hides it
 * when empty. A TextWatcher keeps the icon in step with the text, and onTouchEvent treats a lift
 * inside the icon's strip as a tap on it. Clearing goes through setText, so the watcher hides the
 * icon again.
 */
package com.quarivo.selnerix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear button at its end while it holds text. Tapping the button empties the
 * field and tells the OnTextClearedListener.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * Null when the platform drawable cannot be loaded; the button is then never shown and taps
     * are never caught.
     */
    private Drawable mClearDrawable;
    private OnTextClearedListener mOnTextClearedListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            // setCompoundDrawables uses the drawable's bounds, not its intrinsic size, so they are
            // set here to a square as tall as the text.
            int size = (int) getTextSize();
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // Text set before init, from XML for example, fired no watcher, so the icon is set once
        // here.
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextClearedListener(OnTextClearedListener listener) {
        mOnTextClearedListener = listener;
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = getText() != null && getText().length() > 0;
        // Keeps the start, top and bottom drawables and replaces only the end slot.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit is a lift whose x lies in the strip of icon width inside the right padding: with
        // width 400, padding 16 and a 40 px icon, x must be at least 344.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
            // Empties the text; the watcher then removes the icon.
            setText("");
            if (mOnTextClearedListener != null) {
                mOnTextClearedListener.onTextCleared();
            }
            // Consumed without calling super, so the tap does not reach the EditText's own touch
            // handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
