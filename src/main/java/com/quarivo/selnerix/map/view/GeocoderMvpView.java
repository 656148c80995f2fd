/*
 * Declares the callbacks a view receives from geocoding: forward and reverse geocoder responses, a
 * Google address validation result, and an error that carries a string resource id, a message and
 * the coordinate it concerns.
 */
package com.quarivo.selnerix.map.view;

import com.quarivo.selnerix.mvp.view.MvpView;

import selnerix.quarivo.com.sdk.model.address.GoogleAddressValidateResult;
import selnerix.quarivo.com.sdk.model.geocoder.GeocoderResponse;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

public interface GeocoderMvpView extends MvpView {
    void onResult(GeocoderResponse geocoderResponse);
    void onReverseResult(GeocoderResponse geocoderResponse);
    void onGoogleResult(GoogleAddressValidateResult googleAddressValidateResult);

    void showGeodecoderError(int resourceId, String message, final LatLng latLng);

}
