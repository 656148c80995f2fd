/*
 * Sends route and route-summary (ETA) requests to the navigation routing web service over OkHttp
 * and hands the parsed results to caller listeners on the main looper. Route requests go through
 * the private requestRoutes, which validates input, turns avoid and disallow options into feature
 * sets, marshals a JSON body and enqueues the call. Each routes call is kept in mInFlightCalls
 * with its destinations until its callback finishes, so responses can be matched back to the
 * request. Initial requests cancel the previous claimcheck before replacing it. Reroutes instead
 * wrap a single-route listener and replace the claimcheck without cancelling it.
 */
package com.solviren.navigation.internal.dataclient;

import android.content.Context;
import android.util.Log;

import com.solviren.navigation.dataclient.CallClaimcheck;
import com.solviren.navigation.dataclient.RerouteService;
import com.solviren.navigation.dataclient.listener.RouteResponseListener;
import com.solviren.navigation.dataclient.listener.RouteSummaryResponseListener;
import com.solviren.navigation.dataclient.listener.RoutesResponseListener;
import com.solviren.navigation.internal.collection.CollectionsUtil;
import com.solviren.navigation.internal.marshalling.DestinationMarshaller;
import com.solviren.navigation.internal.marshalling.EtaUpdateProtobufUnmarshaller;
import com.solviren.navigation.internal.marshalling.MarshalableStartCoordinate;
import com.solviren.navigation.internal.marshalling.RouteProtobufUnmarshaller;
import com.solviren.navigation.internal.marshalling.RouteRequestMarshaller;
import com.solviren.navigation.internal.model.traffic.RouteEtaResponse;
import com.solviren.navigation.internal.route.RouteRequestType;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.internal.util.LanguageCodeUtil;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.internal.util.MQNavigationRouteSummaryError;
import com.solviren.navigation.internal.util.StringUtil;
import com.solviren.navigation.internal.util.ThreadUtil;
import com.solviren.navigation.model.EstimatedTimeOfArrival;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteFeature;
import com.solviren.navigation.model.RouteOptionType;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteSummaryOptions;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the RouteService for the Mapquest Navigation API.
 *
 */
public class NavigationRouteService extends BaseNavigationOkHttpWebClient implements RerouteService {

    private static final String TAG = LogUtil.generateLoggingTag(NavigationRouteService.class);

    // This seems like odd logic, but it is okay. The returned route could contain a bogus
    //  route if there were no walkable routes from the start to the end, so we just have to
    //  guard against unreasonably large distances. 200 miles per stop seems reasonable.
    private static final double WALKING_DISTANCE_THRESHOLD = 319000;
    /**
     * Status code given to listeners when a pedestrian request is rejected locally, before any
     * network call.
     */
    private static final int HTTP_STATUS_400                    = 400;
    /**
     * Status code given to summary listeners when the response carries the not-found real time.
     */
    private static final int HTTP_STATUS_406                    = 406;
    /**
     * Header that carries the RouteRequestType string on each routes request; isRerouteCall reads
     * it back from the call in the callbacks.
     */
    private static final String ROUTE_REQUEST_TYPE_KEY = "MQ-NAV-ROUTE-REQUEST-TYPE";

    // A reroute only asks for a single route.
    private static final int REROUTE_ROUTE_COUNT_LIMIT = 1;
    /**
     * Real-time value that marks a summary response with no valid route;
     * EtaListenerDelegatingCallback turns a match into a 406 failure.
     */
    private static final int SUMMARY_ETA_NOT_FOUND_TIME = 10000000;

    /**
     * The claimcheck of the latest routes request. Initial requests and reroutes both replace it.
     * The response callbacks take the reroute flag from the request type header of the call being
     * handled.
     */
    private CallClaimcheck mCallClaimcheck;
    /**
     * One shared exception instance, passed to listeners by both the summary path and the routes
     * path whenever a pedestrian distance check fails.
     */
    private IOException failedRouteException = new IOException(
            "Invalid walking distance. Not allowed to walk more than 200 miles per stop.");

    /**
     * Maps each enqueued routes call to the destinations it was built from. An entry is added
     * before enqueue and removed in handleSuccess or onFailure, so hasPendingRequests counts only
     * unfinished calls.
     */
    private Map<Call, List<Destination>> mInFlightCalls = new ConcurrentHashMap<>();

