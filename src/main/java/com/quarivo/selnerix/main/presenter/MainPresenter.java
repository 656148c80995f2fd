/*
 * Drives the main screen: each public fetch method runs one SDK use-case request on the io
 * scheduler, switches to the Android main thread, and passes the outcome to the attached MainView.
 * Every request has the same shape. onErrorReturn turns a transport failure into a view error plus
 * a null item, and the subscriber then branches on that item into logout, success, server error or
 * nothing further. attachView must run before any fetch, since every callback calls mMainView, and
 * onStop cancels whatever subscription mSubscription holds at that moment.
 */
package com.quarivo.selnerix.main.presenter;

import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.main.view.MainView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressInfoUseCase;
import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.CheckInUsecase;
import selnerix.quarivo.com.sdk.domain.MessagesUsecase;
import selnerix.quarivo.com.sdk.domain.TrainingUsecase;
import selnerix.quarivo.com.sdk.domain.TripUsecase;
import selnerix.quarivo.com.sdk.model.checkin.CreateLocation;
import selnerix.quarivo.com.sdk.model.info.ApplicationInfo;
import selnerix.quarivo.com.sdk.model.info.MessageList;
import selnerix.quarivo.com.sdk.model.trip.TripCountInfo;

public class MainPresenter implements Presenter<MainView> {

    private static final String NO_SEARCH_KEY = "";
    private static int OFFSET_ = 0;
    private static int LIMIT_ = 50;
    private static int LIMIT_NEARBY = 2;
    private AddressUsecase mAddressUsecase;
    private AddressInfoUseCase mAddressInfoUseCase;
    private CheckInUsecase mCheckInUsecase;
    private MessagesUsecase mMessagesUsecase;
    private TripUsecase mTripsUsecase;
    private TrainingUsecase mTrainingUsecase;


    /**
     * Each assigning method overwrites this reference without cancelling the previous request, so
     * onStop can cancel only the most recently stored one.
     */
    private Subscription mSubscription;
    private MainView mMainView;

    /**
     * Session is queried here for the token and domain of all six use cases, so Session must
     * already hold them when the presenter is constructed.
     */
    public MainPresenter() {
        // init info use case
        mAddressInfoUseCase = new AddressInfoUseCase();
        mAddressInfoUseCase.setToken(Session.getToken());
        mAddressInfoUseCase.setDomain(Session.getDomain());

        // init address use case
        mAddressUsecase = new AddressUsecase();
        mAddressUsecase.setToken(Session.getToken());
        mAddressUsecase.setDomain(Session.getDomain());

        // init check in use case
        mCheckInUsecase = new CheckInUsecase();
        mCheckInUsecase.setToken(Session.getToken());
        mCheckInUsecase.setDomain(Session.getDomain());

        // init messages use case
        mMessagesUsecase = new MessagesUsecase();
        mMessagesUsecase.setToken(Session.getToken());
        mMessagesUsecase.setDomain(Session.getDomain());

        // init trip use case
        mTripsUsecase = new TripUsecase();
        mTripsUsecase.setToken(Session.getToken());
        mTripsUsecase.setDomain(Session.getDomain());

        // init training use case
        mTrainingUsecase = new TrainingUsecase();
        mTrainingUsecase.setToken(Session.getToken());
        mTrainingUsecase.setDomain(Session.getDomain());

    }

