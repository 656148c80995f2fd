package net.teltanex.imagepicker.request

import android.content.Intent
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.teltanex.imagepicker.decoder.Decoder

/**
 * A class that represents a file picker request.
 */
class FilePickerRequest(
    private val decoder: Decoder,
    private val onFilePicked: (Pair<String, File>?) -> Unit
) : PickerRequest {

    /**
     * Represents the intent used for launching the file picker.
     */
    var localIntent: Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "*/*"
    }

    /**
     * A property that holds a reference to the intent used for launching the file picker.
     */
    override var intent: Intent
        get() = localIntent
        set(value) {
            localIntent = value
        }

    /**
     * Invokes the callback function when a file is picked.
     * @param uri The URI of the picked file.
     */
    override suspend fun invokeCallback(uri: Uri) {

        // Keeps the last value emitted by the decoder, or null if none was emitted
        var fileData: Pair<String, File>? = null
        // The flow is collected to completion and only the last emission is kept. If it emits
        // nothing, the callback receives null.
        decoder.getStorageFile(uri).collect { fileData = it }

        // The callback runs on the main thread, only after decoding has finished.
        withContext(Dispatchers.Main) {
            onFilePicked.invoke(fileData)
        }

    }

}
