package net.teltanex.imagepicker.core

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Picks an image, a camera photo, a PDF or any file for an activity, and hands the result to a callback on the
 * main thread.
 */
interface FilePicker {
    fun pickImage(onImagePicked: (Pair<Bitmap?, Uri>?) -> Unit)

    fun captureCameraImage(onImagePicked: (Pair<Bitmap?, Uri>) -> Unit)

    fun pickPdf(onPdfPicked: (Pair<String, File>?) -> Unit)

    fun pickFile(onFilePicked: (Pair<String, File>?) -> Unit)

    companion object {
        /**
         * The file system path of a file URI, or of a content URI whose provider tells its data column;
         * null when the URI names no file.
         */
        @JvmStatic
        fun getFilePath(context: Context, uri: Uri): String? {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                return uri.path
            }
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column)
                    }
                }
            }
            return null
        }
    }
}
