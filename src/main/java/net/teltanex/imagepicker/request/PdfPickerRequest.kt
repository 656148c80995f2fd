/*
 * Launches the system picker for openable PDF content and, given the returned Uri, collects the
 * decoder's result and passes it to onPdfPicked on the main thread. The intent property reads and
 * writes localIntent, so setting either one replaces the intent that is launched.
 */
package net.teltanex.imagepicker.request

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.teltanex.imagepicker.decoder.Decoder
import java.io.File

class PdfPickerRequest(
    private val decoder: Decoder,
    private val onPdfPicked: (Pair<String, File>?) -> Unit
) : PickerRequest {
    var localIntent: Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "application/pdf"
        addCategory(Intent.CATEGORY_OPENABLE)
    }

    override var intent: Intent
        get() = localIntent
        set(value) {
            localIntent = value
        }

    override suspend fun invokeCallback(uri: Uri) {
        // Keeps the last emitted value, or null when the flow emits nothing
        var pdf: Pair<String, File>? = null
        decoder.getStoragePDF(uri).collect { pdf = it }
        // The callback always runs on Main, whatever dispatcher invoked this method.
        withContext(Dispatchers.Main) {
            onPdfPicked(pdf)
        }
    }
}
