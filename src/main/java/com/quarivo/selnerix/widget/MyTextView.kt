/*
 * A text view that stays out of focus and hands its touches on to its parent view, while keeping
 * its text as an editable buffer with arrow-key movement. Each constructor calls initMe after the
 * superclass constructor; a null context throws at construction because of the !!.
 */
package com.quarivo.selnerix.widget

import android.content.Context
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class MyTextView : AppCompatTextView {
    constructor(context: Context?) : super(context!!) {
        initMe()
    }

    constructor(con: Context?, attrs: AttributeSet?) : super(con!!, attrs) {
        initMe()
    }

    constructor(con: Context?, attrs: AttributeSet?, defStyle: Int) : super(con!!, attrs, defStyle) {
        initMe()
    }

    /**
     * Set properties to pass all motion events to the parent
     */
    private fun initMe() {
        // Takes its drawable state from the parent, so it shows pressed or selected together with
        // its container.
        isDuplicateParentStateEnabled = true
        isFocusable = false
        isFocusableInTouchMode = false
        // The view handles the event itself first, and the parent's result decides whether it
        // counts as consumed; the cast throws if the parent is not a View.
        setOnTouchListener { v: View, event: MotionEvent? ->
            super.onTouchEvent(event)
            (v.parent as View).onTouchEvent(event)
        }
    }

    override fun getDefaultMovementMethod(): MovementMethod {
        return ArrowKeyMovementMethod.getInstance()
    }

    /**
     * Returning true keeps the text as an Editable, which the arrow-key movement method needs for
     * cursor and selection.
     */
    override fun getDefaultEditable(): Boolean {
        return true
    }
}
