/*
 * Turns a trip's stored start and end coordinates into a MapQuest directions request and runs it
 * on a RouteCalculator task. It converts the returned distance and duration into a
 * RouteCalculationData for the caller. Control runs from startRouteCalculation through the
 * coordinate check in requestRoute, the URL-building requestRoute and asyncRouteCalculation. It
 * then comes back through NewRouteView.OnDistanceCalculator into applyRouteCalculation or the
 * error path. The progress indicator shown by the first requestRoute is hidden again before the
 * caller's callback runs. Route options and home-trip deductions come from Session settings read
 * at call time.
 */
package com.quarivo.selnerix.map.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.route.RouteCalculator;
import com.quarivo.selnerix.map.view.NewRouteView;
import com.quarivo.selnerix.util.DistanceUtil;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.NumberUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.MapQuestHelper;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public final class RouteHelper {
    /**
     * MapQuest marks a successful directions call with statuscode "0"; any other code goes to the
     * error toast and the failure path.
     */
    private static final String MAPQUEST_STATUS_CODE_OK = "0";

    /**
     * Output of applyRouteCalculation; the Rounded fields hold doubled, round-trip values, and in
     * both special-case branches mMilesRounded stays null and mTripDurationRounded stays 0.
     */
    public static class RouteCalculationData{
        /**
         * 1 when the home-trip deduction was applied or either trip endpoint matches the user's
         * home coordinates, otherwise 0.
         */
        public int mIsHome = 0;
        /**
         * One-way distance as text with one decimal, or "0" in the special cases.
         */
        public String mMiles;
        /**
         * Distance taken off the route: the home-trip adjustment, the route's own distance when
         * the adjustment would go negative, or the whole route distance in the special cases.
         */
        public float mMilesSubstracted = 0;
        public float mMilesSubstractedRounded = 0;
        public String mMilesRounded;
        public boolean isMilesRounded = false;
        /**
         * Route duration as text, written on every path through applyRouteCalculation.
         */
        public String mTripDuration = "0";
        /**
         * Twice the route duration; set only for regular trips.
         */
        public int mTripDurationRounded = 0;
    }

    /**
     * Gets either onCalculationDone with the computed data or onError with a message ready for
     * display.
     */
    public interface RouteCalculationCallback {
        void onCalculationDone(RouteCalculationData calculationData);

        void onError(String errorMsg);
    }

    /**
     * Requests the route with the given avoid options; once distance and duration arrive, it
     * passes them on with the manual home-override flag to applyRouteCalculation.
     */
    public static void startRouteCalculation(Context mContext, TripInfo tripInfo,
                                             boolean mManualOverrideHomeDeduction,
                                             boolean avoidLimitedAccess,
                                             boolean avoidTollRoad,
                                             RouteCalculationCallback routeCalculationCallback) {
        requestRoute(mContext, tripInfo, avoidLimitedAccess, avoidTollRoad, new NewRouteView.OnDistanceCalculator() {
            @Override
            public void onDistanceCalculated(double distance, int duration, TripInfo tripInfo) {
                applyRouteCalculation(mContext, tripInfo, mManualOverrideHomeDeduction, distance, duration, routeCalculationCallback);
            }

            @Override
            public void onDistanceFailed(String errorMessage) {
                MaterialProgressFactory.hide();
                String msg = mContext.getString(R.string.distance_calculation_failed);
                // The coordinate check supplies its own composed message; the network task passes
                // null, which keeps the generic failure text.
                if (errorMessage != null) msg = errorMessage;
                routeCalculationCallback.onError(msg);
            }
        });
    }

    /**
     * Works from an already known distance and duration. It tries three cases in order: the
     * home-office special case, the other DistanceUtil special cases, then a regular trip with an
     * optional home-trip deduction.
     */
    public static void applyRouteCalculation(Context mContext, TripInfo tripInfo,
                                             boolean mManualOverrideHomeDeduction,
                                             double distance,
                                             int duration,
                                             RouteCalculationCallback routeCalculationCallback) {

        RouteCalculationData calculationData = new RouteCalculationData();
        calculationData.mIsHome = 0;

        boolean forceOverrideHome = false;
        // The manual override counts only when company settings allow it. It skips the generic
        // special case and the home-trip deduction, but not the home-office case, which is checked
        // first without it.
        if(Session.MileageSettings.allowOverrideHomeDeduction() && mManualOverrideHomeDeduction)
            forceOverrideHome = true;

        // if company has Home Office Adjustment option, process special case "Home Office Adjustment"
        if(Session.MileageSettings.hasHomeOfficeAdjustment() && DistanceUtil.isHomeOfficeSpecialCase(tripInfo)){
            // Set Miles to 0 (Zero)
            calculationData.mMiles = "0";
            // Set Miles Adjusted to mRouteMiles
            calculationData.mMilesSubstracted = new Double(distance).floatValue();
            // Set Miles Adjusted (Rounded)  to mRouteMiles * 2 (Round Trip)
            calculationData.mMilesSubstractedRounded = calculationData.mMilesSubstracted * 2;
        }
        // process rest of special cases
        else if(!forceOverrideHome && DistanceUtil.isSpecialCase(tripInfo)){  // Special Case
            // Set Miles to 0 (Zero)
            calculationData.mMiles = "0";
            // Set Miles to 0 (Zero)
            calculationData.mMiles = "0";
            // Set Miles Adjusted to mRouteMiles
            calculationData.mMilesSubstracted = new Double(distance).floatValue();
            // Set Miles Adjusted (Rounded)  to mRouteMiles * 2 (Round Trip)
            calculationData.mMilesSubstractedRounded = calculationData.mMilesSubstracted * 2;
        }
        // this is a regular distance
        else{
            // Regular trip: miles starts as the full route distance and may be reduced by the
            // home-trip adjustment below.
            double miles = distance;

            // check for company configuration and user configuration
            if(!forceOverrideHome &&  // -1 lets you turn off the home trip distance adjustments
                    Session.MileageSettings.getAdjustHomeTrip() != null &&
                    Session.MileageSettings.getAdjustHomeTrip() > 0 &&
                    sourceOrDestinationAddressIsHome(tripInfo)
                    ){ // For Single Trip Home Trip Distance
                // Reached only with a positive adjustment setting, no forced override and an
                // endpoint at home.
                calculationData.mIsHome = 1;

                calculationData.mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();

                // With adjustment 5, a 12.5 route gives 7.5 and a 3.0 route gives -2.0. If
                // negative results are allowed, the deduction stays 5 and miles becomes -2.0. An
                // exact 0 keeps the deduction at 5.
                double milesTmp =  miles - calculationData.mMilesSubstracted;

                // Allow to Deduct Home Miles
                if(!Session.MileageSettings.adjustTripOptionNegative() && milesTmp > 0)
                    calculationData.mMilesSubstracted = Session.MileageSettings.getAdjustHomeTrip();
                // When negative results are not allowed, a 3.0 route deducts its own distance
                // rounded to a tenth, Math.round(30) / 10 = 3.0, and miles becomes 0.
                if(!Session.MileageSettings.adjustTripOptionNegative() && milesTmp < 0){
                    calculationData.mMilesSubstracted = new Float ((double) Math.round((miles * 10) ) / 10);
                    milesTmp = 0;
                }
                // The mMilesSubstracted is the deduction of miles, miles here is the real calculation
                miles = milesTmp;
            }

            // The miles displayed without Rounding = '2.3'
            calculationData.mMiles = floorDecimals(NumberUtil.roundDoubleToNearestTenth(miles), 1,1);

            // The displayed one-decimal text is parsed back so the round-trip figure matches it:
            // "7.5" gives mMilesRounded "15.0".
            double milesRoutedDouble=0;
            try{
                // If parsing fails, a toast is shown and 0 is used, so mMilesRounded becomes
                // "0.0".
                milesRoutedDouble = Double.parseDouble(calculationData.mMiles);
            }
            catch(Exception e) {
                // message not valid
                Toast.makeText(mContext,   R.string.number_not_valid, Toast.LENGTH_LONG).show();
            }
            // Miles Rounded
            calculationData.mMilesRounded = floorDecimals((milesRoutedDouble * 2), 1,1);
            // Set Trip Duration (Rounded) - Round Trip
            calculationData.mTripDurationRounded = duration * 2;
            // Set Miles Adjusted (Rounded)  to mRouteMiles * 2 (Round Trip)
            calculationData.mMilesSubstractedRounded = calculationData.mMilesSubstracted * 2;
        }
        // Always set Trip Duration (seconds)
        calculationData.mTripDuration = "" + duration;

        // Hidden here, before the callback, to balance the show in requestRoute.
        MaterialProgressFactory.hide();
        // check if source or destination address data match, makes sure we enable the route-deduction
        if (sourceOrDestinationAddressIsHome(tripInfo)) {
            calculationData.mIsHome = 1;
        }

        routeCalculationCallback.onCalculationDone(calculationData);
    }


    /**
     * Performs route calculation
     * @param mContext
     * @param tripInfo
     * @param avoidLimitedAccess
     * @param avoidTollRoad
     * @param mOnDistanceCalculator
     */
    private static void requestRoute(Context mContext,
                                     TripInfo tripInfo,
                                     boolean avoidLimitedAccess,
                                     boolean avoidTollRoad,
                                     final NewRouteView.OnDistanceCalculator mOnDistanceCalculator) {
        // Shown before validation; it is hidden below on missing coordinates, otherwise by the
        // handlers that receive the task's result.
        MaterialProgressFactory.show(mContext);

        // A coordinate pair counts as missing if either value is null or exactly 0.0; for example,
        // latitude 40.5 with longitude 0.0 is treated as missing.
        boolean fromLatsAreZeroOrNull = true;
        if(tripInfo.getFromLatitude() != null && tripInfo.getFromLatitude() != 0.0 &&
                tripInfo.getFromLongitude() != null && tripInfo.getFromLongitude() != 0.0)
            fromLatsAreZeroOrNull = false;

        boolean toLatsAreZeroOrNull = true;
        if(tripInfo.getToLatitude() != null && tripInfo.getToLatitude() != 0.0 &&
                tripInfo.getToLongitude() != null && tripInfo.getToLongitude() != 0.0)
            toLatsAreZeroOrNull = false;

        LatLng fromLocation = null;
        LatLng toLocation = null;

        if(!fromLatsAreZeroOrNull) {
            fromLocation = new LatLng(FormatUtil.parseDouble(tripInfo.getFromLatitude()), FormatUtil.parseDouble(tripInfo.getFromLongitude()));
        }

        if(!toLatsAreZeroOrNull) {
            toLocation = new LatLng(FormatUtil.parseDouble(tripInfo.getToLatitude()), FormatUtil.parseDouble(tripInfo.getToLongitude()));
        }

        if(fromLocation != null && toLocation != null) {
            requestRoute(mContext, tripInfo, fromLocation, toLocation, avoidLimitedAccess, avoidTollRoad,mOnDistanceCalculator);
        }
        else {
            MaterialProgressFactory.hide();
            // Only missing endpoints fill their slot in the distance_calculation_failed_2
            // template, the other gets an empty string, so one or both lines can appear.
            String msgAddr1CmpletedFail = mContext.getString(R.string.from_address_coordinates_missing) + "\n";
            String msgAddr2CmpletedFail = mContext.getString(R.string.destination_address_coordinates_missing);

            mOnDistanceCalculator.onDistanceFailed(
                    mContext.getString(R.string.distance_calculation_failed_2,
                            fromLocation == null ? msgAddr1CmpletedFail : "",
                            toLocation == null ? msgAddr2CmpletedFail : ""
                    ));
        }
    }

    /**
     * Performs route calculation
     * @param mContext
     * @param tripInfo
     * @param location1
     * @param location2
     * @param avoidLimitedAccess
     * @param avoidTollRoad
     * @param mOnDistanceCalculator
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    private static void requestRoute(Context mContext,
                                     TripInfo tripInfo,
                                     LatLng location1,
                                     LatLng location2,
                                     boolean avoidLimitedAccess,
                                     boolean avoidTollRoad,
                                     NewRouteView.OnDistanceCalculator mOnDistanceCalculator) {
        // this will default to shortest route
        boolean shortestRoute = Session.MileageSettings.isFewestMilesOn();
        // The Session setting picks the default; the trip's own value overrides it, with 0 for
        // fastest and 1 for shortest, while null or any other number keeps the default.
        String route = shortestRoute ? "shortest" : "fastest";

        if (tripInfo.getShortestRoute() != null) {
            if (tripInfo.getShortestRoute() == 0) { //Fastest
                route = "fastest";
            }
            else if (tripInfo.getShortestRoute() == 1) { //shortest
                route = "shortest";
            }
        }

        // The MapQuest key is read from a string resource here.
        String url_string = mContext.getResources().getString(R.string.MQ_apiKey);

        // unit is "k" when the company allows kilometres and "m" otherwise, so the distance
        // MapQuest returns, and all figures derived from it, are in that unit.
        StringBuilder url = new StringBuilder(String.format("%s/directions/v2/route?key=%s&callback=renderAdvancedNarrative&outFormat=json&routeType=%s&enhancedNarrative=false&shapeFormat=raw&generalize=0&locale=en_US&unit=%s&from=%s,%s&to=%s,%s&drivingStyle=2&highwayEfficiency=21.0&doReverseGeocode=false&useTraffic=false&timeType=0",
                                             Constant.MAPQUEST_HOST, url_string, route, Session.CompanySettings.allowKm()? "k":"m",location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude()));

        // Each chosen avoid is appended as its own avoids parameter, so both can appear in one
        // URL.
        if (avoidLimitedAccess)
            url.append("&avoids=limited%20access");
        if (avoidTollRoad)
            url.append("&avoids=toll%20road");
        asyncRouteCalculation(mContext, url.toString(), tripInfo, mOnDistanceCalculator);
    }




    /**
     * Runs the URL on a RouteCalculator task; onPostExecute reads info.statuscode, then reports
     * distance and time, or a failure, to the listener.
     */
    private static void asyncRouteCalculation(final Context mContext,
                                              String url,
                                              final TripInfo tripInfo,
                                              final NewRouteView.OnDistanceCalculator mOnDistanceCalculator) {
        RouteCalculator routeCalculator =
                new RouteCalculator() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(JSONObject jsonObject) {
                        String statusCode;
                        String message;
                        try {
                            // A null response or a missing info object lands in the catch and
                            // reports failure with a null message, which leads to the generic
                            // text.
                            JSONObject info = jsonObject.getJSONObject("info");
                            statusCode = info.optString("statuscode");
                            message = info.optString("messages");
                        } catch (Exception e) {
                            if (mOnDistanceCalculator != null)
                                mOnDistanceCalculator.onDistanceFailed(null);
                            return;
                        }

                        //MAPQUEST IS RETURNING 0 FOR NORMAL RESPONSE
                        if (statusCode.equals(MAPQUEST_STATUS_CODE_OK)) {
                            MapQuestHelper mapQuestHelper = new MapQuestHelper(mContext);
                            mapQuestHelper.setMapQuestResponseData(jsonObject);
                            if (mOnDistanceCalculator != null) {
                                // Distance and time must both be present; if either is missing, it
                                // counts as a failure.
                                if (mapQuestHelper.getDistance() != null && mapQuestHelper.getTime() != null) {
                                    mOnDistanceCalculator.onDistanceCalculated(mapQuestHelper.getDistance(),
                                            mapQuestHelper.getTime(),
                                            tripInfo);
                                } else {
                                    mOnDistanceCalculator.onDistanceFailed(null);
                                }
                            }

                        } else {
                            // The toast shows the status code and the messages text from MapQuest;
                            // the listener still gets null, so onError carries the generic
                            // message.
                            String errorText = mContext.getResources().getString(R.string.error_route_status_code) + statusCode + "\r\n";
                            errorText += mContext.getResources().getString(R.string.error_route_message);
                            errorText += message;
                            Toast.makeText(mContext, errorText, Toast.LENGTH_SHORT).show();
                            if (mOnDistanceCalculator != null)
                                mOnDistanceCalculator.onDistanceFailed(null);

                        }

                        // Performance Monitoring
                        if (Util.hasNetworkConnection(mContext)) {
                            // Logged for every parsed response, success or error status, when a
                            // network connection exists; the early return above skips it.
                            LogStatisticsUtil.logThisAction("route");
                        }
                    }
                };
        // Uses AsyncTaskInstrumentation.execute when the task is an AsyncTask and calls execute
        // directly otherwise; either way the URL is the only argument.
        if (!(routeCalculator instanceof AsyncTask))
            routeCalculator.execute(url);
        else
            AsyncTaskInstrumentation.execute((AsyncTask) routeCalculator, url);
    }

    /**
     * True when the trip's start or end latitude and longitude both equal the home coordinates;
     * boxed equals means an exact match.
     */
    public static boolean sourceOrDestinationAddressIsHome(TripInfo tripInfo){
        boolean isAtHomeAddress=false;
        try {
            // check latitude and longitude
            if (tripInfo.getFromLatitude() != null && tripInfo.getFromLongitude() != null) {
                // Both endpoints are checked with no early return; a null anywhere in the session
                // chain or the home coordinates throws and ends the checks.
                if (Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getFromLatitude())
                        && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getFromLongitude()))
                    isAtHomeAddress = true;
            }

            // check latitude and longitude
            if (tripInfo.getToLatitude() != null && tripInfo.getToLongitude() != null) {
                if (Session.getUser().getLoginResult().getUserSettings().getHomeLat().equals(tripInfo.getToLatitude())
                        && Session.getUser().getLoginResult().getUserSettings().getHomeLong().equals(tripInfo.getToLongitude()))
                    isAtHomeAddress = true;
            }
        }
        catch(Exception e){
            // keep whatever match was found before the failure
        }
        return isAtHomeAddress;
    }

    /**
     * Floors (FLOOR): 7.49 to one decimal gives "7.4" and -7.41 gives "-7.5". It uses a currency
     * format with the symbol blanked and no grouping, so 1234.5 gives "1234.5". Null or any
     * formatting error gives "0".
     */
    public static String floorDecimals(Double doubleValue, int maxFraction, int minFraction){
        String strUs = "0";
        try {
            Locale localeUs = new Locale("en","en_US");
            NumberFormat nfUs = NumberFormat.getCurrencyInstance(localeUs);
            // The casts assume the currency format is a DecimalFormat; if it is not, the
            // ClassCastException is caught and "0" is returned.
            DecimalFormatSymbols dfsUs = ((DecimalFormat)nfUs).getDecimalFormatSymbols();
            // Blanking the symbol and fixing the negative prefix and suffix leave only digits, a
            // minus sign and the decimal separator.
            dfsUs.setCurrencySymbol("");
            ((DecimalFormat)nfUs).setDecimalFormatSymbols(dfsUs);
            ((DecimalFormat)nfUs).setNegativePrefix("-");
            ((DecimalFormat)nfUs).setNegativeSuffix("");
            // With both set to 1, whole numbers still get one decimal: 15 gives "15.0".
            nfUs.setMaximumFractionDigits(maxFraction);
            nfUs.setMinimumFractionDigits(minFraction);
            nfUs.setRoundingMode(RoundingMode.FLOOR);
            // always take us format for backend.
            nfUs.setGroupingUsed(false);

            strUs = nfUs.format(doubleValue);
            strUs = strUs.replace("(","");
            strUs = strUs.replace(")","");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return strUs;
    }
}
