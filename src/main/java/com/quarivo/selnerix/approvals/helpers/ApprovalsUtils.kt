package com.quarivo.selnerix.approvals.helpers

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.quarivo.selnerix.R

object ApprovalsUtils {

    /**
     * @return Spannable with a bold title line followed by the subtitle, optionally clickable
     */
    fun approvalsSpannable(
        context: Context,
        title: String,
        subtitle: String,
        titleColor: Int = context.resources.getColor(R.color.black),
        subtitleColor: Int = context.resources.getColor(R.color.drawer_header_text_color),
        onClick: (() -> Unit)? = null
    ): Spannable {
        // The newline sits at index title.length, so the subtitle starts at title.length + 1. For
        // example, title "Trips" and subtitle "3" give length 7: title 0..5, subtitle 6..7.
        val spannableString: Spannable = SpannableString("$title\n$subtitle")
        spannableString.setSpan(ForegroundColorSpan(titleColor), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(subtitleColor), title.length + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        onClick?.let {
            // Only the subtitle range is clickable. Clicks reach it only if the TextView has a
            // movement method such as LinkMovementMethod.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }

                // Not calling super skips the default link colour and underline, so the subtitle
                // colour span still shows.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, title.length + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

}
