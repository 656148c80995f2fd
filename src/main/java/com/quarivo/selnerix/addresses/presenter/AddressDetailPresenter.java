/*
 * Runs address detail requests for an AddressesDetailView: fetch, create, update, delete, address
 * validation and lookup by zip. Each method shows the loading state, runs a use case Observable on
 * the io scheduler and handles the result on the Android main thread. A failure is reported
 * through an error code and then turned into a null result by onErrorReturn. Every subscriber
 * therefore checks for null first, then for a logout flag, then for a server error, before passing
 * success data to the view. attachView must be called before any request, and all requests share
 * one subscription field that onStop cancels.
 */
package com.quarivo.selnerix.addresses.presenter;

import com.quarivo.selnerix.addresses.view.AddressesDetailView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.address.AddressInfo;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidate;
import selnerix.quarivo.com.sdk.model.address.InfoByZip;
import selnerix.quarivo.com.sdk.model.search.Addresses;

public class AddressDetailPresenter implements Presenter<AddressesDetailView> {

    /**
     * Set only by attachView; each request method uses it at once, so calling one before
     * attachView throws.
     */
    private AddressesDetailView mAddressDetailView;
    private AddressUsecase mFetchAddressesUsecase;
    /**
     * Each request overwrites this, so onStop unsubscribes only the most recently started request.
     */
    private Subscription addressesSubscription;


