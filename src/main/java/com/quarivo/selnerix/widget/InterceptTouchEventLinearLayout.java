/*
 * A LinearLayout that can be switched to a blocking state, in which it takes every touch from its
 * children and swaps its background to a disabled-layer color.
 */
package com.quarivo.selnerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.quarivo.selnerix.R;

public class InterceptTouchEventLinearLayout extends LinearLayout {
    /**
     * Defaults to false, so the layout acts as a plain LinearLayout until
     * setInterceptTouchEvents(true) is called.
     */
    private boolean interceptTouchEvents;

    public InterceptTouchEventLinearLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouchEvents(boolean interceptTouchEvents) {
        this.interceptTouchEvents = interceptTouchEvents;
        if (interceptTouchEvents) {
            setBackgroundResource(R.color.disable_layer_color);
        } else {
            setBackgroundResource(R.drawable.rounded_rectangle);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the children and sends it to this layout's
        // own onTouchEvent.
        return interceptTouchEvents || super.onInterceptTouchEvent(ev);
    }
}
