/*
 * Loads, searches and deletes address records for an AddressesView. Each request runs through an
 * AddressUsecase on an IO thread, and its result is delivered on the Android main thread.
 * attachView must be called before any request method, because each one first calls showLoading on
 * the stored view. Every request is stored in the single addressesSubscription, which onStop
 * cancels if it is still running. Each non-null response is sorted into a logout, success,
 * server-error or missing-result case. A thrown error becomes a view error with code 97 for a
 * ConnectException and 98 otherwise.
 */
package com.quarivo.selnerix.addresses.presenter;

import com.quarivo.selnerix.addresses.view.AddressesView;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.AddressUsecase;
import selnerix.quarivo.com.sdk.model.search.Addresses;

public class AddressesPresenter implements Presenter<AddressesView> {

    /**
     * Holds only the most recent request; getAddressList and getAddressBook cancel it before
     * starting a new one, and onStop cancels it when the view stops.
     */
    private Subscription addressesSubscription;
    private AddressesView mAddressesView;
    private AddressUsecase mFetchAddressesUsecase;

    /**
     * Domain and token are read from Session only once, here at construction, and handed to the
     * usecase.
     */
    public AddressesPresenter(){
        mFetchAddressesUsecase = new AddressUsecase();
        mFetchAddressesUsecase.setDomain(Session.getDomain());
        mFetchAddressesUsecase.setToken(Session.getToken());
    }


    @Override
    public void onStart() {

    }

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

    public void getAddressList(int limit, int offset, String searchKey, String addressType){

        mAddressesView.showLoading(true);
        // Cancelling the earlier request first keeps an older, slower search from reaching the
        // view after a newer one has been started.
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }
        // Only the search key and address type are sent. Every other string slot goes as an empty string.
        addressesSubscription = mFetchAddressesUsecase.getAddressList(limit, offset, "", "", searchKey, addressType, "", "", "", "", "","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    // This handler follows observeOn, so it runs on the main thread and can touch
                    // the view. It returns null, which then reaches the subscriber below and
                    // matches none of its branches.
                    @Override
                    public Addresses call(Throwable throwable) {
                        mAddressesView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        // For example, a ConnectException gives showError(97, ...), while any
                        // other throwable keeps 98. The message is the same in both cases.
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressesView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses response) {
                        mAddressesView.showLoading(false);

                        // Logout is tested first, so a response asking to log out never reaches
                        // the success or error branches. Its message is read from getResult()
                        // without a null check.
                        if(response != null && response.logoutUser()){
                            String message = response.getResult().getErrorMessage();

                            mAddressesView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressesView.showAddressBook(response.getResult());
                        } else if(response != null && response.getResult() != null) {
                            mAddressesView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else if (response != null) {
                            // Reached when the response carries an error but no result.
                            mAddressesView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Same flow as getAddressList, but it adds location filters and calls the usecase's
     * getAddressBook. Loading is cleared inside each non-null branch instead of once at the top of
     * the callback.
     */
    public void getAddressBook(int limit, int offset, String searchKey, String latitude, String longitude, String markerDistance, String addressType) {

        mAddressesView.showLoading(true);
        if (addressesSubscription != null && !addressesSubscription.isUnsubscribed()) {
            addressesSubscription.unsubscribe();
        }

        // A non-blank latitude uses a marker distance of 50 when the company allows radius changes
        if(latitude != null && !latitude.isEmpty()){
            // For example, latitude "40.7" with radius change allowed turns a markerDistance of
            // "10" into "50"; with it not allowed, "10" is kept. A null or empty latitude leaves
            // markerDistance as passed.
            markerDistance = Session.CompanySettings.allowRadiusChange() ? "50" : markerDistance;
        }

        // The search key comes first here, before limit and offset, which differs from the
        // getAddressList argument order.
        addressesSubscription = mFetchAddressesUsecase.getAddressBook(searchKey, limit, offset, latitude, longitude, markerDistance, addressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mAddressesView.showLoading(false);
                        int errorCode = 98;
                        String errorMessage = "Error connection to remote server";
                        if(throwable instanceof ConnectException) errorCode = 97;
                        mAddressesView.showError(errorCode, errorMessage);
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses response) {
                        if(response != null && response.logoutUser()){
                            mAddressesView.showLoading(false);
                            String message = response.getResult().getErrorMessage();
                            mAddressesView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressesView.showLoading(false);
                            mAddressesView.showAddressBook(response.getResult());
                        } else if(response != null && response.getResult() != null) {
                            mAddressesView.showLoading(false);
                            mAddressesView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else if (response != null) {
                            mAddressesView.showLoading(false);
                            mAddressesView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Deletion reuses the usecase's list call, passing "delete" and the row id in the third and
     * fourth string slots, with limit 0 and offset 50. On success the view gets onAddressDeleted
     * rather than a list.
     */
    public void deleteAddress(String rowId){
        mAddressesView.showLoading(true);
        // No earlier request is cancelled here. Assigning the field means onStop afterwards
        // cancels only this delete.
        addressesSubscription = mFetchAddressesUsecase.getAddressList(0, 50, "delete", rowId, "", "", "", "", "", "","", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Addresses>() {
                    @Override
                    public Addresses call(Throwable throwable) {
                        mAddressesView.showLoading(false);
                        // Unlike the other error handlers, this one does not check for
                        // ConnectException, so every thrown error becomes code 98.
                        mAddressesView.showError(98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<Addresses>() {
                    @Override
                    public void call(Addresses response) {
                        if(response != null && response.logoutUser()){
                            mAddressesView.showLoading(false);
                            String message = response.getResult().getErrorMessage();
                            mAddressesView.logoutUser(message);
                        } else if (response != null && !response.hasError()) {
                            mAddressesView.showLoading(false);
                            mAddressesView.onAddressDeleted();
                        } else if(response != null && response.getResult() != null) {
                            mAddressesView.showLoading(false);
                            mAddressesView.showError(response.getResult().getErrorCode(), response.getResult().getErrorMessage());
                        } else if (response != null) {
                            mAddressesView.showLoading(false);
                            mAddressesView.showError(99, "Server error");
                        }
                    }
                });
    }

    /**
     * Must run before any request method, since each of them calls the stored view right away.
     */
    @Override
    public void attachView(AddressesView view) {
        mAddressesView = view;
    }
}