    /**
     * Domain and token are copied from Session once, at construction; nothing in this class sets
     * them again.
     */
    public AddressDetailPresenter() {
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());
    }

    /**
     * Stores the view for the request callbacks; nothing in this class clears it.
     */
    @Override
    public void attachView(AddressesDetailView view) {
        mAddressDetailView = view;
    }


    /**
     * The lifecycle hooks other than onStop do nothing; work starts only when a request method is
     * called.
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
        // Unsubscribing keeps a result that arrives later from reaching a stopped view.
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }
    }

    public void getAddressDetail(String addressId, String userId, boolean withDivisions, boolean withProjectCodes,
                                 int limit, int offset) {
        // Loading is switched on before subscribing, and every path below, the error handler
        // included, switches it off again.
        mAddressDetailView.showLoading(true);
        // onErrorReturn sits after observeOn, so the error handler also runs on the main thread
        // and may touch the view. It reports 97 for a ConnectException and 98 for any other
        // throwable, then emits null, which the subscriber ignores because the error is already
        // shown.
        addressesSubscription = mFetchAddressesUsecase.getAddressInfo(addressId, userId, withDivisions, withProjectCodes, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, AddressInfo>() {
                    @Override
                    public AddressInfo call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        mAddressDetailView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<AddressInfo>() {
                    @Override
                    public void call(AddressInfo addressInfo) {
                        // The logout check runs before hasError, so a response flagged for logout
                        // goes to logoutUser even if it also reports an error.
                        if (addressInfo != null && addressInfo.logoutUser()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.logoutUser(addressInfo.getResult().getErrorMessage());
                            return;
                        } else if (addressInfo != null && !addressInfo.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showAddressInfo(addressInfo);
                        } else if (addressInfo != null) {
                            mAddressDetailView.showLoading(false);
                            // Any other non-null response is a server-side error, shown with the
                            // code and message from its result.
                            mAddressDetailView.showError(addressInfo.getResult().getErrorCode(), addressInfo.getResult().getErrorMessage());
                        }
                    }
                });
    }

    public void updateAddress(HashMap<String, String> values) {
        mAddressDetailView.showLoading(true);
        // Same error and result handling as getAddressDetail; success only calls onAddressSaved
        // and passes no data from the response.
        addressesSubscription = mFetchAddressesUsecase.editAddress(values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        mAddressDetailView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        if (resultResponse != null && resultResponse.logoutUser()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        } else if (resultResponse != null && !resultResponse.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();
                        } else if (resultResponse != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                        }
                    }
                });
    }

    public void createAddress(HashMap<String, String> values) {
        mAddressDetailView.showLoading(true);
        // Handled exactly as updateAddress, so the view gets the same onAddressSaved callback for
        // a new address as for an edited one.
        addressesSubscription = mFetchAddressesUsecase.createAddress(values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultResponse>() {
                    @Override
                    public ResultResponse call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        mAddressDetailView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<ResultResponse>() {
                    @Override
                    public void call(ResultResponse resultResponse) {
                        if (resultResponse != null && resultResponse.logoutUser()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.logoutUser(resultResponse.getResult().getErrorMessage());
                            return;
                        } else if (resultResponse != null && !resultResponse.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onAddressSaved();

                        } else if (resultResponse != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(resultResponse.getResult().getErrorCode(), resultResponse.getResult().getErrorMessage());
                        }
                    }
                });
    }

    public void deleteAddress(String addressId) {
        mAddressDetailView.showLoading(true);
        // Deletion goes through the list request with two zeros, the action "delete", the address
        // id and empty strings for every remaining argument.
        addressesSubscription = mFetchAddressesUsecase.getAddressList(0,0, "delete", addressId, "", "", "", "", "", "",
                "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        mAddressDetailView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses addresses) {
                        if (addresses != null && addresses.logoutUser()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.logoutUser(addresses.getResult().getErrorMessage());
                        } else if (addresses != null && !addresses.hasError()) {
                            mAddressDetailView.showLoading(false);
                            // On success the result's message text is passed on as the deletion
                            // message.
                            mAddressDetailView.onAddressDeleted(addresses.getResult().getErrorMessage());
                        } else if (addresses != null && addresses.getResult() != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(addresses.getResult().getErrorCode(), addresses.getResult().getErrorMessage());
                        } else if (addresses != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(99, "Server error");
                        }
                    }
                });

    }

    public void validateGoogleAddress(String address, String city, String state, String zip) {
        mAddressDetailView.showLoading(true);
        // Address, city, state and zip are sent as given.
        addressesSubscription = mFetchAddressesUsecase.googleValidate(address, city, state, zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, GoogleAddressValidate>() {
                    @Override
                    public GoogleAddressValidate call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        mAddressDetailView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<GoogleAddressValidate>() {
                    @Override
                    public void call(GoogleAddressValidate googleAddressValidateResultResponse) {
                        if (googleAddressValidateResultResponse != null && googleAddressValidateResultResponse.logoutUser()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.logoutUser(googleAddressValidateResultResponse.getResult().getErrorMessage());
                        } else if (googleAddressValidateResultResponse != null && !googleAddressValidateResultResponse.hasError()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onGoogleValidateAddress(googleAddressValidateResultResponse.getResult());
                        } else if (googleAddressValidateResultResponse != null) {
                            // Unlike the other requests, an error response still passes its result
                            // to onGoogleValidateAddress before the error is shown, so the view
                            // receives both.
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.onGoogleValidateAddress(googleAddressValidateResultResponse.getResult());
                            mAddressDetailView.showError(googleAddressValidateResultResponse.getResult().getErrorCode(), googleAddressValidateResultResponse.getResult().getErrorMessage());
                        } else {
                            // A null value, as emitted by the error handler, only hides loading
                            // again.
                            mAddressDetailView.showLoading(false);
                        }
                    }
                });
    }

    public void getInfoByZip(String zip) {
        mAddressDetailView.showLoading(true);
        addressesSubscription = mFetchAddressesUsecase.getInfoByZip(zip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, InfoByZip>() {
                    @Override
                    public InfoByZip call(Throwable throwable) {
                        mAddressDetailView.showLoading(false);
                        mAddressDetailView.showError((throwable instanceof ConnectException) ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<InfoByZip>() {
                    @Override
                    public void call(InfoByZip infoByZip) {
                        if (infoByZip != null && infoByZip.logoutUser()) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.logoutUser(infoByZip.getResult().getErrorMessage());
                            return;
                        } else if (infoByZip != null && !infoByZip.hasError()) {
                            mAddressDetailView.showLoading(false);
                            // The result object, not the whole response, reaches
                            // onZipInfoReturned.
                            mAddressDetailView.onZipInfoReturned(infoByZip.getResult());
                        } else if (infoByZip != null) {
                            mAddressDetailView.showLoading(false);
                            mAddressDetailView.showError(infoByZip.getResult().getErrorCode(), infoByZip.getResult().getErrorMessage());
                        } else {
                            mAddressDetailView.showLoading(false);
                        }
                    }
                });
    }
}
