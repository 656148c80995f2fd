package net.teltanex.imagepicker.request

import android.content.Intent
import android.net.Uri

/**
 * Pairs the intent to launch with the suspend callback that receives its result Uri.
 */
interface PickerRequest {
    var intent: Intent
    suspend fun invokeCallback(uri: Uri)
}
