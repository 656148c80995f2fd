/*
 * Posts a TraceReport as JSON to a fixed URL and wraps the outcome in a ReportResponse.
 * sendReportRequest calls createRequest, which takes its POST body from createBody and the
 * marshaller. It then runs the call blocking inside a GlobalScope coroutine.
 */
package com.solviren.navigation.internal.observer.dataclient

import com.solviren.navigation.internal.dataclient.NavigationApiEndpoints
import com.solviren.navigation.internal.marshalling.JSONObjectMarshaller
import com.solviren.navigation.internal.observer.models.TraceReport
import java.io.IOException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/* Sends trace-observations (along with user-device-app information) to the observer endpoint */
internal class ObserverReportingClient(
    private val url: String,
    private val traceReportMarshaller: JSONObjectMarshaller<TraceReport>,
    private val okHttpClient: OkHttpClient
) {
    /**
     * Builds the URL from the API key, with a new TraceReportMarshaller and a default
     * OkHttpClient.
     */
    constructor(apiKey: String) : this(
        NavigationApiEndpoints.newObserverUrlBuilder(apiKey).toString(),
        TraceReportMarshaller(),
        OkHttpClient.Builder().build()
    )

    @Suppress("DeferredResultUnused")
    fun sendReportRequest(traceReport: TraceReport): Deferred<ReportResponse> = GlobalScope.async {
        val call = okHttpClient.newCall(createRequest(traceReport))
        try {
            // use closes the response after the body is read, so its connection is released on
            // both branches.
            call.execute().use { response -> response.run {
                if (isSuccessful && body != null) {
                    SuccessfulReportResponse(body!!.string())
                } else {
                    FailedReportResponse("FAILURE with http error-code: ${code}")
                }
            } }
        } catch (exception: IOException) {
            FailedReportResponse("FAILURE with exception: ${exception.localizedMessage}")
        }
    }

    fun createRequest(traceReport: TraceReport): Request {
        return Request.Builder()
            .url(url)
            .post(createBody(traceReport))
            .build()
    }

    fun createBody(traceReport: TraceReport): RequestBody {
        return RequestBody.create(JSON_MEDIA_TYPE, traceReportMarshaller.marshall(traceReport).toString())
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
    }
}
