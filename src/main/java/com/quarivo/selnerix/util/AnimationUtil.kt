/*
 * Animates a view's layout height over DURATION_MS: each frame sets layoutParams.height and calls
 * requestLayout so the parent lays out again around it. expand makes the view visible and grows it
 * from 1 px to its measured height; collapse shrinks it toward 0 and then makes it GONE. Both end
 * with WRAP_CONTENT so later content changes resize the view normally.
 */
package com.quarivo.selnerix.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animated show (expand) and hide (collapse) of a view by its height.
 */
object AnimationUtil {

    private const val DURATION_MS = 250L

    fun expand(view: View) {
        // Measures at the parent's exact width with unbounded height to get the full wrap-content
        // height; a view without a View parent is measured at width 0.
        val widthSpec = View.MeasureSpec.makeMeasureSpec((view.parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = view.measuredHeight
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // E.g. targetHeight 200 at 0.5 gives 100; frames before the last never go below 1.
                view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt().coerceAtLeast(1)
                view.requestLayout()
            }

            override fun willChangeBounds() = true
        }
        animation.duration = DURATION_MS
        view.startAnimation(animation)
    }

    fun collapse(view: View) {
        // Takes the height from the last measure pass, so the view should already be laid out;
        // e.g. 200 at 0.25 gives 150.
        val initialHeight = view.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                }
                view.requestLayout()
            }

            override fun willChangeBounds() = true
        }
        animation.duration = DURATION_MS
        view.startAnimation(animation)
    }
}
