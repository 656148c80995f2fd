/*
 * Draws a divider drawable beneath each visible RecyclerView row, and because it runs in
 * onDrawOver it paints on top of the children. Each line starts at the row's bottom plus its
 * bottom margin and is as tall as the drawable's intrinsic height. It is inset horizontally by the
 * list padding plus a dimension resource.
 */
package com.quarivo.selnerix.addresses.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int padding;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        padding = (int) context.getResources().getDimension(R.dimen.divider_left_right_padding);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        // For example, a 1080 pixel wide list with no padding and a 24 pixel inset draws from 24
        // to 1056.
        int right = parent.getWidth() - parent.getPaddingRight() - padding;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
