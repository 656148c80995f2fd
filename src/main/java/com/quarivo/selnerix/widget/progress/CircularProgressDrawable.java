/*
 * Draws a 270-degree arc with a round-capped stroke, centred in the largest square that fits its
 * bounds. A repeating one-second linear animation turns the start angle through 360 degrees and
 * redraws on each frame. The view that holds the drawable calls start and stop.
 */
package com.quarivo.selnerix.widget.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate spinner: a rotating arc of the given colour and stroke width.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * The arc's length; the 90 degrees left form the visible gap.
     */
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final float mBorderWidth;
    private final ValueAnimator mRotation = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle;

    public CircularProgressDrawable(int color, float borderWidth) {
        mBorderWidth = borderWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setColor(color);
        mRotation.setInterpolator(new LinearInterpolator());
        mRotation.setDuration(1000);
        mRotation.setRepeatCount(ValueAnimator.INFINITE);
        // Each frame stores the angle and asks the drawable's callback, usually the host view, to
        // redraw.
        mRotation.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Starts at mAngle, measured clockwise from three o'clock, and is not a closed wedge
        // (useCenter false).
        canvas.drawArc(mArcBounds, mAngle, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Half the stroke plus half a pixel, so the stroke is not cut off by the bounds.
        float inset = mBorderWidth / 2f + 0.5f;
        // With bounds 100 by 60 and a 4 px border: size 60, left 20, top 0, inset 2.5, so the arc
        // box is 22.5, 2.5, 77.5, 57.5.
        float size = Math.min(bounds.width(), bounds.height());
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        mArcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Restarting is skipped, so a second start does not snap the arc back to angle 0.
        if (!mRotation.isStarted()) {
            mRotation.start();
        }
    }

    @Override
    public void stop() {
        // Cancel leaves mAngle at its last value, so the arc stays where it stopped.
        mRotation.cancel();
    }

    @Override
    public boolean isRunning() {
        return mRotation.isRunning();
    }
}
