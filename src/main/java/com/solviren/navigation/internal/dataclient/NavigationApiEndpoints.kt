package com.solviren.navigation.internal.dataclient

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * This contains the urls for the various endpoints used in this SDK and a means to create valid query parameters.
 */
object NavigationApiEndpoints {

    /**
     * An endpoint which returns a [HttpUrl.Builder] with the scheme, host, path, and API key set.
     */
    fun newRoutesUrlBuilder(apiKey: String): HttpUrl.Builder {
        // Callers add the remaining query parameters and call build(); addQueryParameter encodes
        // the key.
        return newBuilder("www.mapquestapi.com")
            .addPathSegments("navigation/v1/routes")
            .addQueryParameter("key", apiKey)
    }

    /**
     * An endpoint which returns a [HttpUrl.Builder] with the scheme, host, path, and API key set.
     */
    fun newObserverUrlBuilder(apiKey: String): HttpUrl.Builder {
        // Traces use a separate host from routes; only the scheme and key parameter are shared.
        return newBuilder("solutions-trace-proxy-prod.cloud.solviren.com")
            .addPathSegments("v1/traces")
            .addQueryParameter("key", apiKey)
    }

    /**
     * Same host and key as routes; addPathSegments splits on '/', so this yields four segments
     * ending in "summary".
     */
    fun newRoutesSummaryBuilder(apiKey: String): HttpUrl.Builder {
        return newBuilder("www.mapquestapi.com")
            .addPathSegments("navigation/v1/routes/summary")
            .addQueryParameter("key", apiKey)
    }

    /**
     * https on the given host, or, when the system property selnerix.stub.url names a stand-in server on this
     * machine, that server's scheme, host and port.
     */
    private fun newBuilder(host: String): HttpUrl.Builder {
        val stub = System.getProperty("selnerix.stub.url")?.toHttpUrlOrNull()
            ?: return HttpUrl.Builder().scheme("https").host(host)
        return HttpUrl.Builder().scheme(stub.scheme).host(stub.host).port(stub.port)
    }
}
