/*
 * Drives a quick check-in screen: it fetches one date's quick check-in locations and the list of
 * dates, deletes entries, creates trip check-ins, and totals driving mileage across a list of
 * locations, reporting each outcome to the attached view. The list, date and check-in calls run on
 * an I/O thread and deliver on the Android main thread, where each reply is sorted into logout,
 * error or success. The mileage total walks the list pair by pair: both points are
 * reverse-geocoded, a MapQuest directions request measures the leg, and the method calls itself on
 * the shortened list while keeping the running sum in a field. attachView must be called before
 * any request method, since each one reaches the view at once.
 */
package com.quarivo.selnerix.checkin.presenter;

import android.content.Context;
import android.util.Log;

import com.quarivo.selnerix.checkin.view.QuickCheckInListView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.route.RouteCalculator;
import com.quarivo.selnerix.map.util.CMGeocoder;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.util.RequestUtil;
import com.quarivo.selnerix.util.location.MapQuestHelper;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.ConnectException;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.domain.GeocoderUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.checkin.DateList;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInList;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInLocation;
import selnerix.quarivo.com.sdk.model.geocoder.GeocoderResponse;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

/**
 * Among the lifecycle callbacks only onStop does any work; the others are empty.
 */
public class QuickCheckInListPrezenter implements Presenter<QuickCheckInListView> {

    /**
     * Passed together with NO_ACTION by getQuickCheckInList when the list is only fetched.
     */
    private static final String NO_IDS = "";
    private static final String NO_ACTION = "";
    private static final String ACTION_DELETE = "delete";
    private static final String ACTION_DELETE_QC = "permanently_delete";

    private static final java.lang.String TAG = "Presenter";
    /**
     * The route reply's status is read with optString, so it is compared against the text "0",
     * while the geocoder replies expose a numeric status checked against 0.
     */
    private static final String MAPQUEST_STATUS_CODE_OK = "0";

    private Subscription mSubscription;
    private CheckInUsecase mCheckinUsecase;
    private GeocoderUsecase mGeocoderUsecase;
    private QuickCheckInListView mCheckInView;
    /**
     * Read from string resources in the constructor; used by the geocoder and, in getDistance, as
     * the key parameter of the directions URL.
     */
    public String MAPQUEST_API_KEY;
    /**
     * Running total for the current getSumMileage run; it grows on the main thread and is reset to
     * 0 when the total is reported or a step fails.
     */
    private double mSumMileage = 0.0;

    private CMGeocoder mCMGeocoder;
    private MapQuestHelper mMapQuestHelper;

    /**
     * Token and domain are taken from Session when the presenter is built; createCheckinTrip reads
     * them again on each call and also sends them in the request body.
     */
    public QuickCheckInListPrezenter(Context context) {
        mCheckinUsecase = new CheckInUsecase();
        mGeocoderUsecase = new GeocoderUsecase();

        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());


        MAPQUEST_API_KEY = context.getResources().getString(com.quarivo.selnerix.R.string.MQ_apiKey);
        mCMGeocoder = new CMGeocoder(context, MAPQUEST_API_KEY);