    /**
     * Constructs a navigation route service.
     *
     * @param context the application context.
     * @param apiKey  the MapQuest API key.
     */
    public NavigationRouteService(Context context, String apiKey) {
        super(context, apiKey);
    }

    /**
     * Constructs a navigation route service.
     *
     * @param context the application context.
     * @param apiKey  the MapQuest API key.
     */
    public NavigationRouteService(Context context, String apiKey, String referer) {
        super(context, apiKey, referer);
    }


    /**
     * Requests a list of routes given the parameters.
     *
     * @param startCoordinate The starting {@link Coordinate}.
     * @param destination     The destination {@link Coordinate}.
     * @param options         The {@link RouteOptions} for this request.
     * @param listener        The {@link RoutesResponseListener} for this request.
     */
    @Override
    public void requestRoutesForCoordinates(Coordinate startCoordinate, List<Coordinate> destinationCoordinates,
                                            RouteOptions options, RoutesResponseListener listener) {
        // Each coordinate becomes a Destination with a null second argument, and then the same
        // path as requestRoutes is followed.
        List<Destination> destinations = new ArrayList<>();
        for (Coordinate coordinate : destinationCoordinates) {
            destinations.add(new Destination(coordinate, null));
        }

        requestRoutes(startCoordinate, destinations, options, listener);
    }

    /**
     * Request a route summary specific for the eta
     * @param currentLocation
     * @param destinationLocation
     * @param responseListener
     */
    @Override
    public void getRouteSummary(Coordinate currentLocation, Destination destinationLocation, RouteSummaryResponseListener responseListener) {
        // Uses the FASTEST route type as the default summary option.
        getRouteSummary(currentLocation, destinationLocation, responseListener, new RouteSummaryOptions.Builder().routeType(RouteType.FASTEST).build());
    }


    /**
     * Request a route summary specific for the eta
     * @param currentLocation
     * @param destinationLocation
     * @param responseListener
     * @param routeOptions
     */
    @Override
    public void getRouteSummary(Coordinate currentLocation, Destination destinationLocation,
                                final RouteSummaryResponseListener responseListener, RouteSummaryOptions routeOptions) {
        ArgumentValidator.assertNotNull("A start Coordinate is required.", currentLocation);
        ArgumentValidator.assertNotNull("A end destination is required.", destinationLocation);
        ArgumentValidator.assertNotNull("A listener is required.", responseListener);
        ArgumentValidator.assertNotNull("Route Options are required.", routeOptions);

        // Start and destination closer than 50 by distanceTo skip the network. The listener still
        // gets onRequestMade first, then an arrival time of now, UNKNOWN traffic, and zero time
        // and length.
        if (currentLocation.distanceTo(destinationLocation) < 50.0f) {

            responseListener.onRequestMade();
            responseListener.onRouteSummaryRetrieved(new EstimatedTimeOfArrival(System.currentTimeMillis()), Route.TrafficOverview.UNKNOWN, 0, 0);

            return;
        }

        // For pedestrian summaries, the single destination is wrapped in a list so the same
        // walking-distance check as route requests can be reused.
        if (routeOptions.getRouteType() == RouteType.PEDESTRIAN) {
            List<Destination> destinations = new ArrayList<>();
            destinations.add(destinationLocation);
            if (!isValidWalkingDistance(currentLocation, destinations)) {
                responseListener.onRequestFailed(HTTP_STATUS_400, failedRouteException);
                Log.e(TAG, "Attempting to walk to a destination more than 200 miles away, so not requesting route.");
                return;
            }
        }

        // The locations array holds the start coordinate first and the destination second, in that
        // order.
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        MarshalableStartCoordinate marshalableStartCoordinate = new MarshalableStartCoordinate(currentLocation);
        jsonArray.put(marshalableStartCoordinate.marshalStartCoordinate());
        try {

            DestinationMarshaller marshaller = new DestinationMarshaller();
            jsonArray.put(marshaller.marshal(destinationLocation));

            jsonObject.put("locations", jsonArray);
            jsonObject.put("route_type", RouteRequestMarshaller.marshaledStringForRouteType(routeOptions.getRouteType()));

        } catch (JSONException e) {
            // A marshalling failure is reported with both a null status code and a null exception.
            responseListener.onRequestFailed(null, null);
            return;
        }

        RequestBody requestBody = buildJsonRequestBody(jsonObject);
        Request.Builder requestBuilder = newNavigationRequestBuilder(buildSummaryUrl()).post(requestBody);
        Request request = requestBuilder.build();
        // onRequestMade fires before the call is enqueued, so it always comes before any success
        // or failure callback.
        responseListener.onRequestMade();

        Log.d(TAG, "getRouteSummary()\nurl: " + request.url() + "\nrequestBody: " + bodyToString(requestBody) + "\n-----------");

        // Summary calls are not added to mInFlightCalls, so they do not affect hasPendingRequests
        // or cancelRouteRequests.
        final Call call = getHttpClient().newCall(request);
        call.enqueue(new EtaListenerDelegatingCallback(responseListener));

    }

