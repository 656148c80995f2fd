/*
 * Clickable span that behaves like ResendCodeSpan: a tap calls reSendCode on the given
 * TwoFAActivity.
 */
package com.quarivo.selnerix.login.activity

import android.text.style.ClickableSpan
import android.view.View

class ResendCodeSpan2(private val activity: TwoFAActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.reSendCode()
    }
}
