/*
 * Requests a driving route between a trip's two coordinates and shows it, with two jobs running
 * side by side. One sends an HTTP request to the MapQuest directions API and reports the resulting
 * distance and time, or a failure, to one registered OnDistanceCalculator. The other has the
 * shared MapWebView draw the same route from a page template. displayRoute is the entry point: it
 * turns the trip's avoid flags and coordinates into arguments and calls requestRoute only when
 * both ends are known. The view can also optionally control an enclosing parent view's visibility
 * and a button that toggles text directions.
 */
package com.quarivo.selnerix.map.view;

import android.content.Context;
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

public class FullRouteView {

	private static final String TAG = "RouteView";
	/**
	 * MapQuest reports success as the string "0" in info.statuscode. Any other value takes the
	 * error branch, including the empty string that optString returns when the field is absent.
	 */
	private static final String MAPQUEST_STATUS_CODE_OK = "0";
    private Context mContext;

    private View parent; // optional parent view to map, which should have visibility set whenever the map's visibility is set
    private TextView routeText; // optional container with text directions
    private Button directionBtn; // allows showing/hiding route text

    private MapWebView mMapView;
    private MapQuestHelper mMapQuestHelper;
	private OnDistanceCalculator mOnDistanceCalculator;
    /**
     * Read once from a string resource in the constructor and placed into every directions URL
     * that requestRoute builds.
     */
    public String MAPQUEST_API_KEY;

