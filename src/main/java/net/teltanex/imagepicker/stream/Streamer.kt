/*
 * Declares copying bytes from an input stream to an output stream.
 */
package net.teltanex.imagepicker.stream

import java.io.InputStream
import java.io.OutputStream

interface Streamer {
    fun copyFile(inputStream: InputStream, outputStream: OutputStream)
}
