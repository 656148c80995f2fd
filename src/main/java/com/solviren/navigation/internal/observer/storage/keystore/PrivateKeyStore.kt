/*
 * Exposes the symmetric key built by getKeyStore, and the factory reruns that setup on every call.
 */
package com.solviren.navigation.internal.observer.storage.keystore

import android.content.Context
import java.security.Key

interface PrivateKeyStore {
    val key: Key

    companion object {
        fun getPrivateKeyStore(context: Context): PrivateKeyStore =
            getKeyStore(context)
    }
}
