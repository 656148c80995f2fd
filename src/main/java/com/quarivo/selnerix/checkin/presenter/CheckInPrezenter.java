/*
 * Drives the check-in screen by running trip, check-in and message requests through three SDK
 * usecases and reporting each outcome to the attached CheckInView. Each request method subscribes
 * on the IO scheduler and observes on the Android main thread. Any thrown error becomes a 97 or 98
 * error on the view plus a null emission, and the subscriber then sorts the response into logout,
 * success or error callbacks. All of them except the delete path first show the loading indicator.
 * Every request stores its Subscription in one shared field, and attachView has to run before any
 * request because every callback dereferences the view.
 */
package com.quarivo.selnerix.checkin.presenter;

import com.quarivo.selnerix.checkin.view.CheckInView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;
import com.quarivo.selnerix.util.RequestUtil;

import java.net.ConnectException;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.domain.MessagesUsecase;
import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.info.MessageList;
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate;
import selnerix.quarivo.com.sdk.model.trip.TripInformation;
import selnerix.quarivo.com.sdk.model.trip.Trips;

public class CheckInPrezenter implements Presenter<CheckInView> {
    /**
     * Passed by deleteTrips as the action argument of the check-in list call.
     */
    private static final String ACTION_DELETE = "delete";
    /**
     * Holds only the most recently started request; each request method overwrites it without
     * cancelling the previous one, and onStop cancels whatever it holds at that moment.
     */
    private Subscription mSubscription;

    private CheckInUsecase mCheckinUsecase;
    private TripUsecase tripUsecase;
    private MessagesUsecase mMessagesUsecase;

    private CheckInView mCheckInView;

    /**
     * Token and domain are read from Session once, here at construction, and set on all three
     * usecases.
     */
    public CheckInPrezenter() {
        mCheckinUsecase = new CheckInUsecase();
        mCheckinUsecase.setDomain(Session.getDomain());
        mCheckinUsecase.setToken(Session.getToken());

        tripUsecase = new TripUsecase();
        tripUsecase.setDomain(Session.getDomain());
        tripUsecase.setToken(Session.getToken());

        mMessagesUsecase = new MessagesUsecase();
        mMessagesUsecase.setToken(Session.getToken());
        mMessagesUsecase.setDomain(Session.getDomain());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // A null field means no request was ever started, and the isUnsubscribed check skips a
        // subscription that has already finished or been cancelled.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate() {

    }

