package net.teltanex.imagepicker.request

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.teltanex.imagepicker.decoder.Decoder

/**
 * A class that represents an image picker request.
 */
class ImagePickerRequest(
    private val decoder: Decoder,
    private val onImagePicked: (Pair<Bitmap?, Uri>?) -> Unit
) : PickerRequest {

    /**
     * Represents the intent used for launching the image picker.
     */
    var localIntent: Intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    /**
     * A property that holds a reference to the intent used for the image picker request.
     */
    override var intent: Intent
        get() = localIntent
        set(value) {
            localIntent = value
        }

    /**
     * Invokes the callback function when an image is picked.
     * @param uri The URI of the picked image.
     */
    override suspend fun invokeCallback(uri: Uri) {

        // With a null context the parent is null, so this resolves to the relative path
        // "ImagePicker".
        val imagesDir = File(decoder.context?.externalCacheDir, "ImagePicker")
        var imagePair: Pair<Bitmap?, Uri>? = Pair(null, uri)

        // Images outside the picker's cache directory are copied through the decoder first
        uri.path?.let {
            // This is a plain prefix match on the path. A null path skips copying and keeps the
            // original URI.
            if (!it.startsWith(imagesDir.path)) {
                var selectedImages: Pair<Bitmap?, File?>? = null
                decoder.getStorageImage(uri).collect { image -> selectedImages = image }
                // This becomes null when the decoder emits nothing or yields no file, and the
                // callback then receives null.
                imagePair = selectedImages?.second?.let { file -> Pair(null, Uri.fromFile(file)) }
            }
        }

        withContext(Dispatchers.Main) {
            onImagePicked(imagePair)
        }

    }
}
