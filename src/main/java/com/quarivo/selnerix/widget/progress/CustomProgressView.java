/*
 * Paints a circular progress drawable on top of the view's own content, sized to fill the whole
 * view, and keeps its animation running only while the view is visible. The drawable is set up
 * when the view is built, sized in onSizeChanged, painted in draw, and started or stopped in
 * onVisibilityChanged.
 */
package com.quarivo.selnerix.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quarivo.selnerix.R;

public class CustomProgressView extends View {

    /**
     * Field initializers run after the super constructor returns, so getResources() is usable here
     * and the drawable exists before the constructor body calls setCallback.
     */
    private final CircularProgressDrawable mDrawable = new CircularProgressDrawable(getResources().getColor(R.color.app_blue), 5.0f);

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The callback lets the drawable ask this view to redraw while it animates; View accepts
        // those requests only because verifyDrawable below returns true for this drawable.
        mDrawable.setCallback(this);
    }

    /**
     * Fires for changes on this view or an ancestor; VISIBLE starts the animation, while INVISIBLE
     * and GONE both stop it.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        CircularProgressDrawable circularProgressDrawable = mDrawable;
        if (circularProgressDrawable != null) {
            if (visibility == VISIBLE) {
                circularProgressDrawable.start();
            } else {
                circularProgressDrawable.stop();
            }
            return;
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mDrawable.setBounds(0, 0, w, h);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw, so the drawable sits above the background and any content.
        this.mDrawable.draw(canvas);
    }

    protected boolean verifyDrawable(Drawable who) {
        return who == this.mDrawable || super.verifyDrawable(who);
    }

}