    private HttpUrl buildSummaryUrl() {
        HttpUrl.Builder builder = NavigationApiEndpoints.INSTANCE.newRoutesSummaryBuilder(mApiKey);
        // The referer is added only when it is non-null, not blank, and not the literal text null
        // in any case. For example, NULL is skipped.
        if (mReferer != null && StringUtil.isNotBlank(mReferer) && !mReferer.equalsIgnoreCase("null"))
            builder.addQueryParameter("referer", mReferer);
        return builder.build();
    }
    /**
     * Requests a list of routes given the parameters.
     *
     * @param currentLocation The starting {@link Coordinate}.
     * @param destinations    The destination list.
     * @param routeOptions    The {@link RouteOptions} for this request.
     * @param listener        The {@link RoutesResponseListener} for this request.
     */
    @Override
    public void requestRoutes(Coordinate currentLocation, List<Destination> destinations, RouteOptions routeOptions,
                              RoutesResponseListener listener) {
        // Only one initial request is tracked at a time: the earlier claimcheck's call is
        // cancelled before the new one replaces it.
        if (mCallClaimcheck != null) {
            mCallClaimcheck.cancel();
        }
        mCallClaimcheck = requestRoutes(currentLocation, destinations, listener, routeOptions.getMaxRoutes(),
                routeOptions, RouteRequestType.INITIAL);
    }

    /**
     * Request a new route based on the current location, destinations and route options.
     *
     * @param startLocation The current location of the user.
     * @param destinations  The destinations to be routed.
     * @param newRouteOptions  The {@link RouteOptions} to base this route request on.
     * @param listener      The {@link RouteResponseListener} for routing.
     * @param type          The {@link RouteRequestType} of this route request.
     * @return the {@link CallClaimcheck} of the request, or null if no request was made.
     */
    @Override
    public CallClaimcheck requestReroute(Location startLocation, List<Destination> destinations,
                                   RouteOptions newRouteOptions, RouteResponseListener listener,
                                   RouteRequestType type) {
        // The request asks for one route and adapts the single-route listener. The previous
        // claimcheck is overwritten without being cancelled. If the pedestrian check fails,
        // requestRoutes returns null, so the stored claimcheck becomes null too.
        mCallClaimcheck = requestRoutes(startLocation, destinations, new SingleRouteResponseListenerAdapter(
                listener), REROUTE_ROUTE_COUNT_LIMIT, newRouteOptions, type);
        return mCallClaimcheck;
    }

    /**
     * Tells if there are any pending requests.
     *
     * @return <code>true</code> if pending-requests exist.
     * <code>false</code> otherwise.
     */
    @Override
    public boolean hasPendingRequests() {
        // True while any routes call is still in the map, meaning neither handleSuccess nor
        // onFailure has removed it yet.
        return mInFlightCalls.size() > 0;
    }

    /**
     * Cancels any/all in-flight route requests.
     */
    @Override
    public void cancelRouteRequests() {
        // Cancelling does not remove entries here. OkHttp reports a cancelled call through
        // onFailure, and that removes it.
        for (Call inFlightCall : mInFlightCalls.keySet()) {
            inFlightCall.cancel();
        }
    }