	/**
	 * The context is taken from mapView, so mapView must not be null; parent may be null, in which
	 * case routeText and directionBtn stay null and the visibility methods fall back to their
	 * no-parent behaviour.
	 */
	public FullRouteView(ViewGroup parent, MapWebView mapView) {
		super();
        this.mContext = mapView.getContext();
        this.parent = parent;
        this.mMapView = mapView;
        this.mMapQuestHelper = new MapQuestHelper(mContext);
        this.MAPQUEST_API_KEY = mContext.getResources().getString(R.string.MQ_apiKey);

        if (this.parent != null) {
            this.routeText = (TextView) parent.findViewById(R.id.route_text);
            this.directionBtn = (Button) parent.findViewById(R.id.direction_btn);
            // The button starts disabled; each click flips routeText between VISIBLE and GONE.
            if (this.directionBtn != null) {
                this.directionBtn.setEnabled(false);
                this.directionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        routeText.setVisibility(routeText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }

        // The map view is logged as a statistics action only when a network connection is present,
        // so offline use records nothing.
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("map");
        }

	}

	public void setDirectionBtnVisibility(int visibility) {
        if (this.directionBtn != null)
            this.directionBtn.setVisibility(visibility);
    }

    /**
     * Without a parent the map is reported as VISIBLE, which mirrors setVisibility ignoring calls
     * when there is no parent.
     */
    public int getVisibility() {
	    if (this.parent != null)
	        return this.parent.getVisibility();
	    else
	        return View.VISIBLE;
    }

    public void setVisibility(int visibility) {
	    if (this.parent != null)
	        this.parent.setVisibility(visibility);
    }

	/**
	 * Called from another object to display route
	 * @param tripInfo
	 */
	public void displayRoute(final TripInfo tripInfo) {
		// A flag counts as set only when it is the string "1", in any case; null, empty or any
		// other value such as "true" means false.
		boolean avoidHighways = !TextUtils.isEmpty(tripInfo.getAvoidHighways()) &&
				 tripInfo.getAvoidHighways().equalsIgnoreCase("1");
		boolean avoidTolls = !TextUtils.isEmpty(tripInfo.getAvoidTolls()) &&
				tripInfo.getAvoidTolls().equalsIgnoreCase("1");
		displayRoute(tripInfo, avoidHighways, avoidTolls);
	}

	/**
	 * Called from another object to display route
	 * @param tripInfo
	 * @param avoidHighways
	 * @param avoidTolls
	 */
	public void displayRoute(final TripInfo tripInfo, boolean avoidHighways, boolean avoidTolls) {
		// A coordinate pair counts as missing if either component is null or exactly 0, so a trip
		// whose start latitude is 0 is treated as having no start.
		boolean isFromLatLngNull = (tripInfo.getFromLatitude() == null
				|| tripInfo.getFromLatitude() == 0
				|| tripInfo.getFromLongitude() == null
				|| tripInfo.getFromLongitude() == 0) ? true : false;

		boolean isToLatLngNull = (tripInfo.getToLatitude() == null
				|| tripInfo.getToLatitude() == 0
				|| tripInfo.getToLongitude() == null
				|| tripInfo.getToLongitude() == 0) ? true : false;

		LatLng fromLatLng = !isFromLatLngNull ?
				new LatLng(FormatUtil.parseDouble(tripInfo.getFromLatitude()),
						FormatUtil.parseDouble(tripInfo.getFromLongitude())) : null;

		LatLng toLatLng = !isToLatLngNull ?
				new LatLng(FormatUtil.parseDouble(tripInfo.getToLatitude()),
						FormatUtil.parseDouble(tripInfo.getToLongitude())) : null;

		// With either end missing nothing is requested, drawn or reported, so the distance
		// listener gets no callback at all.
		if (fromLatLng != null && toLatLng != null)
			requestRoute(tripInfo, fromLatLng, toLatLng, avoidHighways, avoidTolls);
	}


	/***************** DISTANCE CALCULATION *********************/

    public interface OnDistanceCalculator {
        /**
         * Receives the distance and time read from MapQuestHelper after a successful response,
         * plus the same TripInfo that was passed to displayRoute.
         */
        abstract void    onDistanceCalculated(final double distanceInMiles,
                                              final int time,
                                              final TripInfo tripInfo);
        /**
         * Every failure path in this class passes null, whether the response could not be parsed,
         * lacked a distance or time, or had a non-zero status.
         */
        abstract void    onDistanceFailed(String message);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null stops all
     * distance callbacks.
     */
    public void setOnDistanceCalculator(final OnDistanceCalculator listener) {
        this.mOnDistanceCalculator = listener;
    }

    /**
     * Sends the URL through a RouteCalculator and handles its JSONObject result in onPostExecute;
     * startLoc and endLoc are not read here.
     */
    private void startRouteCalculation(final String url, final TripInfo tripInfo, final LatLng startLoc, final LatLng endLoc) {
        new RouteCalculator() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(JSONObject response) {
                String statusCode, messages;
                // A null response or a missing "info" object throws here; the catch reports
                // failure and returns early, so the route statistics below are not logged in that
                // case.
                try {
                    JSONObject info = response.getJSONObject("info");
                    statusCode = info.optString("statuscode");
                    messages = info.optString("messages");
                } catch (Exception e) {
                    if (mOnDistanceCalculator != null)
                        mOnDistanceCalculator.onDistanceFailed(null);
                    return;
                }

                if (statusCode.equals(MAPQUEST_STATUS_CODE_OK)) {
                    // The response is handed to the helper first, because getDistance and getTime
                    // read from the data stored by this call; if either is null the listener gets
                    // onDistanceFailed instead.
                    mMapQuestHelper.setMapQuestResponseData(response);

                    // callback
                    if (mOnDistanceCalculator != null
                            && mMapQuestHelper.getDistance() != null
                            && mMapQuestHelper.getTime() != null)
                        mOnDistanceCalculator.onDistanceCalculated(mMapQuestHelper.getDistance(),
                                mMapQuestHelper.getTime(),
                                tripInfo);
                    else if (mOnDistanceCalculator != null)
                        mOnDistanceCalculator.onDistanceFailed(null);


                } else {
                    // The error text joins two string resources with the status code and
                    // MapQuest's messages, separated by a CRLF line break, and is shown as a short
                    // toast before failure is reported.
                    String msg = mContext.getResources().getString(R.string.error_route_status_code) + statusCode + "\r\n";
                    msg += mContext.getResources().getString(R.string.error_route_message) + messages;
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					if (mOnDistanceCalculator != null)
						mOnDistanceCalculator.onDistanceFailed(null);

                }

                // Reached after both the success and the status-error branches, so a route is
                // logged whenever a response was parsed and the network is up.
                if (Util.hasNetworkConnection(mContext)) {
                    LogStatisticsUtil.logThisAction("route");
                }
            }
        }.execute(url);
	}

	/**
	 * Empties the web view before a new route page is loaded into it.
	 */
	private void clear() {
	    mMapView.clearView();
    }


	public void clearMap() {

	}

	/**
	 * After this the map view reference is null, so displayRoute must not be called again, because
	 * requestRoute uses mMapView.
	 */
	public void destroy() {
        mMapView = null;
	}

	private void requestRoute(final TripInfo tripInfo, final LatLng start, final LatLng end,
                              boolean avoidHighways, boolean avoidTolls) {
		// Clears the old map first, so the previous route is not left on screen while the new page
		// loads.
		clear();
        // The session's fewest-miles setting picks the default, and the trip's shortestRoute
        // overrides it: 0 gives "fastest", 1 gives "shortest", and null or any other number keeps
        // the default.
        String routeType = Session.MileageSettings.isFewestMilesOn() ? "shortest" : "fastest";
        if (tripInfo.getShortestRoute() != null && tripInfo.getShortestRoute() == 0)
            routeType = "fastest";
        else if (tripInfo.getShortestRoute() != null && tripInfo.getShortestRoute() == 1)
            routeType = "shortest";
		// The unit is "k" when the company allows kilometres and "m" otherwise, and the same
		// letter is passed to showRoute, so the request and the drawn route use one unit.
		String URL = "https://www.mapquestapi.com/directions/v2/route?key=" + MAPQUEST_API_KEY
                         + "&callback=renderAdvancedNarrative&outFormat=json&routeType="
                         + routeType + "&enhancedNarrative=false&shapeFormat=raw&generalize=0&locale=en_US&unit="
                         + (Session.CompanySettings.allowKm() ? "k" : "m")
                         + "&from=" + start.getLat() + "," + start.getLng() + "&to=" + end.getLat() + "," + end.getLng()
                         + "&drivingStyle=2&highwayEfficiency=21.0&doReverseGeocode=false&useTraffic=false&timeType=0";
		// Each avoid flag appends its own avoids parameter, so with both set the URL carries two
		// avoids entries.
		if (avoidHighways)
            URL += "&avoids=limited%20access";
        if (avoidTolls)
            URL += "&avoids=toll%20road";

		Log.i(TAG, "DIRECTIONS API URL: " + URL);

		// The HTTP request runs asynchronously, so the page load below starts without waiting for
		// the distance result.
		startRouteCalculation(URL, tripInfo, start, end);
		mMapView.showRoute(start, end, avoidHighways, avoidTolls, (Session.CompanySettings.allowKm() ? "k" : "m"), routeType);
	}

}
