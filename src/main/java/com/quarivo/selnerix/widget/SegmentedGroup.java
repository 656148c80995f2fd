/*
 * Restyles each RadioButton child as a flat segment: the radio circle is removed and two
 * rounded-off GradientDrawables are swapped by the checked state, with text colours swapped to
 * match. The styling is applied once after inflation; views added in code get it only when
 * updateBackground is called again. Children that are not RadioButtons are left untouched.
 */
package com.quarivo.selnerix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;

/**
 * A horizontal RadioGroup drawn as a segmented control: its buttons sit side by side, the checked
 * one filled with the accent colour. updateBackground() restyles the buttons after some are added
 * or removed.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * Read once at construction; it fills checked segments, colours unchecked text and draws every
     * border.
     */
    private final int mTintColor;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTintColor = ContextCompat.getColor(context, R.color.app_blue);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so they are styled once inflated.
        updateBackground();
    }

    /**
     * Builds new drawables for each button on every call, so calling it again is harmless.
     */
    public void updateBackground() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            // Removes the radio circle so only the background shows the state.
            button.setButtonDrawable(null);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(mTintColor));
            // The empty state set matches every state, so it must come after the checked entry or
            // the checked fill would never be chosen.
            background.addState(new int[]{}, segment(Color.WHITE));
            button.setBackground(background);
            // The first matching row wins: checked gives white on the tint fill, anything else
            // gives tint text on white.
            button.setTextColor(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, mTintColor}));
            button.setGravity(android.view.Gravity.CENTER);
        }
    }

    private GradientDrawable segment(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        // A 2 px border in the tint colour on every segment.
        drawable.setStroke(2, mTintColor);
        return drawable;
    }
}
