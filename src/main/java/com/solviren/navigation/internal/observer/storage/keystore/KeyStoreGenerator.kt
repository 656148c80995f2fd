/*
 * Supplies an AES key whose bytes are saved in shared preferences only in RSA-encrypted, Base64
 * form. getKeyStore loads the key store and creates the RSA pair under KEY_ALIAS if it is absent.
 * getSecretKey then unwraps the saved AES key, or makes, wraps and saves a new one. The RSA pair
 * lives either in the platform key store or in a password-protected BKS file in app storage.
 */
package com.solviren.navigation.internal.observer.storage.keystore

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal
import org.bouncycastle.jce.X509Principal
import org.bouncycastle.x509.X509V3CertificateGenerator

private const val ANDROID_KEYSTORE = "AndroidKeyStore"

private const val KEYSTORE_FILE_NAME = "file.keystore"
private const val PASSWORD = "pwd"
private const val KEY_ALIAS = "NAVIGATION_OTHER"

private const val KEYSTORE_SHARED_PREFERENCES_NAME = "KEYSTORE_SHARED_PREFERENCES"
private const val ENCRYPTED_KEY = "ENCRYPTED_KEY"

fun getKeyStore(context: Context): PrivateKeyStore {
    val keyStore = getAndLoadKeyStore(context)
    // The alias check must come first, because rsaEncrypt and rsaDecrypt cast the entry for
    // KEY_ALIAS to a PrivateKeyEntry, and that cast throws when the entry is missing.
    if(!keyStore.containsAlias(KEY_ALIAS))
        generateAndStoreRsaKey(context, keyStore)
    val secretKey = getSecretKey(context, keyStore)
    return PrivateKeyStoreImpl(secretKey)
}

fun getAndLoadKeyStore(context: Context): KeyStore =
    if (isApiLevel18orGreater()) getAndLoadAndroidKeyStore()
    else getAndLoadDefaultTypeKeyStore(context)

/**
 * A key store must be loaded before use, and load(null) opens the platform store with no stream
 * and no password.
 */
fun getAndLoadAndroidKeyStore(): KeyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

fun getAndLoadDefaultTypeKeyStore(context: Context): KeyStore {
    val keyStore = KeyStore.getInstance("BKS")
    val keyStoreFile = context.getFileStreamPath(KEYSTORE_FILE_NAME)
    // When no file exists yet, load(null) starts an empty store that
    // generateAndStoreRsaKeyWithDefaultKeyStore later fills and writes to this file.
    if (keyStoreFile != null && keyStoreFile.exists()) {
        context.openFileInput(KEYSTORE_FILE_NAME).apply {
            keyStore.load(this, PASSWORD.toCharArray())
            close()
        }
    }
    else {//create keystore
        keyStore.load(null)
    }
    return keyStore
}

fun generateAndStoreRsaKey(context: Context, keyStore: KeyStore){
    if (isApiLevel18orGreater()) {
        //Create new keys
        generateAndStoreRsaKeyWithKeyGeneratorSpec(context)
    } else {
        //Create new keys
        generateAndStoreRsaKeyWithDefaultKeyStore(context, keyStore)
    }}

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
private fun generateAndStoreRsaKeyWithKeyGeneratorSpec(context: Context){
    val start = Calendar.getInstance()
    val end = Calendar.getInstance().apply {
        add(Calendar.YEAR, 30)
    }
    KeyPairGeneratorSpec.Builder(context)
        .setAlias(KEY_ALIAS)
        .setSubject(X500Principal("CN=$KEY_ALIAS"))
        .setSerialNumber(BigInteger.TEN)
        .setStartDate(start.time)
        .setEndDate(end.time)
        .build().also { spec ->
            KeyPairGenerator.getInstance("RSA", ANDROID_KEYSTORE).apply {
                initialize(spec)
                generateKeyPair()
            }
        }

    context.getSharedPreferences(KEYSTORE_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).apply {
        // A saved wrapped AES key was encrypted with the previous public key, and the new pair
        // cannot unwrap it, so it is removed and getSecretKey makes a new one.
        edit().remove(ENCRYPTED_KEY).commit()
    }
}

