/*
 * Shows the planned route between a start and a destination address on a map, and lets the user
 * end the trip once close enough to the destination. onCreate reads the persisted navigation
 * parameters, then builds the toolbar and route view, starts location lookup and sets the arrival
 * radius. The route view's distance callback fills distance, which is passed on when the
 * trip-logger dialog is started. Location fixes from the follow listener update mLastLocation and
 * the origin marker, and the end-route button checks that location against the radius. The
 * listener is attached in onResume and removed, with the provider deinitialized, in onPause.
 */
package com.quarivo.selnerix.triplogger.navigation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.view.FullRouteView;
import com.quarivo.selnerix.map.view.MapWebView;
import com.quarivo.selnerix.triplogger.todaytrip.activity.TodayTripActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.solviren.navigation.dataclient.RouteService;
import com.solviren.navigation.location.LocationListener;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Location;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;
import selnerix.quarivo.com.sdk.model.trip.TripInfo;

public class RouteSelectionActivity extends RouteLocationHelperActivity {

    private static final String TAG = RouteSelectionActivity.class.getSimpleName();
    protected static final float DEFAULT_ZOOM_LEVEL = 13f;

    /**
     * Arrival radius in meters used by endRoute; the 300 default is replaced in onCreate by the
     * company marker distance.
     */
    public float DISTANCE_TO_DEST_RADIUS = 300;

    protected MapWebView mMap;
    protected List<LatLng> mDestinationMarkers = new ArrayList<LatLng>();
    protected TextView mEndRouteBtn;
    ProgressDialog dialog;
    private FullRouteView routeView;
    protected Toolbar toolbar;
    /**
     * Route length reported by the route view callback; it stays 0 until that callback fires, and
     * that value is what gets forwarded when the trip is ended.
     */
    double distance = 0;

    /**
     * Position of the single origin marker currently on the map, kept so markOrigin can remove it
     * before drawing the next one.
     */
    private LatLng mOriginMarker;

    protected interface LocationPermissionsResultListener {
        public void onRequestLocationPermissionsResult(boolean allPermissionsGranted);
    }

    protected static Coordinate toCoordinate(LatLng latLng) {
        return new Coordinate(latLng.getLat(), latLng.getLng());
    }

    private static LatLng toLatLng(Coordinate location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    protected LocationListener mFollowUserLocationListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPersistedNavigationParams();
        setContentView(R.layout.activity_route_selection);
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);

        initToolbar();

        // Initialize the route service
        mRouteService = new RouteService.Builder().build(getApplicationContext(), "YOUR_MAPQUEST_API_KEY");

        // Create map & route view
        mMap = (MapWebView) findViewById(R.id.mapquestMapView);
        routeView = new FullRouteView(null, mMap);
        routeView.setVisibility(View.VISIBLE);
        // Both callbacks hide the material progress indicator, so it is cleared whether the
        // distance lookup succeeds or fails.
        routeView.setOnDistanceCalculator(new FullRouteView.OnDistanceCalculator() {
            @Override
            public void onDistanceCalculated(double leg, int restMileage, TripInfo tripInfo) {
                MaterialProgressFactory.hide();
                distance = leg;
                // When kilometres are not allowed, the leg value is run through milesToMeter
                // before it is stored.
                if (!Session.CompanySettings.allowKm()) {
                    distance = Util.milesToMeter(distance);
                }
            }

            @Override
            public void onDistanceFailed(String errorMsg) {
                MaterialProgressFactory.hide();
            }

        });
        // Runs after getPersistedNavigationParams so the start and destination fields used by
        // displayRouteView can already be set.
        displayRouteView();

        // Initialize location source
        checkPermissionAndGetCurrentLocation();

        mFollowUserLocationListener = new FollowUserLocationListener();

        clearMappedRoutes();

        for (LatLng latLng : mDestinationMarkers) {
            removeDestinationMarker(latLng);
        }

        // Marker distance is in miles; convert to meters
        DISTANCE_TO_DEST_RADIUS = Session.CompanySettings.getMarkerDistance() / .6213712f * 1000;

