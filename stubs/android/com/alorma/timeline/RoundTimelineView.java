package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for alorma's timeline library (not served): a round marker on a vertical line. The
 * type says which part of the line is drawn: TYPE_START only below the marker, TYPE_END only above
 * it, the others through it.
 */
public class RoundTimelineView extends View {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_START = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_END = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTimelineType = TYPE_DEFAULT;

    public RoundTimelineView(Context context) {
        this(context, null);
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1565C0);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public int getTimelineType() {
        return mTimelineType;
    }

    public void setTimelineType(int timelineType) {
        mTimelineType = timelineType;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) / 2f;
        if (mTimelineType != TYPE_START) canvas.drawLine(cx, 0, cx, cy, mPaint);
        if (mTimelineType != TYPE_END) canvas.drawLine(cx, cy, cx, getHeight(), mPaint);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