    /**
     * Routes a feature into the disallow or avoid set according to its option type; any other
     * option type leaves the feature out of both sets.
     */
    private void setRouteOption(RouteOptionType routeOptionType, RouteFeature feature,
                                Set<RouteFeature> avoidFeatures, Set<RouteFeature> disallowFeatures) {

        if (routeOptionType == RouteOptionType.DISALLOW) {
            disallowFeatures.add(feature);
        } else if (routeOptionType == RouteOptionType.AVOID) {
            avoidFeatures.add(feature);
        }
    }

    private CallClaimcheck requestRoutes(Coordinate startCoordinate, List<Destination> destinations,
                              final RoutesResponseListener listener, int maxCountLimit, RouteOptions routeOptions,
                              RouteRequestType type) {
        ArgumentValidator.assertNotNull("A starting coordinate is required.", startCoordinate);
        ArgumentValidator.assertNotNull("A destination list is required.", destinations);
        ArgumentValidator.assertNotNull("A response listener is required.", listener);
        // maxCountLimit must be at least 1. Public callers pass either the options' max routes or
        // REROUTE_ROUTE_COUNT_LIMIT.
        ArgumentValidator.assertMinimum("The route count limit must be at least one.", maxCountLimit, 1L);
        if (routeOptions.getLanguage() != null && !LanguageCodeUtil.isValidLanguageCode(routeOptions.getLanguage())) {
            throw new IllegalArgumentException("Invalid language code provided.");
        }

        // A pedestrian request that fails the distance check reports 400 to the listener and
        // returns null without calling onRequestMade.
        if (routeOptions != null && routeOptions.getRouteType() == RouteType.PEDESTRIAN) {
            if (!isValidWalkingDistance(startCoordinate, destinations)) {
                listener.onRequestFailed(HTTP_STATUS_400, failedRouteException);
                Log.e(TAG, "Attempting to walk to a destination more than 200 miles away, so not requesting route.");
                return null;
            }
        }

        HashSet<RouteFeature> avoidSet = new HashSet<>();
        HashSet<RouteFeature> disallowSet = new HashSet<>();

        // Each of the six route features is sorted into at most one of the two sets, according to
        // its own option in routeOptions.
        setRouteOption(routeOptions.getFerries(), RouteFeature.FERRIES, avoidSet,
                disallowSet);
        setRouteOption(routeOptions.getHighways(), RouteFeature.HIGHWAYS, avoidSet,
                disallowSet);
        setRouteOption(routeOptions.getTolls(), RouteFeature.TOLLS, avoidSet,
                disallowSet);
        setRouteOption(routeOptions.getUnpaved(), RouteFeature.UNPAVED_ROADS, avoidSet,
                disallowSet);
        setRouteOption(routeOptions.getInternationalBorders(), RouteFeature.INTERNATIONAL_BORDERS, avoidSet,
                disallowSet);
        setRouteOption(routeOptions.getSeasonalClosures(), RouteFeature.SEASONAL_CLOSURES, avoidSet,
                disallowSet);

        RouteRequestMarshaller marshaller = new RouteRequestMarshaller();
        JSONObject requestJsonObject = marshaller.marshal(startCoordinate, destinations,
                maxCountLimit, avoidSet, disallowSet, routeOptions.getSystemOfMeasurementForDisplayText(),
                routeOptions.getLanguage(), routeOptions.getRallyMode(), routeOptions.getRouteType());

        RequestBody requestBody = buildJsonRequestBody(requestJsonObject);
        // The request type header is what lets the callbacks tell reroutes from initial requests,
        // since the callback object does not store the type.
        Request.Builder requestBuilder =
                newNavigationRequestBuilder(buildUrl(mApiKey, mReferer))
                        .post(requestBody)
                        .addHeader(ROUTE_REQUEST_TYPE_KEY, type.stringValue());
        Request request = requestBuilder.build();
        listener.onRequestMade();
        final Call call = getHttpClient().newCall(request);
        // The entry must be stored before enqueue, because the callback on another thread looks up
        // the destinations by this call.
        mInFlightCalls.put(call, destinations);

        Log.d(TAG, "requestRoutes()\nurl: " + request.url() + "\nrouteRequestType: " + type + "\nrequestBody: " + bodyToString(requestBody) + "\n-----------");

        call.enqueue(new ListenerDelegatingCallback(listener));

        // A claimcheck counts as a reroute only for OFF_ROUTE or INVALID_ROUTE, which matches
        // isRerouteCall. For example, INITIAL gives false.
        boolean isReroute = (type == RouteRequestType.OFF_ROUTE || type == RouteRequestType.INVALID_ROUTE);
        return new OkHttpCallClaimcheck(call, isReroute);
    }