        mEndRouteBtn = (TextView) findViewById(R.id.route_select_end_route_btn);
        mEndRouteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prefers the last known fix, either from the follow listener or from
                // acquireCurrentLocation, and only asks for a fresh GPS fix when none exists yet.
                if (mLastLocation != null) { // end route in current location
                    endRoute(mLastLocation);
                } else {
                    forceGetLocationByGPS(new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // A null fix from the forced GPS request cannot be measured against
                            // the destination, so an error dialog is shown instead.
                            if (location != null) {
                                endRoute(location);
                            } else {
                                DialogFactory.showError(RouteSelectionActivity.this, getString(R.string.user_location_not_available), getString(R.string.location_error));
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Distance is measured from the location argument, which is also forwarded when the trip is
     * ended.
     */
    private void endRoute(Location location) {

        // With no location the distance stays equal to the radius, which is not strictly
        // less, so the trip is never ended directly in that case.
        float distanceFromDest = DISTANCE_TO_DEST_RADIUS;

        if (location != null) { // end route in current location
            distanceFromDest = location
                    .distanceTo(new Coordinate(addressInfoDataDest.getLatitude(), addressInfoDataDest.getLongitude()));
        }

        // Strictly less than the radius: with an 804.7 m radius, a fix 500 m away ends the trip,
        // while one 900 m away falls through to the dialogs below.
        if (distanceFromDest < DISTANCE_TO_DEST_RADIUS) {
            startCreateTriploggerDialogActivity(true, null, location);
        } else {
            // The error dialog receives the measured distance; the warning dialog, shown when
            // radius changes are allowed, takes no distance.
            if (!Session.CompanySettings.allowRadiusChange()) {
                showDestinationErrorDialog(distanceFromDest);
            } else {
                showDestinationWarningDialog();
            }
        }
    }

    @Override
    protected void startCreateTriploggerDialogActivity(final boolean endTrip, final AddressInfoData sucessfullAddressObj, final com.solviren.navigation.model.location.Location location) {

            // Without a start address nothing happens; otherwise the stored route distance and the
            // start coordinate are added to the arguments.
            if (addressInfoDataStart != null) {
                startCreateTriploggerDialogActivity(distance, new Coordinate(addressInfoDataStart.getLatitude(), addressInfoDataStart.getLongitude()), endTrip, sucessfullAddressObj, location);
            }
    }


    /**
     * Builds a TripInfo from the start and destination address data; it needs addressInfoDataDest
     * to be set whenever addressInfoDataStart is.
     */
    private void displayRouteView() {
        if (addressInfoDataStart != null) {
            TripInfo tripInfo = new TripInfo();
            tripInfo.setStartAddress(addressInfoDataStart.getAddressName());
            tripInfo.setFromAddress(addressInfoDataStart.getAddress());
            tripInfo.setDestinationAddress(addressInfoDataDest.getAddressName());
            tripInfo.setToAddress(addressInfoDataDest.getAddress());
            tripInfo.setFromLatitude(addressInfoDataStart.getLatitude());
            tripInfo.setFromLongitude(addressInfoDataStart.getLongitude());
            tripInfo.setToLatitude(addressInfoDataDest.getLatitude());
            tripInfo.setToLongitude(addressInfoDataDest.getLongitude());
            // The avoid-highways and avoid-tolls choices from the user options are passed to the
            // route drawing.
            routeView.displayRoute(tripInfo, mSelectDestinationUserOptions.getAvoidHighways(), mSelectDestinationUserOptions.getAvoidTolls());
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.route_toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onSupportNavigateUp routes to the normal back behaviour.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Delete asks for confirmation first; only on confirm is the persisted trip-logger data
        // reset and the screen closed.
        if (itemId == R.id.delete) {

            DialogFactory.showTripLoggerDelete(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PersistentUtil.resetTripLoggerPersistedData(RouteSelectionActivity.this);
                    finish();
                }
            });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
        // Attaching the listener here and detaching it in onPause means position updates arrive
        // only while the screen is in the foreground.
        mLocationProviderAdapter.addLocationListener(mFollowUserLocationListener);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        mMap.onPause();

        // Remove the location listener so there isn't anything consuming
        // location fixes
        mLocationProviderAdapter.removeLocationListener(mFollowUserLocationListener);

        // Deinitialize the location provider
        mLocationProviderAdapter.deinitialize();

        // The listener and provider are cleaned up before super.onPause so no fix is handled
        // during or after the pause.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMap.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void acquireCurrentLocation() {
        // Uses the start address as the current location instead of a live fix; the timestamp is
        // the persisted trip timer start time.
        if (addressInfoDataStart != null) {
            mLastLocation = new Location(
                    addressInfoDataStart.getLatitude(),
                    addressInfoDataStart.getLongitude(),
                    0,
                    0,
                    0,
                    0,
                    PersistentUtil.getTripLoggerTimerStartTime(this));
            // Centres the map on the start address at DEFAULT_ZOOM_LEVEL.
            mMap.moveCamera(new LatLng(addressInfoDataStart.getLatitude(), addressInfoDataStart.getLongitude()), DEFAULT_ZOOM_LEVEL);
        }
    }

    private class FollowUserLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Storing the fix here is what lets the end-route button skip the forced GPS request.
            mLastLocation = location;
            markOrigin(location);
        }
    }

    @Override
    protected void dismissProgressDialog() {
        // The dialog is null until displayProgressDialog has run once, so the check avoids
        // dismissing nothing.
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected ProgressDialog displayProgressDialog(String title, String message) {
        // Each call creates a new dialog and overwrites the field, so dismissProgressDialog only
        // reaches the most recent one.
        dialog = new ProgressDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancelable, so the user cannot dismiss it while the work it covers is running.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void finishMe() {
        this.finish();
    }


    protected void markOrigin(Coordinate latLng) {
        // Removing the previous marker first keeps at most one origin marker on the map as fixes
        // arrive.
        if (mOriginMarker != null) {
            mMap.removeMarker(mOriginMarker);
        }

        mOriginMarker = markLocation(toLatLng(latLng), R.color.marker_green);
    }

    private LatLng markLocation(LatLng latLng, int markerIconId) {
        return mMap.markLocation(latLng);
    }

    private void removeDestinationMarker(LatLng destinationMarker) {
        // A null marker is ignored; otherwise it is taken off the map and out of the tracked list.
        if (destinationMarker != null) {
            mMap.removeMarker(destinationMarker);
            mDestinationMarkers.remove(destinationMarker);
        }
    }

    protected void setSelectedRoute(Route route) {
        // A null route leaves the current mRoute unchanged.
        if (route != null) {
            mRoute = route;

            for (RouteLeg leg : mRoute.getLegs()) {
                leg.getLength();
            }

            clearMappedRoutes();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 1021 moves on to today's trips; every other
        // result is left to the superclass.
        if (requestCode == 1021 && resultCode == RESULT_OK) {
            startTodayTripActivity();
        }
    }

    private void startTodayTripActivity() {

        // Continues when either a network connection exists or offline mode is enabled; it blocks
        // only when both are missing.
        if (!Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            DialogFactory.noNetworkAvailable(this);
        } else {
            Intent intent = new Intent(this, TodayTripActivity.class);
            startActivity(intent);
            // The location provider is shut down here because this activity finishes right after
            // handing over to TodayTripActivity.
            mLocationProviderAdapter.deinitialize();
            finish();
        }
    }

    private void clearMappedRoutes() {

    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

}
