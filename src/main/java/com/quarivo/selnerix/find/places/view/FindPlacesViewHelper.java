/*
 * Drives the find-places screen: it wires the search-area and search-for fields and buttons,
 * geocodes the area text, and asks the presenter for places in a circle around the decoded point.
 * The search button and a GPS fix both lead to validateAddress. It marks the area on the map and,
 * when search-for has text, builds the request URL and calls findPlaces with append false. Results
 * and pagination come back through setPoiFindPlaces and setPagination, and load more reuses the
 * next-page URL with append true. setPresenter and initFindPlacesPoi must be called before a
 * search succeeds.
 */
package com.quarivo.selnerix.find.places.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.find.places.presenter.FindPlacesPresenter;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.map.view.PoiFindPlaces;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.location.LocationUtil;
import com.quarivo.selnerix.widget.fields.EditTextFieldView;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import selnerix.quarivo.com.sdk.model.find.places.FindPlacesPagination;
import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

/**
 * This class works like fragment here we draw icons map, setup fields, everything that should
 * work as this view
 */

public class FindPlacesViewHelper {
    private Context mContext;
    private EditTextFieldView mSearchAreaEditTextFieldView;
    private EditTextFieldView mSearchForEditTextFieldView;
    private Button mLoadMoreButton;
    /**
     * Set only by a successful decode in validateAddress; constructFindPlacesURL reads it, so the
     * URL can only be built after that.
     */
    private LatLng mLatLang;
    /**
     * Sent unencoded as the third value of the circle parameter, after longitude and latitude.
     */
    private static final String SEARCH_RADIUS = "24140.2";
    private FindPlacesPresenter mPresenter;
    /**
     * Holds the pagination from the last setPagination call; the load more click reads its next
     * URL.
     */
    private FindPlacesPagination mPagination;

    // permissions
    private boolean mLocationPermissionGranted = false;


    /**
     * Stays null until initFindPlacesPoi runs. setPoiFindPlaces checks for null, but the success
     * callback in validateAddress uses it directly.
     */
    private PoiFindPlaces mPoiView = null;
    //address decodegeocoder
    private AddressGeodecoder mAddressGeodecoder;

    private RelativeLayout mFieldsLayout;

    public FindPlacesViewHelper(RelativeLayout fieldsLayout){
        mContext = fieldsLayout.getContext();
        mFieldsLayout = fieldsLayout;
        // validateAddress uses this decoder, while getLocationByGPS creates its own for reverse
        // lookups.
        mAddressGeodecoder = new AddressGeodecoder(fieldsLayout.getContext());

        //setup fieldsview
        displaySearchFields();
    }

    public void captureAddress(){
        if (mLocationPermissionGranted){
            // The progress shown here is hidden by getLocationByGPS on failure, or later along the
            // validateAddress path.
            MaterialProgressFactory.show(mContext);
            LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener((latitude, longitude) -> {
                getLocationByGPS(latitude, longitude);
            });
            locationUtil.useMyLocation();
        }
    }

