/*
 * Gathers standalone view helpers for the approvals screens: a two-line styled text with an
 * optional clickable subtitle, a chip row that mirrors a filter list, and a dialog that asks for a
 * memo. None of them keep state between calls.
 */
package com.quarivo.selnerix.approvals.helpers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import selnerix.quarivo.com.sdk.model.approvals.FilterModel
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
        // The title occupies indices 0 until title.length, the newline sits at title.length, and
        // the subtitle runs from title.length + 1 to the end; for title "Trip" and subtitle
        // "Paris" that gives spans 0–4 and 5–10, with the newline unstyled.
        val spannableString: Spannable = SpannableString("$title\n$subtitle")
        spannableString.setSpan(ForegroundColorSpan(titleColor), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(subtitleColor), title.length + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        onClick?.let {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }

                // Skipping the default drawing removes the link underline and also the link color,
                // so the subtitle keeps the color set above.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, title.length + 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * Fills chipGroup with one closable chip per item; closing a chip hands its item to onRemove.
     * parent is hidden while there is no item.
     */
    fun setupFilterChips(chipGroup: ChipGroup, parent: View?, items: List<FilterModel>, onRemove: (FilterModel) -> Unit) {
        // Old chips are dropped first so the group shows exactly the given items; duplicates in
        // the list become duplicate chips.
        chipGroup.removeAllViews()
        items.forEach { item ->
            val chip = LayoutInflater.from(chipGroup.context).inflate(R.layout.single_chip_layout, chipGroup, false) as Chip
            chip.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            chip.text = item.name
            chip.isCloseIconVisible = true
            // Closing only calls onRemove; the chip itself stays until the group is filled again.
            chip.setOnCloseIconClickListener { onRemove(item) }
            chipGroup.addView(chip)
        }
        parent?.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Asks for a memo in a dialog with an input field; OK hands the text to onMemo.
     */
    fun askMemo(context: Context, title: String, onMemo: (String) -> Unit) {
        val input = EditText(context)
        input.setHint(R.string.approvals_reject_memo_hint)
        // Cancel has no listener, and any other dismissal also skips onMemo; OK passes whatever
        // was typed, including an empty string.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> onMemo(input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
