/*
 * Runs the network work behind an end-of-route dialog: zip code lookups, nearby address searches,
 * creating and editing trip logger entries, duplicate-trip checks and loading an existing trip's
 * details. Each request method turns on the view's loading indicator and subscribes to a use-case
 * Observable on the io scheduler. It observes the result on the Android main thread and sends it
 * to a view callback, checking logout first, then success, then a server error code, and in most
 * methods a generic 99 error last. Stream errors become a showError call and a null item through
 * onErrorReturn, so each subscriber tests for null before reading a result. attachView must run
 * before any request, and each request stores its Subscription in the one shared mSubscription
 * field.
 */
package com.quarivo.selnerix.triplogger.endroutedialog.presenter;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.presenter.TripPresenterInterface;
import com.quarivo.selnerix.triplogger.endroutedialog.view.EndRouteDialogView;
import com.quarivo.selnerix.util.RequestUtil;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.domain.TripLoggerUseCase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.triplogger.CreatedTripResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerApiResponse;

/**
 * Holds a single attached view and three use cases built from the Session at construction; all
 * result handling runs on the main thread, so view calls come from one thread.
 */
public class TripLoggerCreatePresenter implements TripPresenterInterface<EndRouteDialogView> {
    private EndRouteDialogView mEndRouteDialogView;
    private AddressUsecase mFetchAddressesUsecase;
    private TripLoggerUseCase mTripLoggerUseCase;
    private CheckInUsecase mCheckinUsecase;
    /**
     * Overwritten by every request method, so it refers only to the most recently started request.
     */
    private Subscription mSubscription;
    private Subscription addressesSubscription;
    /**
     * LIMIT_NEARBY and OFFSET_ are passed to getAddressBook as 2 and 0 for the nearby lookup.
     */
    private static int LIMIT_NEARBY = 2, OFFSET_ = 0, LIMIT_ = 50;
    /**
     * Passed as the search key in getNearbyAddress, so the address book query is driven by
     * coordinates and radius, not by text.
     */
    private static final String NO_SEARCH_KEY = "";

    /**
     * Reads the Session token and domain once here, so the use cases keep those values even if the
     * Session changes later.
     */
    public TripLoggerCreatePresenter() {
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());

        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setToken(Session.getToken());
        mCheckinUsecase.setDomain(Session.getDomain());

