/*
 * Drives the trip-creation screen. It can load an existing trip, create a trip or a check-in trip
 * from multipart fields, check for duplicate trips, look up zip and nearby-address data, delete
 * check-ins and quick captures, and load company messages. Each request shows loading on the
 * attached TripCreateView and runs a use-case Observable on the io scheduler, observed on the
 * Android main thread. A throwable becomes a reported error plus a null value, and the subscriber
 * then sorts the response into a logout, an error or a success callback. The four use cases get
 * the Session token and domain in the constructor, all requests share one subscription that onStop
 * cancels, and attachView must run first.
 */
package com.quarivo.selnerix.trip.presenter;

import android.util.Log;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.trip.view.TripCreateView;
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
import selnerix.quarivo.com.sdk.domain.MessagesUsecase;
import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.checkin.QuickCheckInList;
import selnerix.quarivo.com.sdk.model.info.MessageList;
import selnerix.quarivo.com.sdk.model.search.Addresses;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.Trips;

public class TripCreatePrezenter implements TripPresenterInterface<TripCreateView> {
    private static final String TAG = TripCreatePrezenter.class.getSimpleName();

    private static final String NO_SEARCH_KEY = "";
    /**
     * Action string sent by deleteCheckIn through getCheckInList and by deleteQuickCapture through
     * callQuickCheckInList.
     */
    private static final String ACTION_DELETE = "delete";

    /**
     * LIMIT_NEARBY and OFFSET_ are passed as the limit and offset arguments of getAddressBook, so
     * each nearby lookup asks for two entries starting at 0.
     */
    private static int LIMIT_NEARBY = 2;
    private static int OFFSET_ = 0;

    private TripCreateView tripCreateView;
    private TripUsecase tripUsecase;
    private CheckInUsecase checkInUsecase;
    private AddressUsecase mAddressUsecase;
    private MessagesUsecase mMessagesUsecase;
    /**
     * Shared by every request method. Each call overwrites it, so onStop cancels only the most
     * recently started request.
     */
    private Subscription subscription;


    /**
     * The Session token and domain are read once here and set on each of the four use cases.
     * createTrip and createCheckInTrip also read Session again at call time to build their token
     * and domain request bodies.
     */
    public TripCreatePrezenter() {
        tripUsecase = new TripUsecase();
        tripUsecase.setDomain(Session.getDomain());
        tripUsecase.setToken(Session.getToken());

        checkInUsecase = new CheckInUsecase();
        checkInUsecase.setDomain(Session.getDomain());
        checkInUsecase.setToken(Session.getToken());

        mAddressUsecase = new AddressUsecase();
        mAddressUsecase.setToken(Session.getToken());
        mAddressUsecase.setDomain(Session.getDomain());

        mMessagesUsecase = new MessagesUsecase();
        mMessagesUsecase.setToken(Session.getToken());
        mMessagesUsecase.setDomain(Session.getDomain());
    }

    @Override
    public void attachView(TripCreateView tripCreateView) {
        this.tripCreateView = tripCreateView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
        // The field is null until the first request, so onStop before any call does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The with-flags, limit and offset are forwarded unchanged to TripUsecase.getTripInfo, and on
     * success getResult() is handed to showTripCreate.
     */
    public void getTripInfo(String tripId, int withCustomFields, int withAdvancedCustomFields, int withReferences, int withProjectCodes, int withJobCostings, int limit, int offset) {
        tripCreateView.showLoading(true);

        subscription = tripUsecase.getTripInfo(tripId, withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes, withJobCostings, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    // 97 marks a ConnectException and 98 any other failure. The null returned
                    // below goes on to the subscriber, which only hides loading.
                    tripCreateView.showError((throwable instanceof ConnectException)
                            ? 97 : 98, "Error connection to remote server");
                    return null;
                })
                .subscribe(information -> {
                    // Loading is hidden before the checks, so every outcome clears it, including
                    // the null that onErrorReturn emits after a failure.
                    tripCreateView.showLoading(false);
                    // Logout is tested before hasError, so a logout response never reaches
                    // showError.
                    if (information != null && information.logoutUser()) {
                        tripCreateView.logoutUser(information.getResult().getErrorMessage());
                    } else if (information == null || information.hasError()) {
                        // For a null value the error was already shown by onErrorReturn, so
                        // nothing more is shown here. A non-null error response without a result
                        // body falls back to code 99.
                        if (information != null && information.getResult() != null)
                            tripCreateView.showError(information.getResult().getErrorCode(), information.getResult().getErrorMessage());
                        else if (information != null)
                            tripCreateView.showError(99, "Server error");
                    } else {
                        tripCreateView.showTripCreate(information.getResult());
                    }
                });
    }

