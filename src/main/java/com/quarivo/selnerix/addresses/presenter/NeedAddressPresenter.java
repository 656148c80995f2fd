/*
 * Drives a NeedAddressView through several steps: confirming an email and password, confirming or
 * changing a home or work address, validating an address, and looking up details by zip code.
 * Credential and address updates go through a UserUsecase, while validation and zip lookup go
 * through an AddressUsecase; both get the Session domain and token at construction. Each method
 * shows loading, runs its request on an IO thread and observes it on the main thread. It then
 * stores the request in the one shared addressesSubscription, which onStop cancels. Responses are
 * split into logout, success and error cases, and thrown errors become code 97 for a
 * ConnectException and 98 otherwise.
 */
package com.quarivo.selnerix.addresses.presenter;

import com.quarivo.selnerix.addresses.view.NeedAddressView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.domain.UserUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidate;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;

public class NeedAddressPresenter implements Presenter<NeedAddressView> {

    /**
     * Shared by every request method. Each one overwrites it without cancelling the previous
     * request, so onStop cancels only whichever request started last.
     */
    private Subscription addressesSubscription;
    /**
     * Set by attachView and used right away by each request method, so a view must be attached
     * before any request starts.
     */
    private NeedAddressView mAddressDetailView;
    /**
     * Serves the email and password confirmation and the four home and work address confirm and
     * change calls.
     */
    private UserUsecase usecase;
    /**
     * Serves address validation and the zip code lookup.
     */
    private AddressUsecase mFetchAddressesUsecase;


    /**
     * Both usecases receive the domain and token that Session holds at this moment; neither is set
     * again later in this class.
     */
    public NeedAddressPresenter(){
        usecase = new UserUsecase();
        usecase.setDomain(Session.getDomain());
        usecase.setToken(Session.getToken());
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());
    }


    @Override
    public void onStart() {}

    @Override
    public void onStop() {
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {
    }

    /**
     * Sends the email and password for confirmation. Success reaches the view as onAddressSaved,
     * the same callback the address methods use.
     */
    public void confirmEmailPassword(String email, String password) {

        mAddressDetailView.showLoading(true);

        addressesSubscription = usecase.confirmEmailPassword(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    // This handler follows observeOn, so it runs on the main thread and can update
                    // the view. Returning null turns the failure into a null item, which the
                    // subscriber below matches to no branch, since loading is already hidden and
                    // the error already shown.
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        // Logout is tested before hasError, so a logout response is never shown as
                        // an ordinary error. The message comes from getResult().
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);
                            String message = response.getResult().getErrorMessage();

                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();
                        } else if(response != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Confirms the home address. All eight values go to the UserUsecase unchanged and in the same
     * order, and success reaches the view as onAddressSaved.
     */
    public void confirmHomeAddress(String address, String city, String state, String zip, String accuracy,
                                   String userModified, String latitude, String longitude){
        mAddressDetailView.showLoading(true);

        addressesSubscription = usecase.confirmHomeAddress(address, city, state, zip, accuracy,
                userModified, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);
                            String message = response.getResult().getErrorMessage();

                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();
                        } else if(response != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as confirmHomeAddress, but it calls confirmWorkAddress on the usecase.
     */
    public void confirmWorkAddress(String address, String city, String state, String zip, String accuracy,
                                   String userModified, String latitude, String longitude){

        mAddressDetailView.showLoading(true);

        addressesSubscription = usecase.confirmWorkAddress(address, city, state, zip, accuracy,
                userModified, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);
                            String message = response.getResult().getErrorMessage();

                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();
                        } else if(response != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as the confirm methods, but it calls changeHomeAddress. The view gets
     * onAddressSaved here too, so it cannot tell a change from a confirmation by the callback
     * alone.
     */
    public void changeHomeAddress(String address, String city, String state, String zip, String accuracy,
                                   String userModified, String latitude, String longitude){
        mAddressDetailView.showLoading(true);

        addressesSubscription = usecase.changeHomeAddress(address, city, state, zip, accuracy,
                userModified, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        // For example, a ConnectException yields showError(97, "Error connection
                        // to remote server"), and any other throwable yields code 98 with the same
                        // message.
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);
                            String message = response.getResult().getErrorMessage();

                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();
                        } else if(response != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Work-address counterpart of changeHomeAddress, with the same response handling.
     */
    public void changeWorkAddress(String address, String city, String state, String zip, String accuracy,
                                   String userModified, String latitude, String longitude){

        mAddressDetailView.showLoading(true);

        addressesSubscription = usecase.changeWorkAddress(address, city, state, zip, accuracy,
                userModified, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse response) {
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);
                            String message = response.getResult().getErrorMessage();

                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();
                        } else if(response != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the four address fields to the usecase's googleValidate and reports the outcome
     * through onGoogleValidateAddress.
     */
    public void validateGoogleAddress(String address1, String city, String state, String zipcode){

        mAddressDetailView.showLoading(true);

        addressesSubscription = mFetchAddressesUsecase.googleValidate(address1, city, state, zipcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, GoogleAddressValidate>() {
                    @Override
                    public GoogleAddressValidate call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<GoogleAddressValidate>() {
                    @Override
                    public void call(GoogleAddressValidate response) {
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);
                            String message = response.getResult().getErrorMessage();

                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onGoogleValidateAddress(response.getResult());
                        } else if(response != null) {
                            // On an error response the view still receives the result through
                            // onGoogleValidateAddress, before the error is shown. This lets it use
                            // whatever the validation returned even when it reports a failure.
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onGoogleValidateAddress(response.getResult());
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else{
                            // A null item, such as the one onErrorReturn yields after a failure,
                            // only hides loading here; no error is shown from this branch.
                            mAddressDetailView.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Looks up details for one zip code and hands the result to onZipInfoReturned. Responses are
     * handled as in validateGoogleAddress, except that an error response does not pass its result
     * to the view.
     */
    public void getInfoByZip(String zipcode){
        mAddressDetailView.showLoading(true);
        addressesSubscription = mFetchAddressesUsecase.getInfoByZip(zipcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressDetailView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip response) {
                        if(response != null && response.logoutUser()){
                            mAddressDetailView.showLoading(false);

                            String message = response.getResult().getErrorMessage();
                            mAddressDetailView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onZipInfoReturned(response.getResult());
                        } else if(response != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else{
                            mAddressDetailView.showLoading(false);
                        }
                    }
                });
    }

    /**
     * Must be called before any request method, since each of them calls the stored view right
     * away.
     */
    @Override
    public void attachView(NeedAddressView view) {
        mAddressDetailView = view;
    }
}
