package com.solviren.navigation.internal.dataclient;

import android.content.Context;

import com.solviren.navigation.internal.util.AppVersionUtil;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.internal.util.StringUtil;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * This object is the base class of Navigation service OkHttp-based clients.
 */
public class BaseNavigationOkHttpWebClient extends OkHttpWebClient {

    private static final String TAG = LogUtil.generateLoggingTag(BaseNavigationOkHttpWebClient.class);

    /*
     * HTTP Protocol Headers
     */
    private static final String ACCEPT_HEADER_KEY       = "Accept";
    private static final String USER_AGENT_HEADER_KEY   = "User-Agent";

    /*
     * Service API parameters
     */


    protected static final String NAVIGATION_SCHEMA_ACCEPT_TYPE         = "application/vnd.mapquest-navigation.v3+protobuf";
    protected static final String NAVIGATION_SCHEMA_ACCEPT_TYPE_JSON    = "application/vnd.mapquest-navigation.v3+json";


    protected String mApiKey;
    protected String mReferer;
    protected Context mContext;


    /**
     * Constructs a new instance of BaseNavigationOkHttpWebClient.
     *
     * @param context context used to access application information.
     * @param apiKey  the API key to use.
     * @param referer valid referer (optional).
     */
    public BaseNavigationOkHttpWebClient(Context context, String apiKey, String referer) {
        // The referer may be null. buildUrl then omits it.
        mContext = context;
        mApiKey = apiKey;
        mReferer = referer;
    }

    /**
     * This constructor allows sub-classes to use an API key and a null referer.
     *
     * @param context The application context.
     * @param apiKey The API key to use.
     */
    public BaseNavigationOkHttpWebClient(Context context, String apiKey) {
        this(context, apiKey, null);
    }

    /**
     * Creates a request builder for the given url with the navigation accept type, the user agent
     * and a cache control that forces a network request.
     *
     * @param url the url of the request.
     * @return the request builder.
     */
    protected Request.Builder newNavigationRequestBuilder(HttpUrl url) {
        // FORCE_NETWORK skips OkHttp's cache, so every request goes to the server. Accept asks for
        // the protobuf v3 schema. The JSON type is not used here.
        return new Request.Builder()
                .addHeader(ACCEPT_HEADER_KEY, NAVIGATION_SCHEMA_ACCEPT_TYPE)
                .addHeader(USER_AGENT_HEADER_KEY, getUserAgentString())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url);
    }

    protected static HttpUrl buildUrl(String origin, String referer){

        HttpUrl.Builder builder = NavigationApiEndpoints.INSTANCE.newRoutesUrlBuilder(origin );

        // The null check runs before isNotBlank. A blank referer, or the text "null" in any case,
        // is left off the URL entirely.
        if (referer != null && StringUtil.isNotBlank(referer) && !referer.equalsIgnoreCase("null")) {
            builder.addQueryParameter("referer", referer);
        }

        return builder.build();
    }

    /**
     * Produces, for example, "mqnavigation_android/v3.5.0 MyApp/v1.2 (12)". The SDK part is fixed
     * and the rest comes from the host app's package info.
     */
    protected String getUserAgentString() {
        return "mqnavigation_android/v3.5.0" + " " + AppVersionUtil.getAppName(mContext) + "/v"
                + AppVersionUtil.getAppVersionName(mContext) + " (" + AppVersionUtil.getAppVersionCode(mContext) + ')';
    }
}
