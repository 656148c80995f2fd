package com.solviren.navigation.internal.observer.storage

import com.solviren.navigation.internal.observer.models.TraceObservation
import org.json.JSONException

internal interface StorageManager {
    class WriteException(string: String) : Exception(string)
    class ReadException(string: String) : Exception(string)

    /**
     * Writes [TraceObservation]s to storage
     * @param traceObservations the [List] of [TraceObservation]s to be written to storage
     * @throws WriteException
     */
    @Throws(WriteException::class, JSONException::class)
    fun writeTraceObservations(traceObservations: List<TraceObservation>)

    /**
     * Reads and returns a [List] of previously stored [TraceObservation]s
     * @return a [List] of type [TraceObservation] of previously stored [TraceObservation]s
     * @throws ReadException
     */
    @Throws(ReadException::class)
    fun readTraceObservations(): List<TraceObservation>

    /**
     * Deletes all stored [TraceObservation]s
     */
    fun deleteTraceObservations()
}