fun generateAndStoreRsaKeyWithDefaultKeyStore(context: Context, keyStore: KeyStore){
    keyStore.apply{
        val keyPair = KeyPairGenerator.getInstance("RSA").apply {
            // With a 2048-bit modulus one RSA block is 256 bytes, so the 16-byte AES key plus
            // PKCS#1 padding fits in a single encryption.
            initialize(2048)
        }.generateKeyPair()

        val cert = X509V3CertificateGenerator().apply {
            setSerialNumber(BigInteger.valueOf(1))
            setSubjectDN(X509Principal("CN=localhost"))
            setIssuerDN(X509Principal("CN=localhost"))
            setPublicKey(keyPair.public)
            setNotBefore(Calendar.getInstance().time)
            setNotAfter(Calendar.getInstance().apply {
                add(Calendar.YEAR, 30)
            }.time)
            setSignatureAlgorithm("SHA1WithRSAEncryption")
        }.generate(keyPair.private, "BC")

        // The entry has no password, matching the PasswordProtection(null) used when it is read
        // back; the whole store is then written with PASSWORD to the file that
        // getAndLoadDefaultTypeKeyStore loads.
        setKeyEntry(KEY_ALIAS, keyPair.private, null, arrayOf(cert))
        context.openFileOutput(KEYSTORE_FILE_NAME, Context.MODE_PRIVATE).apply {
            store(this, PASSWORD.toCharArray())
        }
    }
}

private fun getSecretKey(context: Context, keyStore: KeyStore): Key {
    val encryptedKeyB64: String
    val sharedPreferences = context.getSharedPreferences(KEYSTORE_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    // try to get an Encrypted AES key from the SharedPref
    val encryptedKeyB64Opt = sharedPreferences.getString(ENCRYPTED_KEY, null)
    if (encryptedKeyB64Opt == null) {
        // Sixteen random bytes give an AES-128 key.
        val key = ByteArray(16)
        SecureRandom().nextBytes(key)
        // Only the encrypted form is saved, and a new key is then decoded and decrypted below just
        // like a stored one, so both branches return through the same path.
        val encryptedKey = rsaEncrypt(keyStore, key)
        encryptedKeyB64 = Base64.encodeToString(encryptedKey, Base64.DEFAULT)
        sharedPreferences.edit().apply {
            putString(ENCRYPTED_KEY, encryptedKeyB64)
            commit()
        }
    } else {
        encryptedKeyB64 = encryptedKeyB64Opt
    }

    val encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT)
    // Decryption needs the private key of the pair that did the encryption, so the stored value is
    // usable only while that pair stays in the key store.
    val key = rsaDecrypt(keyStore, encryptedKey)
    return SecretKeySpec(key, "AES")
}

private fun rsaEncrypt(keyStore: KeyStore, secret: ByteArray): ByteArray {
    val privateKeyEntry = keyStore.getEntry(KEY_ALIAS, KeyStore.PasswordProtection(null)) as KeyStore.PrivateKeyEntry
    val privateKey = getRSACipher().apply{
        // Encryption uses the public key from the entry's certificate.
        init(Cipher.ENCRYPT_MODE, privateKeyEntry.certificate.publicKey)
    }
    // Encrypt the secret
    val outputStream = ByteArrayOutputStream()
    val cipherOutputStream = CipherOutputStream(outputStream, privateKey)
    cipherOutputStream.write(secret)
    // Closing the stream runs the cipher's final step, which produces the RSA output; without it
    // the output stream stays empty.
    cipherOutputStream.close()
    val vals = outputStream.toByteArray()
    return vals
}

private fun rsaDecrypt(keyStore: KeyStore, encrypted: ByteArray): ByteArray {
    val privateKeyEntry = keyStore.getEntry(KEY_ALIAS, KeyStore.PasswordProtection(null)) as KeyStore.PrivateKeyEntry
    val privateKey = getRSACipher().apply{
        init(Cipher.DECRYPT_MODE, privateKeyEntry.privateKey)
    }

    val cipherInputStream = CipherInputStream(ByteArrayInputStream(encrypted), privateKey)
    val values = ArrayList<Byte>()
    var nextByte: Int = cipherInputStream.read()
    // read returns -1 once the decrypted bytes are used up, so a 16-byte key, for example, yields
    // 16 values.
    while ( nextByte != -1 ) {
        values.add(nextByte.toByte())
        nextByte = cipherInputStream.read()
    }

    return ByteArray(values.size).apply{
        for (i in indices) {
            this[i] = values[i]
        }
    }
}

fun isApiLevel18orGreater() = true