    /**
     * Returns false at the first destination whose distanceTo from the start exceeds
     * WALKING_DISTANCE_THRESHOLD. An empty destination list returns true.
     */
    private boolean isValidWalkingDistance(Coordinate startCoordinate, List<Destination> destinations) {

        ArgumentValidator.assertNotNull(startCoordinate);
        for (Destination destination : destinations) {
            if (startCoordinate.distanceTo(destination) > WALKING_DISTANCE_THRESHOLD) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the body into an in-memory buffer so it can be logged as UTF-8. An IOException
     * becomes a message string instead of propagating.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "oops! bodyToString failed: " + e;
        }
    }

    /**
     * Reads the request type header back from the call. A missing header compares unequal to both
     * values and gives false.
     */
    private static boolean isRerouteCall(Call call) {
        String type = call.request().header(ROUTE_REQUEST_TYPE_KEY);
        return RouteRequestType.OFF_ROUTE.stringValue().equals(type)
                || RouteRequestType.INVALID_ROUTE.stringValue().equals(type);
    }

    // Hook for subclasses, called with the routes of each successful response.
    protected void onRoutesRetrieved(List<Route> routes, Response response, boolean isReroute) {
    }


    /**
     * Lets a single-route listener receive the multi-route callbacks by forwarding only the first
     * route, and passing the request-made and failure callbacks straight through.
     */
    private static class SingleRouteResponseListenerAdapter implements RoutesResponseListener {
        private RouteResponseListener mListener;

        public SingleRouteResponseListenerAdapter(RouteResponseListener routeResponseListener) {
            mListener = routeResponseListener;
        }

        @Override
        public void onRoutesRetrieved(List<Route> routes) {
            // An empty route list is reported to the listener as a failure.
            if (routes.isEmpty()) {
                // The failure is reported with a null status code, since the HTTP call itself
                // succeeded.
                mListener.onRequestFailed(null, new IOException("Routes must not be empty"));
                return;
            }
            mListener.onRouteRetrieved(CollectionsUtil.firstValue(routes));
        }

        @Override
        public void onRequestFailed(Integer responseCode, IOException exception) {
            Log.d(TAG, "requestRoutes().onRequestFailed" +
                    "\nstatus-code: " + ((responseCode != null) ? responseCode : "<null>") +
                    "\nexception: " + ((exception != null) ? exception.getMessage() : "<null>") + "\n-----------");
            mListener.onRequestFailed(responseCode, exception);
        }

        @Override
        public void onRequestMade() {
            mListener.onRequestMade();
        }
    }


    /*
        Protected so that subclasses can override the handling of route responses.
     */
    protected class ListenerDelegatingCallback extends BaseResponseListenerDelegatingCallback<RoutesResponseListener> {

        /**
         * Decodes the protobuf response body into Route objects; one instance is made per
         * callback.
         */
        private RouteProtobufUnmarshaller mRouteUnmarshaller;

        public ListenerDelegatingCallback(RoutesResponseListener listener) {
            super(listener);
            mRouteUnmarshaller = new RouteProtobufUnmarshaller();
        }

