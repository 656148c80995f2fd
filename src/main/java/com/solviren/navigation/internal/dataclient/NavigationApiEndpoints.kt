package com.solviren.navigation.internal.dataclient

import okhttp3.HttpUrl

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
        return HttpUrl.Builder()
            .scheme("https")
            .host("www.mapquestapi.com")
            .addPathSegments("navigation/v1/routes")
            .addQueryParameter("key", apiKey)
    }

    /**
     * An endpoint which returns a [HttpUrl.Builder] with the scheme, host, path, and API key set.
     */
    fun newObserverUrlBuilder(apiKey: String): HttpUrl.Builder {
        // Traces use a separate host from routes; only the scheme and key parameter are shared.
        return HttpUrl.Builder()
            .scheme("https")
            .host("solutions-trace-proxy-prod.cloud.solviren.com")
            .addPathSegments("v1/traces")
            .addQueryParameter("key", apiKey)
    }

    /**
     * Same host and key as routes; addPathSegments splits on '/', so this yields four segments
     * ending in "summary".
     */
    fun newRoutesSummaryBuilder(apiKey: String): HttpUrl.Builder {
        return HttpUrl.Builder()
            .scheme("https")
            .host("www.mapquestapi.com")
            .addPathSegments("navigation/v1/routes/summary")
            .addQueryParameter("key", apiKey)
    }
}
