/*
 * Requests traffic updates for one leg of an active route session over HTTP and hands the result
 * to a listener asynchronously. requestTraffic checks its arguments, builds the URL with buildUrl,
 * tells the listener a request was made, then enqueues the call with a ListenerDelegatingCallback.
 * That callback parses the protobuf body using the route options, start location and destinations
 * passed with the request. It then posts either the per-leg traffic map or a reroute to the
 * listener on the main thread.
 */
package com.solviren.navigation.internal.dataclient;

import android.content.Context;

import com.solviren.navigation.dataclient.listener.TrafficResponseListener;
import com.solviren.navigation.internal.marshalling.TrafficUpdateProtobufUnmarshaller;
import com.solviren.navigation.internal.model.traffic.TrafficUpdateResponse;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.internal.util.StringUtil;
import com.solviren.navigation.internal.util.ThreadUtil;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A web client for requesting real-time traffic and incident information.
 */
public class TrafficUpdateClient extends BaseNavigationOkHttpWebClient {
    private static final String LOGGING_TAG = LogUtil.generateLoggingTag(TrafficUpdateClient.class);

    public TrafficUpdateClient(Context context, String apiKey, String referer) {
        super(context, apiKey, referer);
    }

    /**
     * Requests real-time traffic and incident information.
     *
     * @param routeSessionId   The route session id of the current route.
     * @param legIndex         Index of the leg for which the information is requested.
     * @param distanceTraveled Total distance traveled.
     * @param currentSpeed     Current driving speed.
     * @param listener         A listener that gets notified upon receiving the response.
     * @param routeOptions     The route options selected by the client.
     * @param startLocation    Starting location of the route.
     * @param destinations     The waypoints to/from which the user travels during the route.
     */
    public void requestTraffic(String routeSessionId, int legIndex, double distanceTraveled,
                               double currentSpeed, TrafficResponseListener listener,
                               RouteOptions routeOptions, Coordinate startLocation,
                               List<Destination> destinations) {
        ArgumentValidator.assertNotNull("A route id is required.", routeSessionId);
        // Only distanceTraveled has a range check; legIndex, currentSpeed, startLocation and
        // destinations pass through unchecked here.
        ArgumentValidator.assertMinimum("A position of 0 or greater is required.", distanceTraveled, 0.0);
        ArgumentValidator.assertNotNull("A listener is required.", listener);
        ArgumentValidator.assertNotNull("A RouteOptions object is required.", routeOptions);

        // For leg 2, position 150.0 and speed 12.5, the path ends in
        // {routeSessionId}/legs/2/traffic?position=150.0&speed=12.5.
        HttpUrl url = buildUrl(routeSessionId, legIndex, distanceTraveled, currentSpeed);
        Request request = OkHttp3Instrumentation.build(newNavigationRequestBuilder(url));

        // Fires on the caller's thread before the call is enqueued, so it precedes any success or
        // failure callback.
        listener.onRequestMade();

        Call call;
        // Only an OkHttpClient instance is routed through the instrumentation wrapper; any other
        // client creates the call directly.
        if (!(getHttpClient() instanceof OkHttpClient)) {
             call = getHttpClient().newCall(request);
        } else {
            call =  OkHttp3Instrumentation.newCall(getHttpClient(), request);
        }

        // enqueue returns at once, and the response is handled later on OkHttp's callback thread.
        call.enqueue(new ListenerDelegatingCallback(routeOptions, startLocation, destinations, listener));
    }

    /**
     * Constructs the request URL.
     */
    private HttpUrl buildUrl(String routeSessionId, int legIndex, double distanceTraveled, double currentSpeed) {
        HttpUrl.Builder urlBuilder = NavigationApiEndpoints.INSTANCE.newRoutesUrlBuilder(mApiKey);
        urlBuilder.addPathSegment(routeSessionId)
                .addPathSegment("legs").addPathSegment(Integer.toString(legIndex))
                .addPathSegment("traffic")
                .addQueryParameter("position", Double.toString(distanceTraveled))
                .addQueryParameter("speed", Double.toString(currentSpeed));

        // The referer is sent only when it is non-null, not blank and not the literal text "null"
        // in any case, so a value of "NULL" is left out.
        if (mReferer != null && StringUtil.isNotBlank(mReferer) && !mReferer.equalsIgnoreCase("null")) {
            urlBuilder.addQueryParameter("referer", mReferer);
        }

        return urlBuilder.build();
    }

    /**
     * Delegates to the listener.
     */
    private class ListenerDelegatingCallback extends BaseResponseListenerDelegatingCallback<TrafficResponseListener> {
        private TrafficUpdateProtobufUnmarshaller mUnmarshaller;

        public ListenerDelegatingCallback(RouteOptions routeOptions, Coordinate startLocation,
                                          List<Destination> destinations, TrafficResponseListener listener) {
            super(listener);
            // Each request gets its own unmarshaller, so a response is parsed against the route
            // context of the request that produced it.
            mUnmarshaller = new TrafficUpdateProtobufUnmarshaller(routeOptions, startLocation, destinations);
        }

        @Override
        protected void handleSuccess(Call call, final Response response) throws IOException {
            // The whole body is read and parsed here, off the main thread, before anything is
            // posted.
            final TrafficUpdateResponse updateResponses = mUnmarshaller.unmarshal(response.body().bytes());

            // Listener methods run on the main looper, so implementations can touch UI state.
            ThreadUtil.postMainLooperRunnable(new Runnable() {
                @Override
                public void run() {
                    // Per-leg updates take precedence: if both fields are set, only
                    // onTrafficUpdated fires, and if neither is set the listener hears nothing.
                    if (updateResponses.getTrafficUpdatesByLegId() != null) {
                        getListener().onTrafficUpdated(updateResponses.getTrafficUpdatesByLegId());
                    } else if (updateResponses.getTrafficReroute() != null) {
                        getListener().onTrafficRerouteFound(updateResponses.getTrafficReroute());
                    }
                }
            });
        }
    }
}
