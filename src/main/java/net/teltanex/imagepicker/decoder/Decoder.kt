package net.teltanex.imagepicker.decoder

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Turns a picked URI into a local file the app can read and upload.
 */
interface Decoder {
    val context: Context?

    /** The image copied into the picker's cache directory, with no bitmap decoded. */
    fun getStorageImage(uri: Uri): Flow<Pair<Bitmap?, File?>?>

    /** The file's display name and its copy in the picker's cache directory. */
    fun getStorageFile(uri: Uri): Flow<Pair<String, File>?>

    /** The PDF's display name and its copy in the picker's cache directory. */
    fun getStoragePDF(uri: Uri?): Flow<Pair<String, File>?>
}
