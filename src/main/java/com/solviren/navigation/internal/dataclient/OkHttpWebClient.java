package com.solviren.navigation.internal.dataclient;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The base class for consuming Web services with OkHttp.
 *
 */
public abstract class OkHttpWebClient {

    /**
     * Every JSON body is sent with this UTF-8 JSON content type.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client is shared by all subclasses and instances, so they share one connection pool.
     */
    private static OkHttpClient sHttpClient;

    protected static synchronized OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            // Created on first use, with 60 second connect, write and read timeouts.
            sHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sHttpClient;
    }

    /**
     * Analyze the response from a WebService call,
     * and determines if it was successful.
     *
     * @param response The {@link Response} object from the request.
     * @return <code>true</code> if the response was successful.
     * <code>false</code> otherwise.
     */
    protected static boolean wasRequestSuccessful(Response response) {
        // Only 2xx counts as success; redirects and errors both return false.
        return (200 <= response.code() && response.code() < 300);
    }

    protected static RequestBody buildJsonRequestBody(JSONObject object) {
        // The JSON is serialized with toString() and sent with the JSON media type.
        return RequestBody.create(JSON_MEDIA_TYPE, object.toString());
    }
}
