/*
 * Stores trace observations as one encrypted string in a private SharedPreferences file. Each
 * write decrypts and unmarshals the stored JSON array, appends the new observations and trims the
 * list, then marshals, encrypts and saves it under a single key. Reads follow only the decrypt
 * half of that path. The encryptor arrives asynchronously from the factory set up in the
 * constructor, so reads and writes throw until that callback has run.
 */
package com.solviren.navigation.internal.observer.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.solviren.navigation.internal.observer.models.TraceObservation
import com.solviren.navigation.internal.observer.serialization.TraceObservationJsonMarshaller
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

internal class SharedPrefStorageManager(
    context: Context,
    private val traceObservationMarshaller: TraceObservationJsonMarshaller,
    private val sharedPreferences: SharedPreferences,
    encryptorFactory: Encryptor.Factory
) : StorageManager {

    companion object {
        const val TRACE_OBSERVATIONS_KEY = "TRACE_OBSERVATIONS"

        /**
         * When a write would leave more than STORED_TRACE_OBSERVATION_MAX entries, only the newest
         * CLEARED_OBSERVATION_MAX are kept, which leaves headroom before the next trim.
         */
        private const val CLEARED_OBSERVATION_MAX = 14_000
        private const val STORED_TRACE_OBSERVATION_MAX = 15_000
        private const val STALE_OBSERVATION_REMOVAL_SIZE = 1_000

        private const val TRACE_OBSERVATIONS_SHARED_PREFERENCES_NAME =
            "TRACE_OBSERVATIONS_SHARED_PREFERENCES"
    }

    private var encryptor: Encryptor? = null

    constructor(context: Context) : this(
        context = context.applicationContext,
        traceObservationMarshaller = TraceObservationJsonMarshaller(),
        sharedPreferences = context.getSharedPreferences(
            TRACE_OBSERVATIONS_SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        ),
        encryptorFactory = LocalStorageEncryptor.LocalStorageEncryptorFactory
    )

    init {
        // Until this callback fires, encryptor stays null; with LocalStorageEncryptor the callback
        // may come later on the main thread.
        encryptorFactory.getInstance(context) { enc -> encryptor = enc }
    }

    @Throws(JSONException::class)
    override fun writeTraceObservations(traceObservations: List<TraceObservation>) {
        val encryptor = encryptor ?: throw StorageManager.WriteException(
            "Encryptor not yet initialized"
        )

        // A stored value that fails to parse as JSON comes back as an empty list here, so this
        // write replaces it with only the new observations.
        val mutableTraceObservations = decryptTraces(encryptor).toMutableList()
        mutableTraceObservations.addAll(traceObservations)

        encryptTraceObservations(
            encryptor = encryptor,
            traceObservations = if (mutableTraceObservations.size > STORED_TRACE_OBSERVATION_MAX) {
                // Keeps the tail, which holds the newest entries: 15,200 combined entries give
                // indices 1,200 to 15,200, so 14,000 are written and the oldest 1,200 are dropped.
                mutableTraceObservations.subList(
                    fromIndex = mutableTraceObservations.size - CLEARED_OBSERVATION_MAX,
                    toIndex = mutableTraceObservations.size
                )
            } else mutableTraceObservations
        )
    }

    override fun readTraceObservations(): List<TraceObservation> {
        encryptor?.let { enc ->
            return decryptTraces(encryptor = enc)
        } ?: throw StorageManager.ReadException("Encryptor not yet initialized")
    }

    override fun deleteTraceObservations() {
        getEditor().run {
            // Writing null removes the key, so later reads return an empty list.
            putString(TRACE_OBSERVATIONS_KEY, null)
            apply()
        }
    }

    private fun decryptTraces(encryptor: Encryptor): List<TraceObservation> {
        // A missing value means nothing has been written yet or it was deleted, and gives an empty
        // list.
        val encryptedTraceObservations =
            sharedPreferences.getString(TRACE_OBSERVATIONS_KEY, null) ?: return mutableListOf()

        try {
            val decryptedTraceObservations = encryptor.decrypt(encryptedTraceObservations)
            val jsonArray = JSONArray(decryptedTraceObservations)

            val traceObservations: MutableList<TraceObservation> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val traceObservation: TraceObservation = traceObservationMarshaller.unmarshal(
                    jsonObject
                )
                traceObservations.add(traceObservation)
            }

            return traceObservations
        } catch (e: JSONException) {
            // Only JSONException is absorbed here; a decryption failure surfaces as the
            // RuntimeException thrown by the encryptor.
            Log.e(
                "SharedPrefManager",
                String.format(
                    Locale.getDefault(),
                    "Tried to decrypt traces but caught JSON exception %s", e.localizedMessage
                )
            )
            return mutableListOf()
        }
    }

    @Throws(JSONException::class)
    private fun encryptTraceObservations(
        encryptor: Encryptor,
        traceObservations: List<TraceObservation>
    ) {
        val jsonArray = marshalList(traceObservations)
        val jsonString = JSONArrayInstrumentation.toString(jsonArray)
        val encryptedString = encryptor.encrypt(jsonString)

        getEditor().run {
            putString(TRACE_OBSERVATIONS_KEY, encryptedString)
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a read straight after this sees the new value.
            apply()
        }
    }

    private fun getEditor(): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }

    @Throws(JSONException::class)
    private fun marshalList(traceObservations: List<TraceObservation>): JSONArray {
        val array = JSONArray()
        for (traceObservation in traceObservations) {
            array.put(traceObservationMarshaller.marshal(traceObservation))
        }
        return array
    }
}