    @Override
    public void attachView(MainView view) {
        // Every callback uses this reference, and onStop does not clear it.
        mMainView = view;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // The null check covers onStop before any request has started, and the isUnsubscribed
        // check skips a request that has already ended. getAllMessageList never stores its
        // subscription, so it is not cancelled here.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Shows the loading indicator, then ends in one view outcome besides hiding it: logout, the
     * application info, or an error.
     */
    public void getApplicationInfo() {
        mMainView.showLoading(true);
        mSubscription =  mAddressInfoUseCase.getCheckApplicationInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ApplicationInfo>() {
                    @Override
                    public ApplicationInfo call(Throwable e) {
                        // Because observeOn comes before this handler, the error arrives on the
                        // main thread, so the view can be updated here. Returning null turns the
                        // failure into an ordinary item, and the subscriber's final branch then
                        // hides the indicator a second time.
                        mMainView.showLoading(false);
                        if (e instanceof ConnectException){
                            // A ConnectException maps to code 97 and any other throwable to 98,
                            // both with the same message.
                            mMainView.showError(97, "Error connection to remote server");
                        } else {
                            mMainView.showError(98, "Error connection to remote server");
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<ApplicationInfo>() {
                    @Override
                    public void call(ApplicationInfo applicationInfo) {

                        // The logout check runs before hasError, so a response flagged for logout
                        // is never shown as an ordinary error.
                        if ((applicationInfo != null) && (applicationInfo.logoutUser())) {
                            mMainView.showLoading(false);
                            mMainView.logoutUser(applicationInfo.getResult().getErrorMessage());
                        }
                        else if ((applicationInfo != null) && (!applicationInfo.hasError())){
                            mMainView.showLoading(false);
                            mMainView.showApplicationInfo(applicationInfo.getResult());
                        } else if (applicationInfo != null) {
                            mMainView.showLoading(false);
                            mMainView.showError(applicationInfo.getResult().getErrorCode(), applicationInfo.getResult().getErrorMessage());
                        } else {
                            // Reached for a null item, such as the one onErrorReturn returns after
                            // it has already reported the error.
                            mMainView.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Requests the global and company message lists together. zip waits for one item from each, so
     * the view gets index 0 for global and index 1 for company. No loading indicator is touched.
     */
    public void getAllMessageList() {
        Observable.zip(mMessagesUsecase.getGlobalMessageList(), mMessagesUsecase.getCompanyMessageList(), new Func2<MessageList, MessageList, MessageList[]>() {
            @Override
            public MessageList[] call(MessageList globalMessageList, MessageList companyMessageList) {
                return new MessageList[]{globalMessageList, companyMessageList};
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, MessageList[]>() {
                    @Override
                    public MessageList[] call(Throwable throwable) {
                        // A failure in either request replaces the whole pair with null, and that
                        // null goes straight to showMessageList, so the view must accept a null
                        // array.
                        return null;
                    }
                })
                .subscribe(new Action1<MessageList[]>() {
                    @Override
                    public void call(MessageList[] messageList) {
                        mMainView.showMessageList(messageList);
                    }
                });
    }

    /**
     * Sends the given parameters to create a quick check-in location. The indicator is not shown
     * here, but it is hidden on every outcome.
     */
    public void createQuickCheckInLocation(HashMap<String, String> params) {
        mSubscription = mCheckInUsecase.createQuickCheckInLocation(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, CreateLocation>() {
                    @Override
                    public CreateLocation call(Throwable e) {
                        mMainView.showLoading(false);
                        if (e instanceof ConnectException){
                            mMainView.showError(97, "Error connection to remote server");
                        } else {
                            mMainView.showError(98, "Error connection to remote server");
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<CreateLocation>() {
                    @Override
                    public void call(CreateLocation createLocation) {
                        // Hidden before any branching, so a null item from onErrorReturn also
                        // leaves the indicator off.
                        mMainView.showLoading(false);
                        // A null item, as returned after a transport error, matches none of these
                        // branches, so nothing more is shown.
                        if ((createLocation != null) && (createLocation.logoutUser())) {
                            mMainView.logoutUser(createLocation.getResult().getErrorMessage());
                        } else if ((createLocation != null) && (!createLocation.hasError())) {
                            mMainView.onQuickCheckInCreated(createLocation.getResult());
                        } else if ((createLocation != null) && (createLocation.getResult() != null)) {
                            // The result null check separates a server error with details from one
                            // without. A response with no result falls through to code 99 with a
                            // generic message.
                            mMainView.showError(createLocation.getResult().getErrorCode(), createLocation.getResult().getErrorMessage());
                        } else if (createLocation != null) {
                            mMainView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Uses the same error mapping as the check-in request, but makes no loading-indicator calls.
     * On success the whole TripCountInfo, not its result, goes to showInfoCount.
     */
    public void getTripCount() {
        mSubscription =  mTripsUsecase.getTripCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TripCountInfo>() {
                    @Override
                    public TripCountInfo call(Throwable e) {
                        if (e instanceof ConnectException){
                            mMainView.showError(97, "Error connection to remote server");
                        } else {
                            mMainView.showError(98, "Error connection to remote server");
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<TripCountInfo>() {
                    @Override
                    public void call(TripCountInfo tripCountInfo) {
                        if ((tripCountInfo != null) && (tripCountInfo.logoutUser())) {
                            mMainView.logoutUser(tripCountInfo.getResult().getErrorMessage());
                        }
                        else if ((tripCountInfo != null) && (!tripCountInfo.hasError())){
                            mMainView.showInfoCount(tripCountInfo);
                        } else if ((tripCountInfo != null) && (tripCountInfo.getResult() != null)){
                            mMainView.showError(tripCountInfo.getResult().getErrorCode(), tripCountInfo.getResult().getErrorMessage());
                        } else if (tripCountInfo != null) {
                            mMainView.showError(99, "Server error");
                        }
                    }
                });
    }

    public void checkPlaylist() {
        // Errors are printed to the stack trace and always reported as code 98, with no separate
        // ConnectException case.
        mSubscription = mTrainingUsecase.getCheckPlaylist()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                            e.printStackTrace();
                            mMainView.showLoading(false);
                            mMainView.showError(98, "Error connection to remote server");
                    return null;
                })
                .subscribe(apps -> {
                    // Keeps the same logout, success, error, null order as getApplicationInfo, and
                    // sends the playlist from getResult() to onTrainingPlaylistLoaded.
                    if ((apps != null) && (apps.logoutUser())) {
                        mMainView.showLoading(false);
                        mMainView.logoutUser(apps.getResult().getErrorMessage());
                    }
                    else if ((apps != null) && (!apps.hasError())) {
                        mMainView.showLoading(false);
                        mMainView.onTrainingPlaylistLoaded(apps.getResult());
                    } else if (apps != null){
                            mMainView.showLoading(false);
                            mMainView.showError(apps.getResult().getErrorCode(),apps.getResult().getErrorMessage());
                        } else {
                            mMainView.showLoading(false);
                        }
                });
    }
}