    /**
     * Sends the trip form as multipart parts. RequestUtil turns the Session token and domain into
     * RequestBody values, which travel next to the caller's map of fields.
     */
    public void createTrip(Map<String, RequestBody> hashMap) {
        tripCreateView.showLoading(true);
        subscription = tripUsecase.createTripNew(RequestUtil.stringToRequestBody(Session.getToken()), RequestUtil.stringToRequestBody(Session.getDomain()), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        // 97 for a ConnectException, 98 for anything else. Loading stays visible
                        // here and is hidden by the subscriber when the null arrives.
                        tripCreateView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        tripCreateView.showLoading(false);
                        if (resultResponse != null && resultResponse.logoutUser()) {
                            tripCreateView.logoutUser(resultResponse.getResult().getErrorMessage());
                        } else if (resultResponse == null || resultResponse.hasError()) {
                            if (resultResponse != null && resultResponse.getResult() != null)
                                tripCreateView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                            else if (resultResponse != null)
                                tripCreateView.showError(99, "Server error");
                        } else {
                            // The success message is read from the result's error-message field,
                            // the same field that carries failure text.
                            tripCreateView.onTripCreated(resultResponse.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * All nine strings are passed through unchanged to TripUsecase.checkTripDuplicate, and a
     * response without error flags goes to showCheckTripDialog.
     */
    public void checkTripDuplicate(String fromAddress, String fromCity, String fromState, String fromZip, String toAddress, String toCity, String toState, String toZip, String tripDate) {
        tripCreateView.showLoading(true);
        subscription = tripUsecase.checkTripDuplicate(fromAddress, fromCity, fromState, fromZip, toAddress, toCity, toState, toZip, tripDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CheckTripDuplicate>() {
                    @Override
                    public CheckTripDuplicate call(Throwable throwable) {
                        tripCreateView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<CheckTripDuplicate>() {
                    @Override
                    public void call(CheckTripDuplicate checkTripDuplicate) {
                        tripCreateView.showLoading(false);
                        // Sorted the same way as in getTripInfo: logout first, then error (with 99
                        // when the result body is missing), then success.
                        if (checkTripDuplicate != null && checkTripDuplicate.logoutUser()) {
                            tripCreateView.logoutUser(checkTripDuplicate.getResult().getErrorMessage());
                        } else if (checkTripDuplicate == null || checkTripDuplicate.hasError()) {
                            if (checkTripDuplicate != null && checkTripDuplicate.getResult() != null)
                                tripCreateView.showError(checkTripDuplicate.getResult().getErrorCode(), checkTripDuplicate.getResult().getErrorMessage());
                            else if (checkTripDuplicate != null)
                                tripCreateView.showError(99, "Server error");
                        } else {
                            tripCreateView.showCheckTripDialog(checkTripDuplicate.getResult());
                        }
                    }
                });
    }

    /**
     * Follows the same flow as createTrip but goes through CheckInUsecase.createTripCheckIn, and
     * success reaches onCheckInTripCreated with the result's message text.
     */
    public void createCheckInTrip(Map<String, RequestBody> hashMap) {
        tripCreateView.showLoading(true);
        subscription = checkInUsecase.createTripCheckIn(RequestUtil.stringToRequestBody(Session.getToken()), RequestUtil.stringToRequestBody(Session.getDomain()), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        tripCreateView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        tripCreateView.showLoading(false);
                        if (resultResponse != null && resultResponse.logoutUser()) {
                            tripCreateView.logoutUser(resultResponse.getResult().getErrorMessage());
                        } else if (resultResponse == null || resultResponse.hasError()) {
                            if (resultResponse != null && resultResponse.getResult() != null)
                                tripCreateView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                            else if (resultResponse != null)
                                tripCreateView.showError(99, "Server error");

                        } else {
                            tripCreateView.onCheckInTripCreated(resultResponse.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Part of TripPresenterInterface. Unlike most calls here, loading is hidden inside
     * onErrorReturn and then again in every subscriber branch.
     */
    @Override
    public void getInfoByZip(String zip) {
        tripCreateView.showLoading(true);
        subscription = mAddressUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        tripCreateView.showLoading(false);
                        tripCreateView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip zip) {
                        // Each branch hides loading itself before its view callback, rather than
                        // one call after the checks.
                        if (zip != null && zip.logoutUser()) {
                            tripCreateView.showLoading(false);
                            tripCreateView.logoutUser(zip.getResult().getErrorMessage());
                        } else if (zip == null || zip.hasError()) {
                            // A null zip means onErrorReturn has already shown the error, so only
                            // loading is hidden.
                            if (zip != null) {
                                tripCreateView.showLoading(false);
                                if (zip.getResult() != null)
                                    tripCreateView.showError(zip.getResult().getErrorCode(), zip.getResult().getErrorMessage());
                                else
                                    tripCreateView.showError(99, "Server error");
                            } else
                                tripCreateView.showLoading(false);
                        } else {
                            tripCreateView.showLoading(false);
                            // The zip lookup result goes to the view only when neither the logout
                            // nor the error flag is set.
                            tripCreateView.onZipInfoReturned(zip.getResult());
                        }
                    }
                });
    }

    /**
     * Shared helper for check-in actions. Limit, offset, action and ids are forwarded to
     * CheckInUsecase.getCheckInList, and any response without logout or error flags only triggers
     * checkInSubmitted, whatever list it holds.
     */
    private void getCheckInList(int limit, int offset, String action, String checkInIds) {
        tripCreateView.showLoading(true);
        subscription = checkInUsecase.getCheckInList(limit, offset, action, checkInIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Trips>() {
                    @Override
                    public Trips call(Throwable throwable) {
                        tripCreateView.showError((throwable instanceof ConnectException)
                                ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Trips>() {
                    @Override
                    public void call(Trips trips) {
                        if (trips != null && trips.logoutUser()) {
                            tripCreateView.logoutUser(trips.getResult().getErrorMessage());
                        } else if (trips == null || trips.hasError()) {
                            if (trips != null && trips.getResult() != null)
                                tripCreateView.showError(trips.getResult().getErrorCode(), trips.getResult().getErrorMessage());
                            else if (trips != null)
                                tripCreateView.showError(99, "Server error");
                        } else {
                            tripCreateView.checkInSubmitted();
                        }
                        // Placed after the branches so that loading is also cleared for the null
                        // that follows a failure.
                        tripCreateView.showLoading(false);
                    }
                });
    }

    public void deleteCheckIn(String checkInIds) {
        // Sends ACTION_DELETE with a limit of 30 and an offset of 0, passing checkInIds as given.
        getCheckInList(30, 0, ACTION_DELETE, checkInIds);
    }

    /**
     * Forwards the action, location id and date to getQuickCheckInLocationList, and success is
     * reported through onQuickCaptureDeleted.
     */
    private void callQuickCheckInList(String action, String locationId, String date) {
        tripCreateView.showLoading(true);
        subscription = checkInUsecase.getQuickCheckInLocationList(action, locationId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, QuickCheckInList>() {
                    @Override
                    public QuickCheckInList call(Throwable throwable) {
                        tripCreateView.showLoading(false);
                        // Every throwable is reported as 98 here, a ConnectException included.
                        tripCreateView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<QuickCheckInList>() {
                    @Override
                    public void call(QuickCheckInList trips) {
                        tripCreateView.showLoading(false);
                        if (trips != null && trips.logoutUser()) {
                            tripCreateView.logoutUser(trips.getResult().getErrorMessage());
                        } else if (trips == null || trips.hasError()) {
                            if (trips != null && trips.getResult() != null)
                                tripCreateView.showError(trips.getResult().getErrorCode(), trips.getResult().getErrorMessage());
                            else if (trips != null)
                                tripCreateView.showError(99, "Server error");
                        } else {
                            tripCreateView.onQuickCaptureDeleted(trips.getResult());
                        }
                    }
                });
    }

    /**
     * Deletes the quick capture identified by location id and date. Success goes to
     * onQuickCaptureDeleted.
     */
    public void deleteQuickCapture(String locationId, String date) {
        callQuickCheckInList(ACTION_DELETE, locationId, date);
    }


    /**
     * isStart and onCreateCall play no part in the request; they are logged and travel back
     * unchanged with the result to onNearbyAddressReturned.
     */
    @Override
    public void getNearbyAddress(String latitude, String longitude, String radius, String addressType, boolean isStart, boolean onCreateCall) {
        Log.d(TAG, "##getNearbyAddress: " + isStart);
        tripCreateView.showLoading(true);
        // The helper passes (lat, lon, radius, addressType): with a non-empty address type and
        // company settings that allow radius changes, the caller's radius is replaced by "50". A
        // null or empty address type keeps the caller's radius.
        if (addressType != null && !addressType.isEmpty() && Session.CompanySettings.allowRadiusChange())
            radius = "50";
        // NO_SEARCH_KEY fills the search key, while the position marks the centre of the search.
        subscription = mAddressUsecase.getAddressBook(NO_SEARCH_KEY, LIMIT_NEARBY, OFFSET_, latitude, longitude, radius, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        tripCreateView.showLoading(false);
                        // Every throwable maps to 98 here, and loading is hidden both here and
                        // again in the subscriber.
                        tripCreateView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addresses) {
                        tripCreateView.showLoading(false);
                        if (addresses != null && addresses.logoutUser()) {
                            tripCreateView.logoutUser(addresses.getResult().getErrorMessage());
                        } else if (addresses == null || addresses.hasError()) {
                            if (addresses != null && addresses.getResult() != null)
                                tripCreateView.showError(addresses.getResult().getErrorCode(), addresses.getResult().getErrorMessage());
                            else if (addresses != null)
                                tripCreateView.showError(99, "Server error");

                        } else {
                            // The returned addresses and both caller flags go to the view only
                            // when the response has neither a logout nor an error flag.
                            tripCreateView.onNearbyAddressReturned(addresses.getResult(), isStart, onCreateCall);
                        }
                    }
                });
    }

    /**
     * Passes the company trip messages from a non-null response to showMessages. Unlike the other
     * calls, it checks no logout or error flags, and a null value only hides loading.
     */
    public void getMessages() {
        tripCreateView.showLoading(true);
        subscription = mMessagesUsecase.getCompanyMessageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, MessageList>() {
                    @Override
                    public MessageList call(Throwable throwable) {
                        throwable.printStackTrace();
                        tripCreateView.showLoading(false);
                        tripCreateView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<MessageList>() {
                    @Override
                    public void call(MessageList resultList) {
                        tripCreateView.showLoading(false);
                        // A null here only follows onErrorReturn, which has already shown code 98.
                        if (resultList != null) {
                            tripCreateView.showMessages(resultList.getResult().getCompanyMessagesTrip());

                        }
                    }
                });
    }

}
