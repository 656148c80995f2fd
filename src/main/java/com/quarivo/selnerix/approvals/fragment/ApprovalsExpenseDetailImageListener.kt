/*
 * Passes image chooser results for a receipt back into an ApprovalsExpenseDetailFragment. A chosen
 * image becomes the fragment's request body and clears any PDF file, so only one attachment is
 * kept. Progress and choose-file callbacks are forwarded to the fragment's showLoading and
 * startFileChooser.
 */
package com.quarivo.selnerix.approvals.fragment

import android.os.Handler
import android.os.Looper

import com.quarivo.selnerix.R
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.ImageChooserUtil

import java.io.File

import okhttp3.RequestBody

internal class ApprovalsExpenseDetailImageListener(
    private val fragment: ApprovalsExpenseDetailFragment,
) : ImageChooserUtil.ImageRequestBodyListener {
    override fun onImageRequestBody(requestId: Int, requestBody: RequestBody, file: File) {
        fragment.image = requestBody
        fragment.pdfFile = null
        // The loading reset and the receipt-selected dialog are posted to the main looper, so they
        // run on the UI thread whichever thread delivers the callback.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            fragment.showLoading(false)
            DialogFactory.showInfo(
                fragment.requireContext(),
                "",
                fragment.getString(R.string.receipt_selected)
            )
        }
    }

    override fun onProgress(showProgress: Boolean) {
        fragment.showLoading(showProgress)
    }

    override fun onChooseFileClicked() {
        fragment.startFileChooser()
    }
}
