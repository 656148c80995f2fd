/*
 * Runs geocoding lookups off the main thread and reports the results to an attached
 * GeocoderMvpView. The public lookup methods either build a URL with CMGeocoder and pass it to
 * geodecode, or call the usecase's Google validation. Both paths subscribe on the io scheduler,
 * deliver on the Android main thread, and keep their work in one shared geocodeSubscription.
 * attachView must run before any lookup, since each lookup calls the view straight away, and
 * onStop cancels whatever request is still pending.
 */
package com.quarivo.selnerix.map.presenter;

import android.content.Context;
import android.util.Log;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.util.CMGeocoder;
import com.quarivo.selnerix.map.view.GeocoderMvpView;
import com.quarivo.selnerix.mvp.presenter.Presenter;

import java.net.ConnectException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import selnerix.quarivo.com.sdk.domain.GeocoderUsecase;
import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidate;
import selnerix.quarivo.com.sdk.model.geocoder.GeocoderResponse;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

public class GeocoderPresenter implements Presenter<GeocoderMvpView> {

    private static final String TAG = "GeocoderPresenter";
    private GeocoderUsecase mUsecase;
    private GeocoderMvpView mGeocoderMvpView;
    /**
     * This holds only the latest request. geodecode and getFromLocationWithGoogle share it, so
     * starting either kind of lookup cancels a pending one of the other kind.
     */
    private Subscription geocodeSubscription;
    private CMGeocoder mCMGeocoder;

    public GeocoderPresenter(Context context) {
        // Domain and token are copied from Session once, when the presenter is built.
        mUsecase = new GeocoderUsecase();
        mUsecase.setDomain(Session.getDomain());
        mUsecase.setToken(Session.getToken());
        // The CMGeocoder gets the API key from the MQ_apiKey string resource and builds every URL
        // that geodecode requests.
        mCMGeocoder = new CMGeocoder(context,context.getResources().getString(R.string.MQ_apiKey));
    }

    @Override
    public void attachView(GeocoderMvpView v) {
        mGeocoderMvpView = v;
    }

    /**
     * onCreate, onStart and onPause do nothing; onStop is the only lifecycle hook with work.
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

    /**
     * Each new request cancels the previous one before replacing geocodeSubscription, so only the
     * most recent one can still be running here.
     */
    @Override
    public void onStop() {
        if (geocodeSubscription != null && !geocodeSubscription.isUnsubscribed()) {
            geocodeSubscription.unsubscribe();
        }
    }

    /**
     * Call Mapquest geoCoder service to find the address for lat/lon
     */
    public void getFromLocation(double lat, double lon, int limit) {
        // A null URL skips the request entirely, so the view gets no loading indicator and no
        // callback.
        String url = mCMGeocoder.createFromLocationUrl(lat, lon, limit);
        if (url != null)
            geodecode(url,true);
    }

    /**
     * Call Mapquest geoCoder service to find lat/lon
     */
    public void getFromLocation(String address, String city, String state, String zip, int limit){
        Log.d(TAG, "## getFromLocation: ");
        String url = mCMGeocoder.createFromLocationUrl(address, city, state, zip, limit);
        if (url != null)
            geodecode(url,false);
    }

    /**
     * Call Mapquest geoCoder service to find lat/lon
     */
    public void getFromLocationSearchArea(String searchArea, int limit) {
        Log.d(TAG, "## getFromLocation: ");
        // Same flow as the address lookup, except the query is one free-text search area string.
        String url = mCMGeocoder.createFromLocationSearchAreaUrl(searchArea, limit);
        if (url != null)
            geodecode(url, false);
    }

    private void geodecode(String uri, final boolean reverse) {
        // Loading is shown before the old request is cancelled. A cancelled request delivers
        // nothing afterwards, so it never hides this indicator.
        mGeocoderMvpView.showLoading(true);
        if (geocodeSubscription != null && !geocodeSubscription.isUnsubscribed()) {
            geocodeSubscription.unsubscribe();
        }
        // subscribeOn runs the request on the io scheduler. observeOn moves both the error handler
        // and the subscriber onto the main thread, so every view call happens on the UI thread.
        geocodeSubscription = mUsecase.geodecode(uri).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, GeocoderResponse>() {
                    @Override
                    public GeocoderResponse call(Throwable throwable) {
                        // A ConnectException is reported as code 97 and any other failure as 98,
                        // both with the same message.
                        mGeocoderMvpView.showError(throwable instanceof ConnectException ? 97 : 98, "Could not decode address");
                        mGeocoderMvpView.showLoading(false);
                        // Returning null turns the error into an ordinary null item. The
                        // subscriber then skips onResult for it and calls showLoading(false) a
                        // second time.
                        return null;
                    }
                })
                .subscribe(new Action1<GeocoderResponse>() {
                    @Override
                    public void call(GeocoderResponse response) {
                        // Success needs a view, a non-null info whose statuscode is exactly 0, and
                        // at least one result. For example, statuscode 0 with an empty results
                        // list fails this test and falls through to onResult(null).
                        if (mGeocoderMvpView != null && response != null && response.getInfo() != null && response.getInfo().getStatuscode() != null && response.getInfo().getStatuscode() == 0 && response.getResults() != null && !response.getResults().isEmpty()) {
                            if (reverse) {
                                mGeocoderMvpView.onReverseResult(response);
                            } else {
                                mGeocoderMvpView.onResult(response);
                            }
                        } else if (response != null) {
                            mGeocoderMvpView.onResult(null);
                        }
                        mGeocoderMvpView.showLoading(false);
                    }
                });
    }

    public void getFromLocationWithGoogle(String address, String city, String state, String zip) {
        mGeocoderMvpView.showLoading(true);
        if (geocodeSubscription != null && !geocodeSubscription.isUnsubscribed()) {
            geocodeSubscription.unsubscribe();
        }
        geocodeSubscription = mUsecase.googleValidate(address, city, state, zip).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, GoogleAddressValidate>() {
                    @Override
                    public GoogleAddressValidate call(Throwable throwable) {
                        mGeocoderMvpView.showLoading(false);
                        mGeocoderMvpView.showError(throwable instanceof ConnectException ? 97 : 98, "Error connection to remote server");
                        return null;
                    }
                })
                .subscribe(new Action1<GoogleAddressValidate>() {
                    @Override
                    public void call(GoogleAddressValidate user) {
                        if (user != null && !user.hasError()) {
                            mGeocoderMvpView.onGoogleResult(user.getResult());
                        } else {
                            // On a reported error, coordinates are attached only when both
                            // latitude and longitude are present. A null user, which onErrorReturn
                            // produces, gets no callback beyond hiding the loading indicator.
                            if (user != null && user.getResult() != null) {
                                mGeocoderMvpView.showGeodecoderError(
                                        user.getResult().getErrorCode(),
                                        user.getResult().getErrorMessage(),
                                        (user.getResult() != null &&
                                                user.getResult().getLatitude() != null &&
                                                user.getResult().getLongitude() != null) ? new LatLng(user.getResult().getLatitude(), user.getResult().getLongitude()) : null);

                            }
                        }
                        mGeocoderMvpView.showLoading(false);
                    }
                });

    }

}
