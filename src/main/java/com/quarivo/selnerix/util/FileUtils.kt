package com.quarivo.selnerix.util

import android.content.Context
import java.io.IOException

/**
 * File helpers for bundled assets.
 */
class FileUtils {
    companion object {
        /**
         * The text of an asset file, or null when it can't be read.
         */
        fun readFileFromAsset(context: Context, fileName: String): String? {
            return try {
                context.assets.open(fileName).bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                null
            }
        }
    }
}