        mMapQuestHelper = new MapQuestHelper(context);
    }

    @Override
    public void attachView(QuickCheckInListView view) {
        mCheckInView = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Cancels whichever request was started last, since each request method overwrites
        // mSubscription; the geocoding and route steps of getSumMileage are not kept in this
        // field.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Posts a trip check-in with the session token and domain turned into request bodies next to
     * the caller's fields. On success the view only has its loading hidden; logout and errors are
     * reported the same way as in the list requests.
     */
    public void createCheckinTrip(Map<String, RequestBody> checkinParams) {
        mCheckInView.showLoading(true);

        mSubscription = mCheckinUsecase.createTripCheckIn(RequestUtil.stringToRequestBody(Session.getToken()), RequestUtil.stringToRequestBody(Session.getDomain()), checkinParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResultResponse>>() {
                    @Override
                    public Observable<? extends ResultResponse> call(Throwable err) {
                        mCheckInView.showLoading(false);
                        // A ConnectException maps to code 97 and any other failure to 98;
                        // returning an empty Observable ends the stream quietly, so the success
                        // action below never runs for a failed call.
                        mCheckInView.showError(err instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        mCheckInView.showLoading(false);
                        // Logout is checked before errors, and the message handed to the view
                        // comes from the result's error message.
                        if (response != null && response.logoutUser()) {
                            mCheckInView.logoutUser(response.getResult().getErrorMessage());
                        } else {
                            if (response == null || response.hasError()) {
                                // Only reached when the response is null or flags an error; a
                                // missing result falls back to code 99, so the view always
                                // receives some error.
                                if ((response != null ? response.getResult() : null) != null) {
                                    mCheckInView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                                } else {
                                    mCheckInView.showError(99, "Server error");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shared by the fetch and delete paths: it sends the action, id and date, and on success
     * passes the reply's result to showQuickCheckInList. Failures are handled exactly as in
     * createCheckinTrip.
     */
    private void callQuickCheckInList(String action, String quickCheckInList_Id, String date) {
        mCheckInView.showLoading(true);

        mSubscription = mCheckinUsecase.getQuickCheckInLocationList(action, quickCheckInList_Id, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends QuickCheckInList>>() {
                    @Override
                    public Observable<? extends QuickCheckInList> call(Throwable err) {
                        mCheckInView.showLoading(false);
                        mCheckInView.showError(err instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<QuickCheckInList>() {

                    @Override
                    public void call(QuickCheckInList response) {
                        mCheckInView.showLoading(false);
                        if (response != null && response.logoutUser()) {
                            mCheckInView.logoutUser(response.getResult().getErrorMessage());
                        } else {
                            if (response == null || response.hasError()) {
                                if ((response != null ? response.getResult() : null) != null) {
                                    mCheckInView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                                } else {
                                    mCheckInView.showError(99, "Server error");
                                }
                            } else {
                                mCheckInView.showQuickCheckInList(response.getResult());
                            }
                        }
                    }
                });

    }

    /**
     * Fetches one date's list without any action or id.
     */
    public void getQuickCheckInList(String date) {
        callQuickCheckInList(NO_ACTION, NO_IDS, date);
    }

    public void deleteQuickCheckIn(String quickCheckInList_Id, String date) {
        // Deletion uses the "permanently_delete" action. The server replies with the refreshed
        // list for the same date, which is then shown.
        callQuickCheckInList(ACTION_DELETE_QC, quickCheckInList_Id, date);
    }

    /**
     * Loads the dates offered by the server and passes the reply's result to showDateList; logout
     * and errors follow the same rules as the other requests.
     */
    public void getDateList() {
        mCheckInView.showLoading(true);

        mSubscription = mCheckinUsecase.getDateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DateList>>() {
                    @Override
                    public Observable<? extends DateList> call(Throwable err) {
                        mCheckInView.showLoading(false);
                        mCheckInView.showError(err instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<DateList>() {

                    @Override
                    public void call(DateList response) {
                        mCheckInView.showLoading(false);
                        if (response != null && response.logoutUser()) {
                            mCheckInView.logoutUser(response.getResult().getErrorMessage());
                        } else {
                            if (response == null || response.hasError()) {
                                if ((response != null ? response.getResult() : null) != null) {
                                    mCheckInView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                                } else {
                                    mCheckInView.showError(99, "Server error");
                                }
                            } else {
                                mCheckInView.showDateList(response.getResult());
                            }
                        }
                    }
                });
    }

    // Adds up the distance between the first two locations, drops the first one and recurses on the rest.
    public void getSumMileage(final List<QuickCheckInLocation> quickCheckInLocations) {
        // The running total is added to mSumMileage and starts again from 0 once reported or
        // failed. Null, empty or single-item lists report the current total at once.
        if (quickCheckInLocations != null && quickCheckInLocations.size() > 1) {
            // Loading is switched on again for every leg, since each recursive step passes through
            // here.
            mCheckInView.showLoading(true);

            // Example with locations A, B, C: legs A-B of 5.0 and B-C of 3.0 give
            // mileageCalculated(5.0, 2), then mileageCalculated(3.0, 1), then
            // onSumMileageCalculated(8.0) once only C is left.
            QuickCheckInLocation start = quickCheckInLocations.get(0);
            QuickCheckInLocation end = quickCheckInLocations.get(1);

            // Reverse-geocoding URLs for both points are built up front, but the end point's
            // lookup only starts after the start point's reply has passed its checks.
            final String startPointUrlLink = mCMGeocoder.createFromLocationUrl(start.getLatitude(), start.getLongitude(), 1);
            final String endPointUrlLink = mCMGeocoder.createFromLocationUrl(end.getLatitude(), end.getLongitude(), 1);

            final LatLng startPoint = new LatLng(start.getLatitude(), start.getLongitude());
            final LatLng endPoint = new LatLng(end.getLatitude(), end.getLongitude());

            // Geocoder replies are observed on an I/O thread so the next request can start from
            // there; any view work from these callbacks goes through mileageFailed, which switches
            // to the main thread.
            mGeocoderUsecase.geodecode(startPointUrlLink).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new Action1<GeocoderResponse>() {
                        @Override
                        public void call(GeocoderResponse startPointResponse) {
                            // Both points must reverse-geocode with status 0 and at least one
                            // result before the distance is requested. The geocoder results are
                            // not used further; the route uses the raw coordinates. If either
                            // check fails, the loading ends with an error.
                            if (startPointResponse != null && startPointResponse.getInfo() != null &&
                                    startPointResponse.getInfo().getStatuscode() != null &&
                                    startPointResponse.getInfo().getStatuscode() == 0 && startPointResponse.getResults() != null
                                    && !startPointResponse.getResults().isEmpty()) {

                                mGeocoderUsecase.geodecode(endPointUrlLink).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                        .subscribe(new Action1<GeocoderResponse>() {
                                            @Override
                                            public void call(GeocoderResponse endPointResponse) {
                                                if (endPointResponse != null && endPointResponse.getInfo() != null &&
                                                        endPointResponse.getInfo().getStatuscode() != null &&
                                                        endPointResponse.getInfo().getStatuscode() == 0 && endPointResponse.getResults() != null
                                                        && !endPointResponse.getResults().isEmpty()) {
                                                    // The distance is delivered on the main thread
                                                    // because its callback changes mSumMileage and calls
                                                    // the view.
                                                    calculateDistance(startPoint, endPoint)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<Double>() {
                                                                @Override
                                                                public void call(Double distance) {
                                                                    if (distance != null) {
                                                                        mSumMileage += distance;

                                                                        // The caller's list is shortened in place, so it
                                                                        // must support remove, and at the end of a run it
                                                                        // holds only the last location.
                                                                        quickCheckInLocations.remove(0);
                                                                        // The second argument is the number of locations
                                                                        // still left after the removal, which drops by one
                                                                        // per leg.
                                                                        mCheckInView.mileageCalculated(distance, quickCheckInLocations.size());
                                                                        // The next pair starts at the old end point, so each
                                                                        // leg joins consecutive locations.
                                                                        getSumMileage(quickCheckInLocations);
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    mileageFailed();
                                                }
                                            }
                                        }, throwable -> mileageFailed());
                            } else {
                                mileageFailed();
                            }

                        }
                    }, throwable -> mileageFailed());
        } else {
            // Reached at the end of a run or when fewer than two locations were passed; the reset
            // makes the next run start from zero.
            mCheckInView.showLoading(false);
            mCheckInView.onSumMileageCalculated(mSumMileage);
            mSumMileage = 0;
        }
    }

    /**
     * Deferred: nothing is built or sent until the Observable is subscribed. It emits one distance
     * and completes on success; on failure mileageFailed is called instead and this stream emits
     * nothing, not even an error.
     */
    private Observable<Double> calculateDistance(final LatLng startPoint, final LatLng endPoint) {
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(Subscriber<? super Double> subscriber) {
                getDistance(subscriber, startPoint, endPoint);
            }
        });
    }

    /**
     * Builds the directions request URL from the two coordinates and the session's settings, then
     * hands it to startRouteCalculation.
     */
    private void getDistance(Subscriber<? super Double> subscriber, LatLng startPoint, LatLng endPoint) {
        String collectionServer = "https://www.mapquestapi.com/directions/v2/route?";
        String callback = "&callback=renderAdvancedNarrative";
        String outFormat = "&outFormat=json";

        String sHighwayEfficiency = "21.0";
        String sRestType = "&routeType=";
        String sOption2 = "&enhancedNarrative=false";
        String sOption3 = "&shapeFormat=raw";
        String sOption4 = "&generalize=0";
        String sOption5 = "&locale=en_US";
        String sOption6 = "&unit=";
        String sFromPoint = "&from=";
        String sToPoint = "&to=";

        String routeType = null;
        int drivingStyle = 2;

        final String HIGHWAY_EFFICIENCY = "&highwayEfficiency=" + sHighwayEfficiency;
        String thisRouteType;

        // The fewest-miles mileage setting selects the shortest route type; otherwise the fastest
        // route is requested.
        if (Session.MileageSettings.isFewestMilesOn()) {
            routeType = "shortest";
        } else {
            routeType = "fastest";
        }

        String sDrivingStyle = "&drivingStyle=" + String.valueOf(drivingStyle);
        thisRouteType = sRestType + routeType;
        // The distance unit follows the company setting: "k" when kilometres are allowed, "m"
        // otherwise.
        String unit = (Session.CompanySettings.allowKm()) ? "k" : "m";

        // Coordinates are appended as plain doubles, so a trip from 40.5,-74.25 to 40.75,-74.0
        // gives "&from=40.5,-74.25&to=40.75,-74.0"; the trailing boolean and int are concatenated
        // as the text "false" and "0".
        String request = collectionServer + "key=" + MAPQUEST_API_KEY + callback + outFormat
                + thisRouteType + sOption2 + sOption3 + sOption4 + sOption5 + sOption6 + unit
                + sFromPoint + startPoint.getLatitude() + "," + startPoint.getLongitude()
                + sToPoint + endPoint.getLatitude() + "," + endPoint.getLongitude() + sDrivingStyle + HIGHWAY_EFFICIENCY
                + "&doReverseGeocode=" + false + "&useTraffic=" + false + "&timeType=" + 0;
        // The API key is masked so it does not end up in the log.
        Log.i(TAG, "DIRECTIONS API URL: " + request.replace("key=" + MAPQUEST_API_KEY, "key=***"));

        startRouteCalculation(subscriber, request);
    }

    /** A failed lookup ends the mileage run: the loading is hidden and an error shown. */
    private void mileageFailed() {
        // Work is posted to the main thread because this method is called from I/O-thread geocoder
        // callbacks as well as from the route task; resetting the sum keeps a failed run from
        // leaking into the next one.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            mSumMileage = 0;
            mCheckInView.showLoading(false);
            mCheckInView.showError(99, "The mileage could not be calculated");
        });
    }

    /**
     * Runs the request in a RouteCalculator task and turns its JSON reply into the subscriber's
     * single distance value.
     */
    private void startRouteCalculation(final Subscriber<? super Double> subscriber, String request) {
        RouteCalculator routeCalculator = new RouteCalculator() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // As an AsyncTask callback this runs on the main thread after the request finishes,
            // receiving the task's JSON result.
            @Override
            protected void onPostExecute(JSONObject jsonRoot) {
                String statuscode;

                // A null or malformed response ends up here through the exception, and the
                // loading ends with an error.
                try {
                    JSONObject infoJson = jsonRoot.getJSONObject("info");
                    // optString gives an empty string when statuscode is missing, which then fails
                    // the comparison with "0".
                    statuscode = infoJson.optString("statuscode");
                    infoJson.optString("messages");

                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    mileageFailed();
                    return;
                }

                // The status is compared as a string. The distance is only emitted when status is
                // "0" and both distance and time are present. In every other case the loading
                // ends with an error.
                if (statuscode.equals(MAPQUEST_STATUS_CODE_OK)) {
                    // The helper is given the whole reply, and its getters below read distance and
                    // time from it; both must be non-null for a value to be emitted.
                    mMapQuestHelper.setMapQuestResponseData(jsonRoot);
                    if (mMapQuestHelper.getDistance() != null && mMapQuestHelper.getTime() != null) {
                        subscriber.onNext(mMapQuestHelper.getDistance());
                        subscriber.onCompleted();
                        return;
                    }
                }
                mileageFailed();

            }
        };

        // The request URL is passed as the task's single execute argument.
        String urls[] = new String[]{request};
        AsyncTaskInstrumentation.execute(routeCalculator, urls);
    }
}
