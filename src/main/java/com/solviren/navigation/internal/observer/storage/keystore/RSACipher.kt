/*
 * Returns an RSA/ECB/PKCS1Padding cipher, picking its provider by SDK level (below M or from M
 * on), and wraps any lookup failure in a RuntimeException.
 */
package com.solviren.navigation.internal.observer.storage.keystore

import android.os.Build
import javax.crypto.Cipher

private const val RSA_MODE = "RSA/ECB/PKCS1Padding"

fun getRSACipher(): Cipher =
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Cipher.getInstance(RSA_MODE, "AndroidOpenSSL")
        } else {
            Cipher.getInstance(RSA_MODE, "AndroidKeyStoreBCWorkaround")
        }
    } catch (e: Exception) {
        throw RuntimeException("getRSACipher: Failed to get an instance of Cipher", e)
    }
