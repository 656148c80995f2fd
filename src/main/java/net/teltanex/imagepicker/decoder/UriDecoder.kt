/*
 * Each Decoder call runs copyToCache in a flow moved to Dispatchers.IO, so the resolver query and
 * the byte copy happen off the collector's thread, and the flow emits one result. copyToCache
 * takes a name from displayName, opens the URI and copies it through copyFile. The three calls
 * differ only in the fallback extension and in the shape of the result.
 */
package net.teltanex.imagepicker.decoder

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.teltanex.imagepicker.stream.Streamer

/**
 * Copies a picked content URI into externalCacheDir/ImagePicker. A file already in that directory is used as it
 * is. Emits null when there is no context or the URI can't be read.
 */
class UriDecoder(override val context: Context?) : Decoder, Streamer {

    override fun getStorageImage(uri: Uri): Flow<Pair<Bitmap?, File?>?> = flow {
        // The bitmap slot is always null, and "jpg" only matters when no display name is found.
        emit(copyToCache(uri, "jpg")?.let { Pair<Bitmap?, File?>(null, it.second) })
    }.flowOn(Dispatchers.IO)

    override fun getStorageFile(uri: Uri): Flow<Pair<String, File>?> = flow {
        // Without a fallback extension, a source with no display name is saved as file_<millis>
        // with no suffix.
        emit(copyToCache(uri, null))
    }.flowOn(Dispatchers.IO)

    override fun getStoragePDF(uri: Uri?): Flow<Pair<String, File>?> = flow {
        emit(uri?.let { copyToCache(it, "pdf") })
    }.flowOn(Dispatchers.IO)

    override fun copyFile(inputStream: InputStream, outputStream: OutputStream) {
        inputStream.copyTo(outputStream)
        outputStream.flush()
    }

    private fun copyToCache(uri: Uri, extension: String?): Pair<String, File>? {
        val context = context ?: return null
        val dir = File(context.externalCacheDir, "ImagePicker")
        val path = uri.path
        if (uri.scheme == "file" && path != null && path.startsWith(dir.path)) {
            val file = File(path)
            return Pair(file.name, file)
        }
        // With no display name, currentTimeMillis 123 and extension "pdf", the name is
        // file_123.pdf. A second copy under the same name overwrites the first, because
        // FileOutputStream truncates the file.
        val name = displayName(context, uri)
            ?: ("file_" + System.currentTimeMillis() + (extension?.let { ".$it" } ?: ""))
        dir.mkdirs()
        val file = File(dir, name)
        // A null stream from the resolver also returns null. IOExceptions thrown during the copy
        // are not caught here and reach the collector.
        val input = (try {
            context.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            null
        } catch (e: SecurityException) {
            null
        }) ?: return null
        input.use { stream -> FileOutputStream(file).use { copyFile(stream, it) } }
        return Pair(name, file)
    }

    private fun displayName(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") {
            return uri.lastPathSegment
        }
        // A revoked read grant throws here too; the name is then made up and opening gives null.
        (try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        } catch (e: SecurityException) {
            null
        })?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (column >= 0 && cursor.moveToFirst()) {
                // Only the last path part is kept, so "a/b.jpg" becomes "b.jpg". A missing column
                // or an empty cursor gives null.
                return cursor.getString(column)?.substringAfterLast('/')
            }
        }
        return null
    }
}
