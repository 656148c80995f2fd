/*
 * Defines string encryption and decryption, plus a factory that delivers an Encryptor through a
 * callback instead of returning it.
 */
package com.solviren.navigation.internal.observer.storage

import android.content.Context

/**
 *  Encrypts and decrypts strings.
 */
internal interface Encryptor {
    fun encrypt(input: String): String
    fun decrypt(input: String): String

    interface Factory {
        fun getInstance(
            context: Context,
            callback: (encryptor: Encryptor) -> Unit
        )
    }
}
