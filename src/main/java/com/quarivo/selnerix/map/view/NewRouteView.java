/*
 * Requests a driving route between a trip's start and end coordinates from the MapQuest directions
 * service, draws it on a MapWebView and reports its distance and time through
 * OnDistanceCalculator. displayRoute derives the avoid flags and checks the coordinates.
 * requestRoute builds the request URL from session and trip settings, and startRouteCalculation
 * parses the JSON answer. The direction button stays disabled until a successful answer fills the
 * route text; from then on, it toggles that text's visibility. The map reference and the callback
 * are read when the answer arrives, not when the request starts.
 */
package com.quarivo.selnerix.map.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.route.RouteCalculator;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.MapQuestHelper;

import org.json.JSONObject;

import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class NewRouteView {
    private static final String TAG = "RouteView";
    private static final String MAPQUEST_STATUS_CODE_OK = "0";
    private MapWebView mMapView;
    private View parent;
    private Context mContext;
    private TextView routeText;
    private Button directionBtn;
    private MapQuestHelper mMapQuestHelper;
    private OnDistanceCalculator mOnDistanceCalculator;

    public String MAPQUEST_API_KEY;

    /**
     * Receives the outcome of each route request; every failure path passes a null message.
     */
    public interface OnDistanceCalculator {
        void onDistanceCalculated(double distance, int time, TripInfo tripInfo);
        void onDistanceFailed(String errorMessage);
    }

    /**
     * The parent may be null; in that case the button and route text stay unset, and the
     * visibility methods fall back to defaults. The context comes from the map view, not the
     * parent. A "map" statistic is logged only when a network connection is present.
     */
    public NewRouteView(ViewGroup parentLayout, MapWebView poiView) {
        mContext = poiView.getContext();
        parent = parentLayout;
        this.mMapView = poiView;

        mMapQuestHelper = new MapQuestHelper(mContext);
        MAPQUEST_API_KEY = mContext.getResources().getString(R.string.MQ_apiKey);
        if (parent != null) {
            routeText = parent.findViewById(R.id.route_text);
            directionBtn = parent.findViewById(R.id.direction_btn);
            if (directionBtn != null) {
                directionBtn.setEnabled(false);
                directionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches between VISIBLE and GONE; an INVISIBLE text also counts as
                        // hidden and becomes VISIBLE.
                        routeText.setVisibility(routeText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("map");
        }
    }

    public void setDirectionBtnVisibility(int visibility) {
        if (directionBtn != null) {
            directionBtn.setVisibility(visibility);
        }
    }

    /**
     * With no parent, this reports VISIBLE.
     */
    public int getVisibility() {
        if (parent != null) {
            return parent.getVisibility();
        }
        return View.VISIBLE;
    }

    public void setVisibility(int visibility) {
        if (parent != null) {
            parent.setVisibility(visibility);
        }
    }


    /**
     * An avoid flag is on only when the trip field equals "1", ignoring case; null, empty or "0"
     * leave it off.
     */
    public void displayRoute(TripInfo tripInfo) {
        boolean isHighway = !TextUtils.isEmpty(tripInfo.getAvoidHighways()) && tripInfo.getAvoidHighways().equalsIgnoreCase("1");
        boolean isToll = !TextUtils.isEmpty(tripInfo.getAvoidTolls()) && tripInfo.getAvoidTolls().equalsIgnoreCase("1");
        displayRoute(tripInfo, isHighway, isToll);
    }

    /**
     * Each endpoint needs both coordinates non-null and non-zero. A flag is 1 for a missing or
     * zero value, so a sum of 0 means the endpoint is usable. If either endpoint fails, no request
     * is made and no callback fires; for example, a start latitude of 0.0 leaves start null and
     * the call returns silently.
     */
    public void displayRoute(TripInfo tripInfo, boolean isHighway, boolean isToll) {
        int fromLatInvalid = tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() != 0.0 ? 0 : 1;
        int fromLngInvalid = tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() != 0.0 ? 0 : 1;
        int toLatInvalid = tripInfo.getToLatitude() != null && tripInfo.getToLatitude() != 0.0 ? 0 : 1;
        int toLngInvalid = tripInfo.getToLongitude() != null && tripInfo.getToLongitude() != 0.0 ? 0 : 1;
        LatLng start = null, end = null;

        if (fromLatInvalid + fromLngInvalid == 0) {
            start = new LatLng(FormatUtil.parseDouble(tripInfo.getFromLatitude()), FormatUtil.parseDouble(tripInfo.getFromLongitude()));
        }
        if (toLatInvalid + toLngInvalid == 0) {
            end = new LatLng(FormatUtil.parseDouble(tripInfo.getToLatitude()), FormatUtil.parseDouble(tripInfo.getToLongitude()));
        }

        if (start != null && end != null) {
            requestRoute(tripInfo, start, end, isHighway, isToll);
        }
    }

    /**
     * The map is cleared before the request, so a failed request leaves the map empty.
     */
    private void requestRoute(final TripInfo tripInfo, LatLng start, LatLng end, boolean isHighway, boolean isToll) {
        clear();

        // The global fewest-miles setting picks shortest or fastest. A trip value of 0 or 1 then
        // replaces it, and null or any other value keeps the global choice; for example, a global
        // shortest setting with a trip value of 0 gives fastest.
        boolean isShortest = Session.MileageSettings.isFewestMilesOn();
        String routeType = isShortest ? "shortest" : "fastest";

        // A trip-level preference overrides the global setting
        if (tripInfo.getShortestRoute() != null && tripInfo.getShortestRoute() == 0) {
            routeType = "fastest";
        } else if (tripInfo.getShortestRoute() != null && tripInfo.getShortestRoute() == 1) {
            routeType = "shortest";
        }

        // Distance unit for the request: "k" when the company allows kilometres, otherwise "m".
        String units = Session.CompanySettings.allowKm() ? "k" : "m";
        String url = "https://www.mapquestapi.com/directions/v2/route?key=" + MAPQUEST_API_KEY + "&callback=renderAdvancedNarrative&outFormat=json&routeType=" +
                routeType + "&enhancedNarrative=false&shapeFormat=raw&generalize=0&locale=en_US&unit=" + units + "&from=" + start.getLat() + "," + start.getLng() +
                "&to=" + end.getLat() + "," + end.getLng() + "&drivingStyle=2&highwayEfficiency=21.0&doReverseGeocode=false&useTraffic=false&timeType=0";
        // When both avoid flags are set, two separate avoids parameters are appended, one for each
        // road type.
        if (isHighway) {
            url = url + "&avoids=limited%20access";
        }
        if (isToll) {
            url = url + "&avoids=toll%20road";
        }
        // The key is replaced by *** only in the logged copy; the request itself uses the full
        // URL.
        Log.i(TAG, "DIRECTIONS API URL: " + url.replace("key=" + MAPQUEST_API_KEY, "key=***"));

        startRouteCalculation(url, tripInfo, start, end);
    }

    private void startRouteCalculation(final String url, final TripInfo tripInfo, final LatLng startPoint, final LatLng endPoint) {
        RouteCalculator calculator = new RouteCalculator() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // optString returns an empty string when a field is absent, so a missing status
                // code fails the "0" check and goes to the error branch.
                String statusCode;
                String message;
                try {
                    JSONObject infoObject = jsonObject.getJSONObject("info");
                    statusCode = infoObject.optString("statuscode");
                    message = infoObject.optString("messages");
                } catch (Exception e) {
                    // A null response, or one without an info object, ends here with a failure
                    // callback and returns before the route statistic is logged.
                    if (mOnDistanceCalculator != null) {
                        mOnDistanceCalculator.onDistanceFailed(null);
                    }
                    return;
                }

                // Status "0" means success. The helper is loaded with the whole response before
                // any of its getters are read.
                if (statusCode.equals(MAPQUEST_STATUS_CODE_OK)) {
                    mMapQuestHelper.setMapQuestResponseData(jsonObject);

                    // A polyline with bounds is drawn as a route; without them, a known position
                    // only moves the camera. Both are skipped once destroy() has nulled the map,
                    // but the callback and the route text below still update.
                    if (mMapView != null && mMapQuestHelper.getPolylineOptions() != null && mMapQuestHelper.getLatLngBounds() != null) {
                        mMapView.showRoute(new LatLng(startPoint.getLat(), startPoint.getLng()),new LatLng(endPoint.getLat(), endPoint.getLng()), mMapQuestHelper.getPolylineOptions());
                    } else if (mMapView != null && mMapQuestHelper.getActualPosition() != null) {
                        mMapView.moveCamera(mMapQuestHelper.getFakeLatLngBounds(), mMapQuestHelper.getZoom());
                    }
                    // If distance or time is missing, the response is reported as a failure.
                    if (mOnDistanceCalculator != null && mMapQuestHelper.getDistance() != null && mMapQuestHelper.getTime() != null) {
                        mOnDistanceCalculator.onDistanceCalculated(mMapQuestHelper.getDistance(), mMapQuestHelper.getTime(), tripInfo);
                    } else if (mOnDistanceCalculator != null) {
                        mOnDistanceCalculator.onDistanceFailed(null);
                    }

                    // Built from the helper's parsed data together with the trip's start and
                    // destination address strings.
                    String directionText = mMapQuestHelper.getDirectionsText(tripInfo.getStartAddress(), tripInfo.getDestinationAddress());

                    if (routeText != null) {
                        // Html.fromHtml renders the markup, and the helper's inner ImageGetter,
                        // bound to routeText, supplies any inline images.
                        routeText.setText(Html.fromHtml(directionText, mMapQuestHelper.new ImageGetter(routeText), null));
                    }
                    if (directionBtn != null) {
                        // This is the only place the button is enabled, so it stays disabled until
                        // a route succeeds.
                        directionBtn.setEnabled(true);
                    }
                } else {
                    // The message shows the status code label and code, a line break, then the
                    // message label and the service's messages text.
                    String errorText = mContext.getResources().getString(R.string.error_route_status_code) + statusCode + "\r\n";
                    errorText = errorText + mContext.getResources().getString(R.string.error_route_message);
                    errorText = errorText + message;
                    Toast.makeText(mContext, errorText, Toast.LENGTH_SHORT).show();
                    if (mOnDistanceCalculator != null) {
                        mOnDistanceCalculator.onDistanceFailed(null);
                    }
                }
                // The "route" statistic is logged for both success and error statuses, but not
                // after a parse failure, and only with a network connection.
                if (Util.hasNetworkConnection(mContext)) {
                    LogStatisticsUtil.logThisAction("route");
                }
            }
        };
        calculator.execute(url);
    }

    /**
     * There is no null check here, so displayRoute must run before destroy().
     */
    private void clear() {
        mMapView.clearView();
    }

    public void clearMap() {
    }


    /**
     * Drops only the map reference; a request already in flight still completes but skips its
     * drawing.
     */
    public void destroy() {
        if (mMapView != null) {
            mMapView = null;
        }
    }

    /**
     * The callback is read when a response arrives, so it can be set or replaced after
     * displayRoute; setting null silences the results.
     */
    public void setOnDistanceCalculator(OnDistanceCalculator onDistanceCalculator) {
        this.mOnDistanceCalculator = onDistanceCalculator;
    }
}
