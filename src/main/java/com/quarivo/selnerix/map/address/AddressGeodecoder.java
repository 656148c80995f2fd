/*
 * Turns a street address, a free-text search area or a latitude/longitude pair into a result
 * reported through one of two callback interfaces, using a GeocoderPresenter for the lookups. Each
 * public entry point stores the request fields and callback in instance fields, sets mode flags
 * and asks the presenter for a single result. The presenter answers on the anonymous
 * GeocoderMvpView, whose onResult uses those flags to pick a handling path. Forward results are
 * accepted or rejected by a mapped accuracy level, and some low levels start a second lookup
 * through the Google path, in one mode only after a confirmation dialog. Because the flags,
 * callbacks and last location live in fields, a new call overwrites the state an earlier pending
 * request relies on.
 */
package com.quarivo.selnerix.map.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.map.presenter.GeocoderPresenter;
import com.quarivo.selnerix.map.util.AddressUtil;
import com.quarivo.selnerix.map.view.GeocoderMvpView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.LogStatisticsUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidateResult;
import selnerix.quarivo.com.sdk.model.geocoder.GeocoderResponse;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.geocoder.Location;
import selnerix.quarivo.com.sdk.model.geocoder.Result;

/**
 * Callers create one instance per context and call one entry point per lookup; all replies arrive
 * through the callback passed to the latest forward or reverse call.
 */
public class AddressGeodecoder {
    private static final String TAG = "AddressGeodecoder";
    /**
     * First location of the most recent forward result; it is not cleared between requests, so
     * showError can still read it after a later request fails.
     */
    private Location mLocation;
    /**
     * Integer level mapped from mLocation's quality code by AddressUtil; the handlers accept a
     * location only when it is 8 or 9, or only 8 for trip addresses.
     */
    private int mAccuracy;

    public interface OnAddressGeodecoderCallback {
        void onSuccess(LatLng latLng, String accuracy);

        void onError(String error, LatLng latLng);

        void onError(String error, String accuracy, LatLng latLng);

        void onEmptyResult();
    }

    public interface OnAddressReverseGeodecoderCallback {
        void onSuccess(String street, String city, String state, String postalCode,
                String accuracy);

        void onError(String error);

        void onEmptyResult();
    }

    /**
     * The context is used for string lookups, the progress dialog, the confirmation dialog and
     * starting the login screen.
     */
    private Context mContext = null;
    private boolean showLoading = false;
    private String address, city, state, zip;
    /**
     * Set only by decodeSearchArea, and checked first in onResult, so a search-area reply always
     * takes the find-places path.
     */
    private boolean isFindPlaces = false;

    private OnAddressGeodecoderCallback onAddressGeodecoderCallback = null;
    private OnAddressReverseGeodecoderCallback onAddressReverseGeodecoderCallback = null;

    private GeocoderPresenter geocoderPresenter = null;

    /**
     * Set only by validateAddress, so a low-accuracy address-page result asks the user before
     * retrying with Google.
     */
    private boolean confirmGoogle = false;
    private boolean isFromAddressPage = false;
    private boolean isFromAddToRouteFindPlacesPage = false;
    private boolean isFromNeedAddressPage = false;


    /**
     * Field initializers run before the constructor body, so mGeocoderMvpView already exists when
     * it is attached to the presenter here.
     */
    public AddressGeodecoder(Context context) {
        mContext = context;
        geocoderPresenter = new GeocoderPresenter(mContext);
        geocoderPresenter.attachView(mGeocoderMvpView);
    }

    /**
     * Validates an address for the need-address mode, in which onResult accepts only accuracy 8 or
     * 9 and reports any other level through onEmptyResult with no Google retry. The callback must
     * not be null because the empty-field branch calls it directly.
     */
    public final void validateNeedAddress(String address, String city, String state, String zip, boolean showLoading, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        // The network check only decides whether the statistic is logged; the lookup below is
        // requested either way.
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("geocoding");
        }

        this.decode(address, city, state, zip, showLoading, onAddressGeodecoderCallback);

