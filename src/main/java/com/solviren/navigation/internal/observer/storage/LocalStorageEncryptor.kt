/*
 * Encrypts and decrypts strings with one AES Cipher keyed from a PrivateKeyStore and passes
 * ciphertext around as Base64 text. A companion singleton builds the instance on a background
 * thread, caches it, and hands it back through a callback posted to the main looper. The nested
 * factory exposes that same path as an Encryptor.Factory.
 */
package com.solviren.navigation.internal.observer.storage

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.solviren.navigation.internal.observer.storage.keystore.PrivateKeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

internal class LocalStorageEncryptor(
    private val privateKeyStore: PrivateKeyStore,
    private val cipher: Cipher
) : Encryptor {

    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, NoSuchPaddingException::class)
    constructor(
        privateKeyStore: PrivateKeyStore
    ) : this(
        privateKeyStore,
        Cipher.getInstance(AES_MODE, "BC")
    )

    object LocalStorageEncryptorFactory : Encryptor.Factory {

        override fun getInstance(context: Context, callback: (Encryptor) -> Unit) {
            LocalStorageEncryptor.getInstance(context = context) { callback.invoke(it) }
        }
    }

    companion object {

        private const val AES_MODE = "AES/ECB/PKCS7Padding"

        @Volatile
        private var instance: LocalStorageEncryptor? = null

        /**
         * Singleton getInstance method for the LocalStorageEncryptor.
         *
         * @param context The current context
         * @param callback Called with the LocalStorageEncryptor once it is available.
         *
         */
        fun getInstance(
            context: Context,
            callback: (LocalStorageEncryptor) -> Unit
        ) {
            // When an instance is already cached, the callback runs at once on the caller's
            // thread; otherwise it runs later on the main thread.
            instance?.let {
                callback.invoke(it)
                return
            }

            Thread {
                val newKeyStore = LocalStorageEncryptor(PrivateKeyStore.getPrivateKeyStore(context))
                instance = newKeyStore
                Handler(Looper.getMainLooper()).post {
                    callback.invoke(newKeyStore)
                }
            }.start()
        }
    }

    /**
     * The shared Cipher is re-initialised on every call, so calls on one instance must not
     * overlap. UTF-8 bytes are encrypted and Base64-encoded, and any failure is rethrown as a
     * RuntimeException.
     */
    override fun encrypt(input: String): String {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, privateKeyStore.key)
            return Base64.encodeToString(
                cipher.doFinal(input.toByteArray(charset = Charsets.UTF_8)),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun decrypt(input: String): String {
        try {
            // Reverses encrypt: the input is Base64-decoded, then decrypted with the same key.
            cipher.init(Cipher.DECRYPT_MODE, privateKeyStore.key)
            return String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)))
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