    private void getLocationByGPS(double latitude, double longitude){
        AddressGeodecoder addressGeodecoder = new AddressGeodecoder(mContext);
        addressGeodecoder.validateGps(latitude, longitude, true, new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
            @Override
            public void onSuccess(String address, String city, String state, String zip, String accuracy) {
                // Builds "<address>, <city>, <state> <zip>". The accuracy value is not used.
                String addressString = address + ", " + city + ", " + state + " " + zip;
                // Writing the address into the area field lets validateAddress run the same search
                // the search button would.
                mSearchAreaEditTextFieldView.update(addressString);
                validateAddress();
            }

            @Override
            public void onEmptyResult() {
                MaterialProgressFactory.hide();
            }

            @Override
            public void onError(String errorMessage) {
                MaterialProgressFactory.hide();
            }
        });
    }

    private void displaySearchFields(){
        mSearchAreaEditTextFieldView = (EditTextFieldView) mFieldsLayout.findViewById(R.id.search_area_field);
        mSearchAreaEditTextFieldView.setClearButtonVisibility(View.VISIBLE);
        mSearchAreaEditTextFieldView.setHintText(R.string.hint_search_area);

        mSearchForEditTextFieldView = (EditTextFieldView) mFieldsLayout.findViewById(R.id.search_for);
        mSearchForEditTextFieldView.setClearButtonVisibility(View.VISIBLE);
        mSearchForEditTextFieldView.setHintText(R.string.hint_search_for);

        //add search button listener
        View button = mFieldsLayout.findViewById(R.id.search_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown first, because every failure branch in validateAddress hides
                // it.
                MaterialProgressFactory.show(view.getContext());
                validateAddress();
            }
        });

        mLoadMoreButton = (Button)mFieldsLayout.findViewById(R.id.find_places_load_more);
        mLoadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load more needs a next-page URL and non-empty search-for text; otherwise the
                // click does nothing and no progress is shown.
                if (mPagination != null &&
                        !TextUtils.isEmpty(mPagination.getNextUrl()) &&
                        mSearchForEditTextFieldView != null &&
                        !TextUtils.isEmpty(mSearchForEditTextFieldView.getValue())) {
                    MaterialProgressFactory.show(mContext);
                    // The append flag is true so the next page is added to the results on the map
                    // rather than replacing them.
                    mPresenter.findPlaces(mPagination.getNextUrl(), true);
                }
            }
        });
    }

    public void initFindPlacesPoi(Context context, MapWebView mapWebView){
        mPoiView = new PoiFindPlaces(context, mapWebView);
    }

    public void setPagination(FindPlacesPagination pagination) {
        mPagination = pagination;
        // A null pagination leaves the load more button's visibility as it was.
        if (mPagination != null) {
            if (TextUtils.isEmpty(mPagination.getNextUrl())) {
                mLoadMoreButton.setVisibility(View.GONE);
            } else {
                mLoadMoreButton.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setPoiFindPlaces(List<FindPlacesResult> findPlacesResults, boolean appendResponse){
        if (mPoiView != null) {
            if (appendResponse) {
                mPoiView.addAllFindPlaceResults(findPlacesResults);
            } else {
                mPoiView.setFindPlacesResults(findPlacesResults);
            }


            // The bounding box is recomputed after both appending and replacing, so the map covers
            // the whole current result set.
            mPoiView.calculateBoundingBox();
            mPoiView.displayFindPlaces();
        }
    }

    public void validateAddress(){
        // With an empty area field, geocoding is skipped and only the progress is hidden.
        if (mSearchAreaEditTextFieldView != null && !TextUtils.isEmpty(mSearchAreaEditTextFieldView.getValue())) {
            mAddressGeodecoder.decodeSearchArea(mSearchAreaEditTextFieldView.getValue(), false,
                    true, new AddressGeodecoder.OnAddressGeodecoderCallback() {
                        @Override
                        public void onSuccess(LatLng latLang, String accuracy) {
                            // A null point is treated as a silent failure: progress is hidden but
                            // no dialog is shown.
                            if (latLang != null){
                                mLatLang = latLang;
                                mPoiView.displaySearchAreaPoi(mLatLang);
                                //need to check here for search for field
                                if (mSearchForEditTextFieldView != null && !TextUtils.isEmpty(mSearchForEditTextFieldView.getValue())) {
                                    // Progress stays visible here; the presenter hides it through
                                    // showLoading once the request ends.
                                    mPresenter.findPlaces(constructFindPlacesURL(), false);
                                } else {
                                    MaterialProgressFactory.hide();
                                }
                            } else {
                                MaterialProgressFactory.hide();
                            }
                        }

                        @Override
                        public void onError(String errorMessage, LatLng latLng) {
                            MaterialProgressFactory.hide();
                            // Falls back to the generic invalid-address string when the decoder
                            // gives no message.
                            String message = (errorMessage != null) ? errorMessage : mContext.getString(R.string.invalid_address_2);
                            DialogFactory.showError(mContext, message);
                        }

                        @Override
                        public void onError(String errorMessage, String accuracy, LatLng latLng) {
                            MaterialProgressFactory.hide();
                            String message = (errorMessage != null) ? errorMessage : mContext.getString(R.string.invalid_address_2);
                            DialogFactory.showError(mContext, message);
                        }

                        @Override
                        public void onEmptyResult() {
                            MaterialProgressFactory.hide();
                            DialogFactory.showError(mContext, mContext.getString(R.string.invalid_address_2));
                        }
                    });
        } else {
            MaterialProgressFactory.hide();
        }
    }

    private String constructFindPlacesURL() {
        StringBuilder requestString = new StringBuilder();
        // Each appended pair ends with "&", so the finished URL has a trailing "&".
        requestString.append("https://www.mapquestapi.com/search/v4/place?");
        appendRequiredParameters(requestString);

        // The point goes longitude first and is not encoded, so the commas stay literal; lng
        // -105.0 and lat 39.7 give "circle=-105.0,39.7,24140.2&".
        appendKeyValue(requestString, "circle", mLatLang.getLng() + "," + mLatLang.getLat() +  "," + SEARCH_RADIUS);

        // let's add some default values
        appendEncodedKeyValue(requestString, "page", "1");
        appendEncodedKeyValue(requestString, "limit", "10");
        appendEncodedKeyValue(requestString, "sort", "distance");

        //q = search for field
        appendEncodedKeyValue(requestString, "q", mSearchForEditTextFieldView.getValue());

        return requestString.toString();
    }

    private StringBuilder appendRequiredParameters(StringBuilder requestString) {
        // The key is read from string resources and appended without encoding.
        appendKeyValue(requestString,"key",  mContext.getResources().getString(R.string.MQ_apiKey));
        return requestString;
    }

    public final StringBuilder appendEncodedKeyValue(StringBuilder requestString, String key, String value) {
        return requestString.append(key).append("=").append(encode(value)).append("&");
    }

    public final StringBuilder appendKeyValue(StringBuilder requestString, String key, String value) {
        return requestString.append(key).append("=").append(value).append("&");
    }

    public final String encode(String value) {
        try {
            // URLEncoder turns spaces into "+" and percent-encodes reserved characters such as "&"
            // and "=".
            return URLEncoder.encode(value, "UTF8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, the raw value is returned unencoded.
            return value;
        }
    }
    public void setLocationPermissionGranted(boolean locationPermissionGranted) {
        this.mLocationPermissionGranted = locationPermissionGranted;
    }

    //setup mpv presenter method
    public void setPresenter(FindPlacesPresenter presenter) {
        // This must be set before the search or load more button leads to findPlaces.
        mPresenter = presenter;
    }

}
