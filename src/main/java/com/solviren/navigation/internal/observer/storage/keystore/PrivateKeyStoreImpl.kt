/*
 * Holds the AES key built by getKeyStore and returns it unchanged.
 */
package com.solviren.navigation.internal.observer.storage.keystore

import java.security.Key

class PrivateKeyStoreImpl(override val key: Key) : PrivateKeyStore
