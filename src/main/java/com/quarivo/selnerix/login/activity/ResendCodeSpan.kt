/*
 * Clickable text span that calls reSendCode on the given TwoFAActivity when tapped.
 */
package com.quarivo.selnerix.login.activity

import android.text.style.ClickableSpan
import android.view.View

class ResendCodeSpan(private val activity: TwoFAActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.reSendCode()
    }
}