        @Override
        protected void handleSuccess(Call call, Response response) throws IOException {
            // The body is read once into bytes. Those same bytes feed the unmarshaller and the
            // rebuilt body below, because an OkHttp response body can be consumed only once.
            byte[] bytes = response.body().bytes();
            final List<Route> routes = mRouteUnmarshaller.unmarshal(bytes);
            final List<Route> modifiedRoutes = new ArrayList<>();
            List<Destination> requestDestinations = mInFlightCalls.get(call);

            // Apply the destinations used in the request to the routes and legs on the response
            for (Route route : routes) {
                // Each route keeps every field from the response except its destinations, which
                // are replaced by the list stored for this call in mInFlightCalls.
                Route routeWithDirections = new Route(route.getId(),
                        route.getLegs(),
                        route.getTrafficOverview(),
                        route.getRouteOptions(),
                        route.getStartCoordinate(),
                        requestDestinations,
                        route.getName());
                modifiedRoutes.add(routeWithDirections);
            }

            // A copy of the response with a fresh body made from the saved bytes is built, so the
            // subclass hook can still read the body.
            Response.Builder builder = response.newBuilder();
            ResponseBody body = ResponseBody.create(response.body().contentType(), bytes);
            Response newResponse = builder.body(body).build();

            Log.d(TAG, "requestRoutes().handleSuccess" +
                    "\nresponse.body.contentLength(): " + response.body().contentLength() + " bytes" +
                    "\ncontentType(): " + response.body().contentType() +
                    "\nisReroute: " + isRerouteCall(call) +
                    "\nunmarshaled routes size: " + routes.size() +
                    "\nroute[0].routeLegs.size: " + (routes.size() > 0 ? routes.get(0).getLegs().size() : "<no routes>") +
                    "\nforDestinations: " + (requestDestinations.size() > 0 ? requestDestinations.toString() : "<no destinations>") +
                    "\nforRequestBody: " + bodyToString(call.request().body()) + "\n-----------");

            // The subclass hook runs on the callback thread before the listener update is posted
            // to the main looper.
            onRoutesRetrieved(modifiedRoutes, newResponse, isRerouteCall(call));

            ThreadUtil.postMainLooperRunnable(new Runnable() {
                @Override
                public void run() {
                    getListener().onRoutesRetrieved(modifiedRoutes);
                }
            });
            // The entry is removed only after the listener update is posted. hasPendingRequests
            // stays true until this line.
            mInFlightCalls.remove(call);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The base class handles listener notification first; afterwards the stored
            // destinations are read for logging, and then the entry is dropped.
            super.onFailure(call, e);
            List<Destination> requestDestinations = mInFlightCalls.get(call);
            Log.d(TAG, "requestRoutes().onFailure: " +
                    "\nexception: " + e.getMessage() +
                    "\nisReroute: " + isRerouteCall(call) +
                    "\nforDestinations: " + (requestDestinations.size() > 0 ? requestDestinations.toString() : "<no destinations>") +
                    "\nforRequestBody: " + bodyToString(call.request().body()) + "\n-----------");
            mInFlightCalls.remove(call);
        }
    }

    /**
     * Decodes an ETA update from the summary response. It reports a summary, a 406 for the
     * not-found real time, or a failure with the response code when the response or its body is
     * null, and every listener call is posted to the main looper.
     */
    private class EtaListenerDelegatingCallback extends BaseResponseListenerDelegatingCallback<RouteSummaryResponseListener> {

        private EtaUpdateProtobufUnmarshaller mUnmarshaller = new EtaUpdateProtobufUnmarshaller();

        public EtaListenerDelegatingCallback(RouteSummaryResponseListener responseListener) {
            super(responseListener);
        }

        @Override
        protected void handleSuccess(Call call, Response response) throws IOException {
            if (response != null && response.body() != null) {
                byte[] bytes = response.body().bytes();
                final RouteEtaResponse update = mUnmarshaller.unmarshal(bytes);
                // The listener receives only the 406 failure when the real time is the sentinel.
                if (update.getRealTime() == SUMMARY_ETA_NOT_FOUND_TIME) {

                    // The backend marks a summary without a valid route with this real time value
                    ThreadUtil.postMainLooperRunnable(new Runnable() {
                        @Override
                        public void run() {
                            getListener().onRequestFailed(HTTP_STATUS_406, new MQNavigationRouteSummaryError("Route summary failed with no valid routes"));
                        }
                    });
                    return;
                }

                ThreadUtil.postMainLooperRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the arrival time, traffic overview, real time and length from the
                        // decoded update.
                        getListener().onRouteSummaryRetrieved(update.getEstimatedTimeOfArrival(), update.getTrafficOverview(), update.getRealTime(), update.getLength());
                    }
                });
            } else {
                Log.v(TAG, "Received eta update but the response or response body was null so not unmarshalling.");
                ThreadUtil.postMainLooperRunnable(new Runnable() {
                    @Override
                    public void run() {
                        getListener().onRequestFailed(response.code(), new MQNavigationRouteSummaryError("Route summary failed with no valid routes"));
                    }
                });
            }
        }


    }
}