        confirmGoogle = false;
        isFromAddressPage = false;
        isFromAddToRouteFindPlacesPage = false;
        isFromNeedAddressPage = true;
        isFindPlaces = false;

        // All four fields must be non-empty; otherwise the error is reported at once with an empty
        // accuracy and no location, and no request is sent.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(zip)) {
            geocoderPresenter.getFromLocation(address, city, state, zip, 1);
        } else {
            onAddressGeodecoderCallback.onError(mContext.getString(R.string.please_complete_address_fields), "", null);
        }
    }

    /**
     * Address-page validation: accuracy 8 or 9 succeeds, and any lower level shows a dialog that
     * offers a Google retry or acceptance of the weaker location.
     */
    public final void validateAddress(String address, String city, String state, String zip, boolean showLoading, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("geocoding");
        }

        this.decode(address, city, state, zip, showLoading, onAddressGeodecoderCallback);

        confirmGoogle = true;
        isFromNeedAddressPage = false;
        isFromAddToRouteFindPlacesPage = false;
        isFromAddressPage = true;
        isFindPlaces = false;

        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(zip)) {
            geocoderPresenter.getFromLocation(address, city, state, zip, 1);
        } else {
            onAddressGeodecoderCallback.onError(mContext.getString(R.string.please_complete_address_fields), "", null);
        }
    }

    /**
     * Chooses the "from" or "to" label in invalid-address messages; validateNeedAddress and
     * validateAddress do not set it, so they keep the value left by the previous call.
     */
    private boolean mIsStartAddress = false;

    /**
     * General address lookup whose reply goes to checkTripsAddressValidationResult, which retries
     * with Google unless the accuracy is exactly 8.
     */
    public final void decodeAddress(String address, String city, String state, String zip, boolean showLoading,
                                    boolean isStartAddress, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("geocoding");
        }
        confirmGoogle = false;
        isFromAddressPage = false;
        isFromAddToRouteFindPlacesPage = false;
        isFindPlaces = false;
        isFromNeedAddressPage = false;
        mIsStartAddress = isStartAddress;

        this.decode(address, city, state, zip, showLoading, onAddressGeodecoderCallback);

        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(zip)) {
            geocoderPresenter.getFromLocation(address, city, state, zip, 1);
        } else {
            onAddressGeodecoderCallback.onError(mContext.getString(R.string.please_complete_address_fields), "", null);
        }

    }

    /**
     * Add-to-route lookup that always shows the progress dialog and labels errors as the start
     * address; on failure showError can return the last known location with its accuracy.
     */
    public final void decodeAddressForAddToRoute(String address, String city, String state, String zip, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("geocoding");
        }
        confirmGoogle = false;
        isFromAddressPage = false;
        isFromAddToRouteFindPlacesPage = true;
        isFromNeedAddressPage = false;
        isFindPlaces = false;
        mIsStartAddress = true;

        this.decode(address, city, state, zip, true, onAddressGeodecoderCallback);

        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(zip)) {
            geocoderPresenter.getFromLocation(address, city, state, zip, 1);
        } else {
            onAddressGeodecoderCallback.onError(mContext.getString(R.string.please_complete_address_fields), "", null);
        }
    }

    /**
     * Looks up a single free-text area; any result that has coordinates is accepted whatever its
     * accuracy. isFromNeedAddressPage is not reset here, but isFindPlaces is checked before it in
     * onResult.
     */
    public final void decodeSearchArea(String searchArea, boolean showLoading, boolean mIsStartAddress, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        this.showLoading = showLoading;
        confirmGoogle = false;
        isFromAddressPage = false;
        isFindPlaces = true;
        isFromAddToRouteFindPlacesPage = false;
        this.mIsStartAddress = mIsStartAddress;
        this.onAddressGeodecoderCallback = onAddressGeodecoderCallback;

        if (!TextUtils.isEmpty(searchArea)) {
            geocoderPresenter.getFromLocationSearchArea(searchArea, 1);
        } else {
            onAddressGeodecoderCallback.onError(mContext.getString(R.string.please_complete_address_fields), "", null);
        }
    }


    /**
     * Reverse lookup of a coordinate pair; a zero in either coordinate is rejected at once, so
     * (0.0, 10.5) reports user_correct_location without a request. showLoading is not set here, so
     * the progress dialog follows the previous request's setting.
     */
    public final void validateGps(double lat, double lng, boolean showLoading, OnAddressReverseGeodecoderCallback onAddressReverseGeodecoderCallback) {
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("reverse_geocoding");
        }

        if (lat != 0d && lng != 0d) {
            this.onAddressReverseGeodecoderCallback = onAddressReverseGeodecoderCallback;
            geocoderPresenter.getFromLocation(lat, lng, 1);
        } else {
            onAddressReverseGeodecoderCallback.onError(mContext.getString(R.string.user_correct_location));
        }

    }

    /**
     * Second lookup through the presenter's Google method, whose reply arrives in onGoogleResult.
     * Unlike the public entry points, it does not check for empty fields, and it reuses the fields
     * stored by the first request.
     */
    private final void decodeAddressWithGoogle(String address, String city, String state, String zip, boolean showLoading, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        if (Util.hasNetworkConnection(mContext)) {
            LogStatisticsUtil.logThisAction("geocoding");
        }

        this.decode(address, city, state, zip, showLoading, onAddressGeodecoderCallback);

        geocoderPresenter.getFromLocationWithGoogle(address, city, state, zip);
    }

    /**
     * Receives every presenter reply; each handler reads the mode flags and callbacks left by the
     * latest entry point.
     */
    private GeocoderMvpView mGeocoderMvpView = new GeocoderMvpView() {
        @Override
        public void onGoogleResult(GoogleAddressValidateResult result) {
            // Google returns the coordinates as strings, which are parsed into doubles; its
            // accuracy string is passed through unchanged, not mapped to a level.
            if (result != null && result.getLatitude() != null && result.getLongitude() != null) {
                onAddressGeodecoderCallback.onSuccess(new LatLng(FormatUtil.parseDouble(result.getLatitude()), FormatUtil.parseDouble(result.getLongitude())), result.getAccuracy());
            } else {
                String errorTitle = mIsStartAddress ? mContext.getString(R.string.from) : mContext.getString(R.string.to);
                onAddressGeodecoderCallback.onError(mContext.getString(R.string.invalid_address, errorTitle),
                        result != null ? result.getAccuracy() : "", null);
            }
        }

        @Override
        public void onResult(GeocoderResponse response) {

            if (response != null) {
                // Only the first result and its first location are examined; a null response or an
                // empty location list becomes an invalid-address error labelled "from" or "to".
                Result result = (Result) response.getResults().get(0);
                if (result.getLocations() != null && !result.getLocations().isEmpty()) {
                    mLocation = (Location) result.getLocations().get(0);
                    String accuracy = mLocation.getGeocodeQualityCode();
                    // A missing quality code is replaced by a fixed string before mapping, so
                    // getV2LikeAcuracy always receives a non-null value.
                    if (accuracy == null) {
                        accuracy = "placeholder";
                    }
                    mAccuracy = AddressUtil.getV2LikeAcuracy(accuracy);

                    if (isFindPlaces) {
                        findPlacesValidationResult();
                    } else if (isFromNeedAddressPage) {
                        // In need-address mode any level other than 8 or 9 goes to onEmptyResult;
                        // an accepted level without coordinates produces no callback.
                        if (mAccuracy != 8 && mAccuracy != 9) {
                            onAddressGeodecoderCallback.onEmptyResult();
                        } else {
                            if (mLocation.getLatLng() != null && mLocation.getLatLng().getLat() != null && mLocation.getLatLng().getLng() != null) {
                                onAddressGeodecoderCallback.onSuccess(new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()), mAccuracy + "");
                            }
                        }
                    } else if (isFromAddressPage) {
                        checkAddressValidationResult();
                    } else {
                        checkTripsAddressValidationResult();
                    }
                } else {
                    String errorTitle = mIsStartAddress ? mContext.getString(R.string.from) : mContext.getString(R.string.to);
                    if (onAddressGeodecoderCallback != null) {
                        onAddressGeodecoderCallback.onError(mContext.getString(R.string.invalid_address, errorTitle), "", null);
                    }
                }
            } else {
                String errorTitle = mIsStartAddress ? mContext.getString(R.string.from) : mContext.getString(R.string.to);
                if (onAddressGeodecoderCallback != null) {
                    onAddressGeodecoderCallback.onError(mContext.getString(R.string.invalid_address, errorTitle), "", null);
                }
            }
        }

        @Override
        public void onReverseResult(GeocoderResponse response) {

            if (response != null) {
                // Reverse replies report street, AdminArea5 as city, AdminArea3 as state and the
                // postal code, plus the mapped accuracy, but only when the location also has both
                // coordinates.
                Result result = (Result) response.getResults().get(0);
                if (result.getLocations() != null && !result.getLocations().isEmpty()) {
                    Location location = (Location) result.getLocations().get(0);
                    String accuracy = location.getGeocodeQualityCode();
                    if (accuracy == null) {
                        accuracy = "placeholder";
                    }
                    int accuracyInt = AddressUtil.getV2LikeAcuracy(accuracy);
                    if (location.getLatLng() != null && location.getLatLng().getLat() != null && location.getLatLng().getLng() != null) {
                        onAddressReverseGeodecoderCallback.onSuccess(location.getStreet(), location.getAdminArea5(),
                                location.getAdminArea3(), location.getPostalCode(), accuracyInt + "");
                    } else {
                        onAddressReverseGeodecoderCallback.onError(mContext.getResources().getString(R.string.invalid_address_2));
                    }
                } else {
                    onAddressReverseGeodecoderCallback.onError(mContext.getResources().getString(R.string.invalid_address_2));
                }
            } else {
                onAddressReverseGeodecoderCallback.onError(mContext.getResources().getString(R.string.invalid_address_2));
            }
        }

        @Override
        public void showLoading(boolean show) {
            // The progress dialog is shown or hidden only when the current request asked for
            // loading; otherwise presenter loading events are ignored.
            if (showLoading) {
                if (show)
                    MaterialProgressFactory.show(mContext);
                else
                    MaterialProgressFactory.hide();
            }
        }

        @Override
        public void showGeodecoderError(int errorCode, String errorMsg, LatLng latLng) {

            // Address-page and add-to-route modes, a missing callback and a missing coordinate
            // pair all fall back to showError, which has its own rules for those modes.
            if (isFromAddressPage || isFromAddToRouteFindPlacesPage || onAddressGeodecoderCallback == null || latLng == null) {
                showError(errorCode, errorMsg);
                return;
            }

            if (latLng.getLat() == null || latLng.getLng() == null) {
                showError(errorCode, errorMsg);
                return;
            }

            String errorTitle = mIsStartAddress ? "From" : "To";
            // In the other forward modes the coordinates from the presenter's error are returned
            // with an invalid-address message and an empty accuracy.
            onAddressGeodecoderCallback.onError(mContext.getString(R.string.invalid_address, errorTitle), "", new LatLng(latLng.getLat(), latLng.getLng()));
        }

        @Override
        public void showError(int errorCode, String errorMsg) {
            // The address page returns the presenter's own message, with the last stored location
            // when it has both coordinates and through the two-argument onError, otherwise with no
            // location.
            if (isFromAddressPage) {
                if (mLocation == null || mLocation.getLatLng() == null || mLocation.getLatLng().getLat() == null
                        || mLocation.getLatLng().getLng() == null) {
                    if (onAddressGeodecoderCallback != null)
                        onAddressGeodecoderCallback.onError(errorMsg, "", null);
                } else {
                    if (onAddressGeodecoderCallback != null)
                        onAddressGeodecoderCallback.onError(errorMsg, new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()));

                }
            } else if (isFromAddToRouteFindPlacesPage && mLocation != null && mLocation.getLatLng() != null
                    && mLocation.getLatLng().getLat() != null && mLocation.getLatLng().getLng() != null) {

                // Add-to-route errors carry the last mapped accuracy and stored location, so the
                // caller can still use a weaker match.
                String errorTitle = mIsStartAddress ? mContext.getString(R.string.from) : mContext.getString(R.string.to);

                onAddressGeodecoderCallback.onError(mContext.getString(R.string.invalid_address, errorTitle),
                        mAccuracy + "", new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()));

            } else {
                // In any remaining case both callbacks are notified when present: the forward one
                // with a generic invalid-address message, the reverse one with the presenter's
                // message.
                if (onAddressGeodecoderCallback != null) {
                    String errorTitle = mIsStartAddress ? mContext.getString(R.string.from) : mContext.getString(R.string.to);
                    onAddressGeodecoderCallback.onError(mContext.getString(R.string.invalid_address, errorTitle), "", null);
                }

                if (onAddressReverseGeodecoderCallback != null)
                    onAddressReverseGeodecoderCallback.onError(errorMsg);
            }
        }

        @Override
        public void logoutUser(String message) {
            // The server's logout message is passed to the login screen under the LOGOUT_MESSAGE
            // extra.
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            loginIntent.putExtra("LOGOUT_MESSAGE", message);
            mContext.startActivity(loginIntent);
        }
    };

    private void checkAddressValidationResult() {
        // Accuracy 8 or 9 succeeds at once when coordinates exist. Example: a level of 5 with
        // confirmGoogle set opens the dialog instead.
        if (mAccuracy == 8 || mAccuracy == 9) {
            if (mLocation.getLatLng() != null && mLocation.getLatLng().getLat() != null && mLocation.getLatLng().getLng() != null)
                onAddressGeodecoderCallback.onSuccess(new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()), mAccuracy + "");
        } else if (confirmGoogle) {
            // Ask whether to retry with Google; otherwise accept the low-accuracy location
            DialogFactory.showActionConfirm(mContext, mContext.getString(R.string.address_cannot_be_validated_using_mapquest), mContext.getString(R.string.address),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button dismisses the dialog and repeats the lookup
                            // through Google with the stored fields; any other button accepts the
                            // already found location and its lower accuracy.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss();
                                decodeAddressWithGoogle(address, city, state, zip, showLoading, onAddressGeodecoderCallback);
                            } else {
                                if (mLocation.getLatLng() != null && mLocation.getLatLng().getLat() != null && mLocation.getLatLng().getLng() != null)
                                    onAddressGeodecoderCallback.onSuccess(new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()), mAccuracy + "");
                            }
                        }
                    });
        } else {
            decodeAddressWithGoogle(address, city, state, zip, showLoading, onAddressGeodecoderCallback);
        }
    }

    /**
     * Find-places mode applies no accuracy threshold; a location without both coordinates produces
     * no callback at all.
     */
    private void findPlacesValidationResult() {
        if (mLocation.getLatLng() != null && mLocation.getLatLng().getLat() != null && mLocation.getLatLng().getLng() != null)
            onAddressGeodecoderCallback.onSuccess(new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()), mAccuracy + "");
    }

    private void checkTripsAddressValidationResult() {
        // Only level 8 is accepted here, so a level-9 result that the address page would accept
        // still triggers a Google lookup.
        if (mAccuracy != 8) {
            decodeAddressWithGoogle(address, city, state, zip, showLoading, onAddressGeodecoderCallback);
        } else {

            if (mLocation.getLatLng() != null && mLocation.getLatLng().getLat() != null && mLocation.getLatLng().getLng() != null)
                onAddressGeodecoderCallback.onSuccess(new LatLng(mLocation.getLatLng().getLat(), mLocation.getLatLng().getLng()), mAccuracy + "");
        }
    }

    /**
     * Saves the request fields and callback that the asynchronous handlers and Google retries read
     * later; it does not touch the mode flags.
     */
    private final void decode(String address, String city, String state, String zip, boolean showLoading, OnAddressGeodecoderCallback onAddressGeodecoderCallback) {
        this.showLoading = showLoading;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.onAddressGeodecoderCallback = onAddressGeodecoderCallback;
    }


}
