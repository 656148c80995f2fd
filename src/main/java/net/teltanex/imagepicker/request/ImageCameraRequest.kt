package net.teltanex.imagepicker.request

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.teltanex.imagepicker.decoder.Decoder

/**
 * A class that represents a camera picker request.
 * Used to capture images from device's camera.
 */
class ImageCameraRequest(
    private val decoder: Decoder,
    private val onPhotoTaken: (Pair<Bitmap?, Uri>) -> Unit
) : PickerRequest {

    /**
     * Represents the intent used for starting the camera capture activity.
     */
    var localIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    /**
     * A property that holds a reference to the intent used for starting the camera capture activity.
     */
    override var intent: Intent
        get() = localIntent
        set(value) {
            localIntent = value
        }

    /**
     * Invokes the callback function when a photo is taken.
     * @param uri The URI of the taken photo.
     */
    override suspend fun invokeCallback(uri: Uri) {

        // The bitmap slot is always null and the decoder is not used here, so the caller receives
        // the capture URI unchanged.
        val imagePair: Pair<Bitmap?, Uri> = Pair(null, uri)

        // Switching to the main thread lets the callback update UI directly.
        withContext(Dispatchers.Main) {
            onPhotoTaken(imagePair)
        }

    }
}