    /**
     * Loads one trip for check-in: success goes to showCheckInTrip, a logout response to
     * logoutUser, and failures to showError. For example, a SocketTimeoutException is not a
     * ConnectException, so the view gets code 98; the null emission then hides the loading
     * indicator and matches no branch.
     */
    public void getTripInfo(String tripId, int withCustomFields, int withAdvancedCustomFields,
                            int withReferences, int withProjectCodes, int withJobCostings, int limit,
                            int offset) {
        mCheckInView.showLoading(true);

        // The arguments are passed through in this order; limit and offset page the results.
        mSubscription = mCheckinUsecase.getTripInfoCheckIn(tripId,
                withCustomFields, withAdvancedCustomFields, withReferences, withProjectCodes,
                withJobCostings, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TripInformation>() {
                    @Override
                    public TripInformation call(Throwable throwable) {
                        // Because onErrorReturn sits after observeOn, this handler runs on the
                        // main thread and can call the view directly.
                        throwable.printStackTrace();
                        // 97: no connection, 98: any other request failure
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        // Returning null turns the failure into a normal emission. The subscriber
                        // still runs and hides the loading state, and shows no second error.
                        return null;
                    }
                })
                .subscribe(new Action1<TripInformation>() {
                    @Override
                    public void call(TripInformation tripInformation) {
                        // Loading is hidden first, so every later branch, logout included, leaves
                        // the indicator off.
                        mCheckInView.showLoading(false);
                        // The logout check runs before hasError, so a response that asks for
                        // logout never reaches showError.
                        if (tripInformation != null && tripInformation.logoutUser()) {
                            mCheckInView.logoutUser(tripInformation.getResult().getErrorMessage());
                            return;
                        }

                        if (tripInformation != null && !tripInformation.hasError()) {
                            mCheckInView.showCheckInTrip(tripInformation.getResult());
                        } else if (tripInformation != null && tripInformation.getResult() != null) {
                            // A server-reported error keeps its own code and message; the values
                            // 97 to 99 are supplied only by this presenter.
                            mCheckInView.showError(tripInformation.getResult().getErrorCode(),
                                    tripInformation.getResult().getErrorMessage());
                        } else if (tripInformation != null) {
                            // 99 covers a response without a result to read an error code from.
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Asks the trip usecase whether a trip with the same from and to address parts and date
     * exists, and hands a successful answer to showCheckTripDialog. Logout and the 97, 98 and 99
     * error cases are handled in the same order as in getTripInfo, but this error handler prints
     * no stack trace.
     */
    public void checkTripDuplicate(String fromAddress, String fromCity, String fromState,
                                   String fromZip, String toAddress, String toCity,
                                   String toState, String toZip, String tripDate) {
        mCheckInView.showLoading(true);

        mSubscription = tripUsecase.checkTripDuplicate(fromAddress, fromCity, fromState, fromZip, toAddress, toCity,
                toState, toZip, tripDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CheckTripDuplicate>() {
                    @Override
                    public CheckTripDuplicate call(Throwable throwable) {
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<CheckTripDuplicate>() {
                    @Override
                    public void call(CheckTripDuplicate checkTripDuplicate) {
                        mCheckInView.showLoading(false);

                        if (checkTripDuplicate != null && checkTripDuplicate.logoutUser()) {
                            mCheckInView.logoutUser(checkTripDuplicate.getResult().getErrorMessage());
                            return;
                        }

                        if (checkTripDuplicate != null && !checkTripDuplicate.hasError()) {
                            mCheckInView.showCheckTripDialog(checkTripDuplicate.getResult());
                        } else if (checkTripDuplicate != null && checkTripDuplicate.getResult() != null) {
                            mCheckInView.showError(checkTripDuplicate.getResult().getErrorCode(),
                                    checkTripDuplicate.getResult().getErrorMessage());
                        } else if (checkTripDuplicate != null) {
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Token and domain are read from Session at call time and wrapped as request bodies by
     * RequestUtil; they are sent alongside the caller's map of parts.
     */
    public void createTrip(Map<String, RequestBody> map) {
        mCheckInView.showLoading(true);

        mSubscription = tripUsecase.createTripNew(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        mCheckInView.showLoading(false);
                        if (resultResponse != null && resultResponse.logoutUser()) {
                            mCheckInView.logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        }

                        if (resultResponse != null && !resultResponse.hasError()) {
                            // On success, onTripCreated receives the text of the result's
                            // error-message field.
                            mCheckInView.onTripCreated(resultResponse.getResult().getErrorMessage());
                        } else if (resultResponse != null && resultResponse.getResult() != null) {
                            mCheckInView.showError(resultResponse.getResult().getErrorCode(),
                                    resultResponse.getResult().getErrorMessage());
                        } else if (resultResponse != null) {
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Sends check-in edits the way createTrip sends a new trip, but through the check-in usecase;
     * on success, checkInUpdated receives the result's error-message text.
     */
    public void editCheckInTrip(Map<String, RequestBody> map) {
        mCheckInView.showLoading(true);

        mSubscription = mCheckinUsecase.editTripCheckIn(RequestUtil.stringToRequestBody(Session.getToken()),
                RequestUtil.stringToRequestBody(Session.getDomain()), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        mCheckInView.showLoading(false);
                        if (resultResponse != null && resultResponse.logoutUser()) {
                            mCheckInView.logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        }

                        if (resultResponse != null && !resultResponse.hasError()) {
                            mCheckInView.checkInUpdated(resultResponse.getResult().getErrorMessage());
                        } else if (resultResponse != null && resultResponse.getResult() != null) {
                            mCheckInView.showError(resultResponse.getResult().getErrorCode(),
                                    resultResponse.getResult().getErrorMessage());
                        } else if (resultResponse != null) {
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Used by deleteTrips. Unlike the other requests it never changes the loading indicator, and a
     * successful response only triggers checkInSubmitted, leaving the returned Trips content
     * unused.
     */
    private void getCheckInList(int limit, int offset, String action, String tripIds) {
        mSubscription = mCheckinUsecase.getCheckInList(limit, offset, action, tripIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Trips>() {
                    @Override
                    public Trips call(Throwable throwable) {
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Trips>() {
                    @Override
                    public void call(Trips trips) {
                        if (trips != null && trips.logoutUser()) {
                            mCheckInView.logoutUser(trips.getResult().getErrorMessage());
                            return;
                        }

                        if (trips != null && !trips.hasError()) {
                            mCheckInView.checkInSubmitted();
                        } else if (trips != null && trips.getResult() != null) {
                            mCheckInView.showError(trips.getResult().getErrorCode(),
                                    trips.getResult().getErrorMessage());
                        } else if (trips != null) {
                            mCheckInView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void deleteTrips(int limit, int offset, String tripIds) {
        // Reuses the list call with the delete action; limit, offset and tripIds are forwarded unchanged.
        getCheckInList(limit, offset, ACTION_DELETE, tripIds);
    }

    /**
     * Fetches company messages and passes the trip messages of the result to showMessages. Its
     * subscriber checks only for null, so there is no logout branch and no server error-code
     * branch.
     */
    public void getMessages() {
        mCheckInView.showLoading(true);

        mSubscription = mMessagesUsecase.getCompanyMessageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, MessageList>() {
                    @Override
                    public MessageList call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Loading is hidden here and again in the subscriber, which still runs on
                        // the null emission, so a failure calls showLoading(false) twice.
                        mCheckInView.showLoading(false);
                        mCheckInView.showError(throwable instanceof ConnectException ? 97 : 98,
                                "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<MessageList>() {
                    @Override
                    public void call(MessageList messageList) {
                        mCheckInView.showLoading(false);
                        if (messageList != null)
                            mCheckInView.showMessages(messageList.getResult().getCompanyMessagesTrip());
                    }
                });
    }

    /**
     * Must be called before any request method. The view is kept until it is replaced, and nothing
     * in this presenter clears it.
     */
    @Override
    public void attachView(CheckInView view) {
        mCheckInView = view;
    }
}