        // Unlike the other two use cases, this one takes token and domain in its constructor
        // instead of through setters.
        mTripLoggerUseCase = new TripLoggerUseCase(Session.getToken(), Session.getDomain());
    }

    /**
     * Looks up info for a zip code and hands the result to onZipInfoReturned. Unlike the other
     * requests, it has no generic 99 branch for a response without a result.
     */
    @Override
    public void getInfoByZip(String zipcode) {
        // The indicator is turned off in every branch below, including the onErrorReturn path.
        mEndRouteDialogView.showLoading(true);
        mSubscription = mFetchAddressesUsecase.getInfoByZip(zipcode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                                // Reports 97 when the failure is a ConnectException and 98 for any
                                // other throwable, then emits null so the stream completes instead
                                // of erroring.
                                @Override
                                public InfoByZip call(Throwable throwable) {
                                    mEndRouteDialogView.showLoading(false);
                                    mEndRouteDialogView.showError(throwable instanceof ConnectException ?
                                            97 :
                                            98, "Error connection to remote server");
                                    return null;
                                }
                            })
                            .subscribe(new Action1<InfoByZip>() {
                                @Override
                                public void call(InfoByZip infoByZip) {
                                    // Logout is tested before hasError, so a response that both
                                    // asks for logout and carries an error goes to logoutUser.
                                    if (infoByZip != null && infoByZip.logoutUser()) {
                                        mEndRouteDialogView.showLoading(false);
                                        mEndRouteDialogView.logoutUser(infoByZip.getResult().getErrorMessage());
                                    } else if (infoByZip != null && !infoByZip.hasError()) {
                                        mEndRouteDialogView.showLoading(false);
                                        mEndRouteDialogView.onZipInfoReturned(infoByZip.getResult());
                                    } else if (infoByZip != null) {
                                        mEndRouteDialogView.showLoading(false);
                                        mEndRouteDialogView.showError(infoByZip.getResult().getErrorCode(),
                                                infoByZip.getResult().getErrorMessage());
                                    } else {
                                        // Reached only after onErrorReturn emitted null; the error
                                        // was already shown there, so only the indicator is
                                        // cleared.
                                        mEndRouteDialogView.showLoading(false);
                                    }
                                }
                            });
    }

    /**
     * Searches the address book near a coordinate. isNearbyForStart and isInitialPopulation are
     * not used in the query; they are passed back to onNearbyAddressReturned so the view knows
     * which field the result is for.
     */
    @Override
    public void getNearbyAddress(String latitude, String longitude, String searchRadius, String addressType, boolean isNearbyForStart, boolean isInitialPopulation) {
        mEndRouteDialogView.showLoading(true);

        // A non-empty latitude widens the radius to "50" when the company allows radius
        // changes. For example, latitude "40.1" with searchRadius "10" searches at "50". Null or
        // empty latitude keeps the caller's radius.
        String radius = (latitude != null && !latitude.isEmpty() && Session.CompanySettings.allowRadiusChange()) ? "50" : searchRadius;

        // The search key, limit and offset are fixed, so at most the first page of nearby matches
        // is requested.
        mSubscription = mFetchAddressesUsecase.getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, latitude, longitude, radius, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mEndRouteDialogView.showLoading(false);
                        mEndRouteDialogView.showError(throwable instanceof ConnectException ?
                                97 :
                                98, "Error connection to remote server");
                        return null;
                    }
                }).subscribe(new Action1<Addresses>() {
            @Override
            public void call(Addresses addresses) {
                // The indicator is cleared before branching, so a null item from the error handler
                // also ends loading without a second error.
                mEndRouteDialogView.showLoading(false);
                if (addresses != null && addresses.logoutUser()) {
                    mEndRouteDialogView.logoutUser(addresses.getResult().getErrorMessage());
                } else if (addresses != null && !addresses.hasError()) {
                    mEndRouteDialogView.onNearbyAddressReturned(addresses.getResult(), isNearbyForStart, isInitialPopulation);
                } else if (addresses != null && addresses.getResult() != null) {
                    mEndRouteDialogView.showError(addresses.getResult().getErrorCode(), addresses.getResult().getErrorMessage());
                    mEndRouteDialogView.showLoading(false);
                } else if (addresses != null) {
                    // Covers a non-null response whose getResult() is null, which the branches
                    // above cannot read an error code from.
                    mEndRouteDialogView.showError(99, "Server error");
                    mEndRouteDialogView.showLoading(false);
                }

            }
        });
    }

    /**
     * Sends the form parts in map to create a trip, with token and domain added as separate
     * request bodies read from the Session at call time.
     */
    public void createTripLogger(Map<String, RequestBody> map){
        mEndRouteDialogView.showLoading(true);
        mSubscription = mTripLoggerUseCase.createTripLogger(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CreatedTripResult>() {
                    @Override
                    public CreatedTripResult call(Throwable throwable) {
                        // The error handler does not clear loading itself; the subscriber does
                        // that when it receives the returned null.
                        mEndRouteDialogView.showError(throwable instanceof ConnectException ?
                                97 : 98,
                                "Input parameters are not valid");
                        return null;
                    }
                })
                .subscribe(new Action1<CreatedTripResult>() {
                    @Override
                    public void call(CreatedTripResult result) {
                        // Clearing loading first means the null from onErrorReturn falls through
                        // every branch with the indicator already off.
                        mEndRouteDialogView.showLoading(false);
                        if(result != null && result.logoutUser()){
                            mEndRouteDialogView.logoutUser(result.getResult().getErrorMessage());
                        } else if(result != null && !result.hasError()){
                            // On success, the message from the result's error-message field is
                            // passed to onTripCreated as the text to show.
                            mEndRouteDialogView.onTripCreated(result.getResult().getErrorMessage());
                        } else if(result != null && result.getResult() != null){
                            mEndRouteDialogView.showError(result.getResult().getErrorCode(), result.getResult().getErrorMessage());
                            mEndRouteDialogView.showLoading(false);
                        } else if (result != null) {
                            mEndRouteDialogView.showError(99, "Server error");
                            mEndRouteDialogView.showLoading(false);
                        }
                    }
                });


    }

    /**
     * Mirrors createTripLogger but calls the edit endpoint and reports success through
     * onTripEdited with the same error-message field.
     */
    public void editTripLogger(Map<String, RequestBody> map){
        mEndRouteDialogView.showLoading(true);
        // Token and domain are read from the Session again here, not taken from the values the use
        // case captured in the constructor.
        mSubscription = mTripLoggerUseCase.editTripLogger(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mEndRouteDialogView.showError(throwable instanceof ConnectException ?
                                97 : 98,
                                "Input parameters are not valid");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        mEndRouteDialogView.showLoading(false);
                        if(response != null && response.logoutUser()){
                            mEndRouteDialogView.logoutUser(response.getResult().getErrorMessage());
                        } else if(response != null && !response.hasError()){
                            mEndRouteDialogView.onTripEdited(response.getResult().getErrorMessage());
                        } else if(response != null && response.getResult() != null){
                            mEndRouteDialogView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                            mEndRouteDialogView.showLoading(false);
                        } else if (response != null) {
                            mEndRouteDialogView.showError(99, "Server error");
                            mEndRouteDialogView.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Asks the server whether a trip with these endpoints and date/time already exists and passes
     * the result to showCheckTripDialog.
     */
    public void checkTripLoggerDuplicate(String fromAddress, String fromCity, String fromState, String fromZip, String toAddress, String toCity, String toState, String toZip, String tripDateTime) {
        // Writes all nine arguments to the debug log under the tag "createTripLogger", joined with
        // no separators between the label and the previous value.
        Log.d("createTripLogger", "fromAddress = " + fromAddress + "fromCity = "+ fromCity + "fromState = "+ fromState + "fromZip = "+ fromZip+ "toAddress = "+ toAddress + "toCity = "+ toCity + "toState = "+ toState + "toZip = "+ toZip + "tripDate = "+ tripDateTime);

        mEndRouteDialogView.showLoading(true);
        mSubscription = mTripLoggerUseCase.checkTripLoggerDuplicate(
                fromAddress, fromCity, fromState, fromZip, toAddress, toCity, toState, toZip, tripDateTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CheckTripDuplicate>() {
                    @Override
                    public CheckTripDuplicate call(Throwable throwable) {
                        mEndRouteDialogView.showError(throwable instanceof ConnectException ?
                                97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<CheckTripDuplicate>() {
                    @Override
                    public void call(CheckTripDuplicate checkTripDuplicate) {
                        mEndRouteDialogView.showLoading(false);
                        if(checkTripDuplicate != null && checkTripDuplicate.logoutUser()){
                            mEndRouteDialogView.logoutUser(checkTripDuplicate.getResult().getErrorMessage());
                        } else if(checkTripDuplicate != null && !checkTripDuplicate.hasError()){
                            mEndRouteDialogView.showCheckTripDialog(checkTripDuplicate.getResult());
                        } else if((checkTripDuplicate != null ? checkTripDuplicate.getResult() : null) != null){
                            // The guard above ensures checkTripDuplicate and its result are
                            // non-null here.
                            mEndRouteDialogView.showError(checkTripDuplicate.getResult().getErrorCode(), checkTripDuplicate.getResult().getErrorMessage());
                        } else if (checkTripDuplicate != null) {
                            // Unlike create and edit, these error branches do not clear loading
                            // again, because the subscriber cleared it on entry.
                            mEndRouteDialogView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Loads an existing trip's details. The int flags, limit and offset are forwarded unchanged to
     * the use case, which decides how they shape the request.
     */
    public void getTripLoggerInfo(String id, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int withVisits, int limit, int offset){

        mEndRouteDialogView.showLoading(true);
        // Unlike the other subscribers, this one hides loading at the end rather than at the
        // start.
        mSubscription = mTripLoggerUseCase.getTripLoggerInfo(
                id, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, withVisits, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TripLoggerApiResponse>() {
                    @Override
                    public TripLoggerApiResponse call(Throwable throwable) {
                        mEndRouteDialogView.showError(throwable instanceof ConnectException ?
                                        97 : 98,
                                "Error connection to remote server");
                        // Loading is hidden here and again by the subscriber, which also receives
                        // the returned null.
                        mEndRouteDialogView.showLoading(false);
                        // Prints the stack trace in addition to showing the error code to the
                        // user.
                        throwable.printStackTrace();
                        return null;
                    }
                })
                .subscribe(new Action1<TripLoggerApiResponse>() {
                    @Override
                    public void call(TripLoggerApiResponse response) {

                        // Logout takes priority over every other outcome, as in the other
                        // handlers.
                        if(response != null && response.logoutUser()){
                            mEndRouteDialogView.logoutUser(response.getResult().getErrorMessage());
                            // Returning here skips the trailing showLoading(false), so the logout
                            // branch leaves the indicator as the error handler or earlier code
                            // left it.
                            return;
                        }
                        else if(response != null && !response.hasError()){
                            // The second argument is true when id is null or empty, telling the
                            // view the info is not for a specific saved trip.
                            mEndRouteDialogView.onTripLoggerInfo(response.getResult().getTripInfo(), TextUtils.isEmpty(id));
                            if(!TextUtils.isEmpty(response.getResult().getErrorMessage())){
                                // A non-empty message on a successful response is shown as well,
                                // with HTML markup removed through Html.fromHtml before display.
                                mEndRouteDialogView.showMessage(Html.fromHtml(response.getResult().getErrorMessage()).toString());
                            }
                        }
                        else if(response != null && response.getResult() != null){
                            mEndRouteDialogView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else if (response != null) {
                            mEndRouteDialogView.showError(99, "Server error");
                        }

                        // Runs for success, error and null items alike, so every path except
                        // logout ends with loading hidden.
                        mEndRouteDialogView.showLoading(false);
                    }
                });
    }



    /**
     * The four lifecycle callbacks required by the interface have empty bodies; the presenter's
     * state changes only through attachView and the request methods.
     */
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

    }

    /**
     * Must be called before any request method, since each one calls showLoading on this view
     * straight away.
     */
    @Override
    public void attachView(EndRouteDialogView view) {
        mEndRouteDialogView = view;
    }


}
