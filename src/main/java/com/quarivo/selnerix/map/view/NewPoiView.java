/*
 * Shows a single point of interest on a MapWebView inside a RelativeLayout, and hides that
 * layout's direction button and route text when built. A point can come from the device location,
 * from the coordinates stored in an AddressInfoData, or from geocoding its address text when those
 * coordinates are absent. Each of these paths ends in MapWebView.showPoi. After destroy() drops
 * the map reference, the null-guarded map calls do nothing.
 */
package com.quarivo.selnerix.map.view;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.map.util.AddressUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.FormatUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

public class NewPoiView {
    private static final String TAG = "PoiView";

    private MapWebView mMapView;
    private View parent;
    private Context mContext;
    public String MAPQUEST_API_KEY;

    boolean mResolvingError = false;

    /**
     * Reads the API key from resources and hides the route controls, because this view shows
     * points, not routes. The layout must contain direction_btn and route_text, or the visibility
     * calls fail.
     */
    public NewPoiView(RelativeLayout parent, MapWebView mapView) {
        mContext = parent.getContext();
        this.parent = parent;
        this.mMapView = mapView;
        MAPQUEST_API_KEY = mContext.getResources().getString(R.string.MQ_apiKey);

        parent.findViewById(R.id.direction_btn).setVisibility(View.GONE);
        parent.findViewById(R.id.route_text).setVisibility(View.GONE);
    }

    /**
     * If location services are off, only an alert is shown and the listener is never called. If
     * they are on, the fix is drawn before the caller's listener runs, and the listener still
     * receives a fix that displayLocation skips for having a zero coordinate.
     */
    public void useMyLocation(final LocationUtil.OnLocationReceivedListener listener) {
        if (Util.isLocationServiceEnabled(mContext)) {
            LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener((latitude, longitude) -> {
                displayLocation(latitude, longitude);
                listener.onLocationReceived(latitude, longitude);
            });
            locationUtil.useMyLocation();
        } else {
            DialogFactory.showLocationAlert(mContext);
        }
    }

    /**
     * Same flow as the listener overload, but it only draws the fix.
     */
    public void useMyLocation() {
        if (Util.isLocationServiceEnabled(mContext)) {
            LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setOnlocationReceiveListener(this::displayLocation);
            locationUtil.useMyLocation();
        } else {
            DialogFactory.showLocationAlert(mContext);
        }
    }

    /**
     * A latitude or longitude of exactly 0 counts as no fix, so nothing is drawn; for example, (0,
     * 12.5) is skipped. Drawing uses the overload that does not clear the map first.
     */
    private void displayLocation(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            displayPoi(new LatLng(latitude, longitude));
        }
    }

    private void clear() {
        if (mMapView != null) {
            mMapView.clearView();
        }
    }

    /**
     * Forwards to the map without a null check, so it must be called before destroy().
     */
    public void setDragCallback(MapWebView.DragCallback dragCallback) {
        mMapView.setDragCallback(dragCallback);
    }

    /**
     * Like setDragCallback, this must run before destroy().
     */
    public void setOnLoadCallback(MapWebView.LoadedCallback loadedCallback) {
        mMapView.setOnLoadCallback(loadedCallback);
    }

    public int getVisibility() {
        return parent.getVisibility();
    }

    public void setVisibility(int visibility) {
        parent.setVisibility(visibility);
    }

    /**
     * Keeps the drag mode the map currently has.
     */
    public void displayPoi(AddressInfoData addressInfoData) {
        if (mMapView != null) {
            displayPoi(addressInfoData, mMapView.isDraggable());
        }
    }

    /**
     * Stored coordinates take priority over the address text, and both latitude and longitude must
     * be non-null before they are parsed. With no coordinates and an empty address, nothing is
     * shown and the map is left as it was.
     */
    public void displayPoi(final AddressInfoData addressInfoData, final boolean draggable) {
        LatLng latLng = null;
        if (addressInfoData.getLatitude() != null && addressInfoData.getLongitude() != null) {
            latLng = new LatLng(FormatUtil.parseDouble(addressInfoData.getLatitude()), FormatUtil.parseDouble(addressInfoData.getLongitude()));
        }

        if (latLng != null) {
            displayPoi(latLng, draggable);
        } else if (latLng == null && !TextUtils.isEmpty(addressInfoData.getAddress())) {
            // No coordinates stored, geocode the address text instead
            AddressUtil.decodeAddress(mContext, addressInfoData.getAddress(), new AddressUtil.OnDecodeListener() {
                @Override
                public void onDecode(Address address) {
                    // A failed geocode delivers null, and the call ends with no marker and no
                    // message.
                    if (address != null) {
                        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                        displayPoi(latLng, draggable);
                    }
                }
            });
        }
    }

    /**
     * Unlike the two-argument overload, this does not clear the map first and leaves the drag mode
     * to showPoi.
     */
    public void displayPoi(LatLng latLng) {
        if (mMapView != null) {
            mMapView.showPoi(latLng);
        }
    }

    /**
     * Clears the previous view before placing the marker, so only this point remains.
     */
    public void displayPoi(LatLng latLng, boolean draggable) {
        clear();
        if (mMapView != null) {
            mMapView.showPoi(latLng, draggable);
        }
    }

    public void setDraggable(boolean draggable) {
        if (mMapView != null) {
            mMapView.setDraggable(draggable);
        }
    }


    /**
     * Drops the map reference only; the web view itself is not cleared here.
     */
    public void destroy() {
        if (mMapView != null) {
            mMapView = null;
        }
    }
}
