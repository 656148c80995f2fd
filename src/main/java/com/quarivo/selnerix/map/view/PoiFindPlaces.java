/*
 * Keeps the results of a place search, computes a bounding box around them and places numbered
 * markers for them on a MapWebView. A fresh search arrives through setFindPlacesResults and
 * further pages through addAllFindPlaceResults. The full list accumulates across pages, while a
 * second list holds only the latest batch. calculateBoundingBox should run before
 * displayFindPlaces, which passes the stored bounds to the markers or to the camera. Each result's
 * coordinates are read as a [longitude, latitude] pair.
 */
package com.quarivo.selnerix.map.view;

import android.content.Context;
import android.util.Log;

import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.find.places.FindPlacesResult;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.geocoder.LatLngBounds;

public class PoiFindPlaces {
    private static final String TAG = "PoiFindPlaces";

    /**
     * Holds every result so far, while mFindPlacesTemp holds only the most recent batch and
     * decides whether markers are redrawn.
     */
    private List<FindPlacesResult> mFindPlacesResults;
    private List<FindPlacesResult> mFindPlacesTemp;
    private LatLngBounds mLatLngBounds;

    private int position = 1;

    private Context mContext;
    private MapWebView mapWebView;

    public PoiFindPlaces(Context context, MapWebView mapWebView) {
        mContext = context;
        this.mapWebView = mapWebView;
    }

    /**
     * Copies the data into two separate lists so the fields never share an instance; a null list
     * throws here.
     */
    public void setFindPlacesResults(List<FindPlacesResult> data) {
        position = 1;

        mFindPlacesResults = new ArrayList<>(data);
        mFindPlacesTemp = new ArrayList<>(data);
    }

    /**
     * Requires setFindPlacesResults to have run first, because the full list is only created
     * there. The new batch replaces mFindPlacesTemp rather than adding to it.
     */
    public void addAllFindPlaceResults(List<FindPlacesResult> data) {

        mFindPlacesResults.addAll(data);
        mFindPlacesTemp = new ArrayList<>(data);
    }

    private void clear() {
        mapWebView.clear();
    }

    /**
     * Replaces all markers with one search-area marker and centres the camera on it at zoom 16.
     */
    public void displaySearchAreaPoi(LatLng latLng) {
        clear();
        mapWebView.addMarker(latLng);
        mapWebView.moveCamera(latLng, 16.0f);
    }

    /**
     * When the latest batch is non-empty, markers for all accumulated results are sent along with
     * the bounds. Otherwise only the camera moves to the stored bounds, and the progress indicator
     * is hidden. Labels number results across pages; for example, the first result of a second
     * 10-item page is labelled "11. " followed by its name.
     */
    public void displayFindPlaces() {
        if (mFindPlacesTemp != null && !mFindPlacesTemp.isEmpty()) {
            List<LatLng> places = new ArrayList<>();
            for (int i = 0; i < mFindPlacesResults.size(); i++) {
                FindPlacesResult findPlacesResult = mFindPlacesResults.get(i);
                // Coordinates are stored as [longitude, latitude]
                LatLng latLng = new LatLng(findPlacesResult.getPlace().getGeometry().getCoordinates().get(1),
                        findPlacesResult.getPlace().getGeometry().getCoordinates().get(0), (i + 1) + ". " + findPlacesResult.getName());
                places.add(latLng);
            }
            mapWebView.addMarkers(mLatLngBounds, places);
        } else {
            if (mLatLngBounds != null) {
                mapWebView.moveCamera(mLatLngBounds, getZoom());
            }

            MaterialProgressFactory.hide();
        }
    }

    /**
     * Seeds the minimum and maximum from the first result, then widens them over all results, the
     * first included. For [-73.9, 40.7] and [-74.0, 40.8], latitude spans 40.7 to 40.8 and
     * longitude spans -74.0 to -73.9. With no results, the previous bounds are kept.
     */
    public void calculateBoundingBox() {
        if (mFindPlacesResults != null && !mFindPlacesResults.isEmpty()) {
            Log.d(TAG, "##calculateBoundingBox:  " + mFindPlacesResults.size());
            double minLatitude = mFindPlacesResults.get(0).getPlace().getGeometry().getCoordinates().get(1);
            double maxLatitude = mFindPlacesResults.get(0).getPlace().getGeometry().getCoordinates().get(1);
            double minLongitude = mFindPlacesResults.get(0).getPlace().getGeometry().getCoordinates().get(0);
            double maxLongitude = mFindPlacesResults.get(0).getPlace().getGeometry().getCoordinates().get(0);

            for (FindPlacesResult findPlacesResult : mFindPlacesResults) {
                if (findPlacesResult.getPlace().getGeometry().getCoordinates().get(1) < minLatitude) {
                    minLatitude = findPlacesResult.getPlace().getGeometry().getCoordinates().get(1);
                }
                if (findPlacesResult.getPlace().getGeometry().getCoordinates().get(1) > maxLatitude) {
                    maxLatitude = findPlacesResult.getPlace().getGeometry().getCoordinates().get(1);
                }
                if (findPlacesResult.getPlace().getGeometry().getCoordinates().get(0) < minLongitude) {
                    minLongitude = findPlacesResult.getPlace().getGeometry().getCoordinates().get(0);
                }
                if (findPlacesResult.getPlace().getGeometry().getCoordinates().get(0) > maxLongitude) {
                    maxLongitude = findPlacesResult.getPlace().getGeometry().getCoordinates().get(0);
                }
            }
            mLatLngBounds = new LatLngBounds(minLatitude, maxLatitude, minLongitude, maxLongitude);
        }
    }

    /**
     * Returns 18 percent of the screen width in pixels, truncated; a 1080-pixel-wide screen gives
     * 194. displayFindPlaces passes this value to moveCamera as the zoom.
     */
    public int getZoom() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        double occupiedWidth = 0.18;
        return (int) (screenWidth * occupiedWidth);
    }
}
