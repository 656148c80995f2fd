/*
 * Base activity for the trip logger's end-of-route flow. It gets location permission and a GPS
 * fix, measures the distance travelled from the route start, and opens TripLoggerCreateActivity,
 * storing that distance through PersistentUtil and passing any captured address as an extra. A fix
 * goes from getLocationByGPS through onLocationAvailable, where it may be reverse-geocoded, into
 * the startCreateTriploggerDialogActivity overloads. Those overloads either sum the route's leg
 * lengths or request a new route from the start coordinate to the current position. Protected
 * fields share the route, the last fix and the highway and toll options between these steps.
 */
package com.quarivo.selnerix.triplogger.navigation;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.map.address.AddressGeodecoder;
import com.quarivo.selnerix.map.util.Constant;
import com.quarivo.selnerix.triplogger.endroutedialog.activity.TripLoggerCreateActivity;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationUserOptions;
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.NavigationUtil;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.solviren.navigation.dataclient.RouteService;
import com.solviren.navigation.dataclient.listener.RoutesResponseListener;
import com.solviren.navigation.location.LocationListener;
import com.solviren.navigation.location.LocationProviderAdapter;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.RouteOptionType;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.SystemOfMeasurement;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;

public class RouteLocationHelperActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the location permission reply.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 0;
    /**
     * Holds only the most recent listener, so a second permission request before the reply arrives
     * replaces the first caller.
     */
    private RouteSelectionActivity.LocationPermissionsResultListener locationPermissionsResultListener;

    /**
     * Starts at 300 and is recomputed from company settings each time the not-reached branch
     * checks the distance to the route start; it is compared against Coordinate.distanceTo.
     */
    public float DISTANCE_TO_DEST_RADIUS = 300.0f;
    protected SelectDestinationUserOptions mSelectDestinationUserOptions;
    protected Route mRoute;
    /**
     * Last non-null fix; an acquisition that returns null leaves the previous value in place, so
     * it can be stale or still null.
     */
    protected Location mLastLocation;
    /**
     * Fetched in onCreate but initialized only after permission is granted in
     * checkPermissionAndGetCurrentLocation.
     */
    protected LocationProviderAdapter mLocationProviderAdapter;
    protected RouteService mRouteService;
    protected AddressInfoData addressInfoDataDest;
    protected AddressInfoData addressInfoDataStart;

    /**
     * On a connection change, re-checks reachability; when online with offline mode on, it offers
     * to turn offline mode off, and when offline with it off, it offers to turn it on.
     */
    @Override
    protected void onConnectionChange(boolean isConnected) {
        super.onConnectionChange(isConnected);
        if (isConnected) {
            Util.checkInternetConnection(this, isConnectedNotUsed -> {
                if (isConnectedNotUsed) {
                    if (PersistentUtil.isOfflineModeEnabled(this)) {
                        DialogFactory.hasNetworkInfo(this, (dialog, which) -> {
                            // Offline mode is cleared and the indicator redrawn only when the
                            // dialog callback reports which == 1; any other answer leaves offline
                            // mode enabled.
                            if (which == 1) {
                                PersistentUtil.setOfflineModeEnabled(this, false);
                                Util.showIsOfflineModeEnabledIndicator(this, getToolbar());
                            }
                        });
                    }
                }
            });
        } else {
            Util.checkInternetConnection(this, connected -> {
                if (!connected && !PersistentUtil.isOfflineModeEnabled(this)) {
                    // Accepting offline mode goes straight to trip creation, because no route
                    // distance can be fetched without a network.
                    DialogFactory.enableOfflineModeDialog(this, v -> startCreateTriploggerDialogActivity());
                }
            });
        }
        // Redraws the offline indicator on every change, whichever branch ran.
        Util.showIsOfflineModeEnabledIndicator(this, getToolbar());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Same offline check as a lost connection: with no network and offline mode off, the user
        // is offered offline mode, which leads into trip creation.
        Util.checkInternetConnection(this, isConnectedNotUsed -> {
            if (!isConnectedNotUsed && !PersistentUtil.isOfflineModeEnabled(this)) {
                DialogFactory.enableOfflineModeDialog(this, v -> startCreateTriploggerDialogActivity());
            }
        });
        Util.showIsOfflineModeEnabledIndicator(this, getToolbar());
    }

    private void startCreateTriploggerDialogActivity() {
        Intent createTrip = new Intent(this, TripLoggerCreateActivity.class);
        // Uses the same request code 1021 as startTripLoggerCreateActivity, so results from both
        // paths arrive under one code.
        startActivityForResult(createTrip, 1021);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter comes from the shared NavigationUtil instance built with the application
        // context, so it does not hold on to this activity.
        mLocationProviderAdapter = NavigationUtil.getInstance(getApplicationContext()).getLocationProviderAdapter();
    }

    /**
     * The listener is stored before asking, because the answer arrives later in
     * onRequestPermissionsResult.
     */
    protected void requestLocationPermissions(RouteSelectionActivity.LocationPermissionsResultListener listener) {
        locationPermissionsResultListener = listener;
        // When Android says a rationale should be shown, the explanation dialog appears first, and
        // only its OK button triggers the real request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.location_permission_required);
            builder.setMessage(R.string.must_accept_location_permission);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(RouteLocationHelperActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSIONS);
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            // True only for exactly one result that is granted; an empty array, such as from a
            // cancelled request, counts as denied.
            boolean granted = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (locationPermissionsResultListener != null) {
                locationPermissionsResultListener.onRequestLocationPermissionsResult(granted);
            }
        } else {
            // Other request codes go to the superclass so subclasses' own permission requests are
            // still handled.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void checkPermissionAndGetCurrentLocation() {
        requestLocationPermissions(new RouteSelectionActivity.LocationPermissionsResultListener() {
            @Override
            public void onRequestLocationPermissionsResult(boolean granted) {
                if (granted) {
                    // The adapter must be initialized before acquireCurrentLocation can read a fix
                    // from it.
                    mLocationProviderAdapter.initialize(RouteLocationHelperActivity.this);
                    acquireCurrentLocation();
                } else {
                    // On denial, an informational dialog is shown with no action, and no location
                    // is requested.
                    AlertDialog.Builder builder = new AlertDialog.Builder(RouteLocationHelperActivity.this);
                    builder.setTitle(R.string.location_permission_required);
                    builder.setMessage(R.string.location_permission_needed_2);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // noop
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Restores the start and destination addresses and the user's route options saved for the
     * current trip log.
     */
    protected void getPersistedNavigationParams() {
        addressInfoDataStart = PersistentUtil.getTripLoggerStartingAddress(this);
        addressInfoDataDest = PersistentUtil.getTripLoggerDestinationAddress(this);

        mSelectDestinationUserOptions = PersistentUtil.getTripLoggerSelectDestinationUserOptions(this);
        if (mSelectDestinationUserOptions != null) {
            // The avoid flags only switch a field to AVOID; a false flag leaves whatever value the
            // field already holds, initially ALLOW.
            if (mSelectDestinationUserOptions.getAvoidHighways()) {
                routeOptionHighways = RouteOptionType.AVOID;
            }

            if (mSelectDestinationUserOptions.getAvoidTolls()) {
                routeOptionTolls = RouteOptionType.AVOID;
            }
        }
    }

    /**
     * Used by retrieveIncompletedRouteForDistanceCalculation when building RouteOptions.
     */
    protected RouteOptionType routeOptionHighways = RouteOptionType.ALLOW;
    protected RouteOptionType routeOptionTolls = RouteOptionType.ALLOW;

    /**
     * Base version shows nothing and returns null; as protected methods, these hooks can be
     * overridden.
     */
    protected ProgressDialog displayProgressDialog(String title, String message){return null;}

    protected void dismissProgressDialog(){}

    protected void acquireCurrentLocation(){}

    protected void finishMe(){}

    protected Toolbar getToolbar() {return null;}

    /**
     * Offered when the current position differs from the destination: the first button continues
     * trip creation as not reached, using the last fix and no captured address, and the second
     * only closes the dialog.
     */
    protected void showDestinationWarningDialog() {
        DialogFactory.showActionConfirmTwoButtons(this,
                getString(R.string.current_location_does_not_match_destination_1),
                getString(R.string.different_destination),
                (dialog, which) -> {
                    startCreateTriploggerDialogActivity(false, null, mLastLocation);
                },
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    /**
     * The first button takes a new GPS fix through getLocationByGPS, which continues into
     * onLocationAvailable; the second only closes the dialog.
     */
    protected void showDestinationErrorDialog(float distance) {
        DialogFactory.showActionConfirmTwoButtons(this,
                getString(R.string.current_location_does_not_match_destination_2),
                getString(R.string.different_destination),
                (dialog, which) -> {getLocationByGPS();},
                (dialog, which) -> {dialog.dismiss();});
    }

    protected void getLocationByGPS() {
        NavigationUtil.acquireLocation(this, mLocationProviderAdapter,
                new LocationProviderAdapter.LocationAcquisitionListener() {
                    @Override
                    public void onLocationAcquired(Location location) {
                        // A null fix does not erase the previous one, so onLocationAvailable gets
                        // the last known location, or null if none was ever acquired.
                        if (location != null) {
                            mLastLocation = location;
                        }
                        onLocationAvailable(mLastLocation);
                    }
                });
    }

    /**
     * Like getLocationByGPS, but hands the fix to the caller's listener, which must be non-null
     * and is called even when acquisition fails, with the previous fix or null.
     */
    protected void forceGetLocationByGPS(final LocationListener locationListener) {
        NavigationUtil.acquireLocation(this, mLocationProviderAdapter, new LocationProviderAdapter.LocationAcquisitionListener() {
            @Override
            public void onLocationAcquired(Location location) {
                if (location != null) {
                    mLastLocation = location;
                }
                locationListener.onLocationChanged(mLastLocation);
            }
        });
    }

    /**
     * Turns a fix into an AddressInfoData for the trip form. With a network and offline mode off,
     * the address is reverse-geocoded first; otherwise only coordinates are passed. A null fix
     * shows an error dialog instead.
     */
    private void onLocationAvailable(Location location) {
        if (location != null) {
            AddressInfoData capturedAddressInfo = new AddressInfoData();
            capturedAddressInfo.setLatitude(location.getLatitude());
            capturedAddressInfo.setLongitude(location.getLongitude());
            // Tags the address as captured when the destination was not reached, with
            // user-modified set to "0".
            capturedAddressInfo.setCreationAddressType("ADDRESS_TYPE_CAPTURED_ON_DESTINATION_NOT_REACHED");
            capturedAddressInfo.setUserModified("0");
            if (!PersistentUtil.isOfflineModeEnabled(getApplicationContext()) && Util.hasNetworkConnection(getApplicationContext())) {
                AddressGeodecoder.OnAddressReverseGeodecoderCallback geodecodeCallback = new AddressGeodecoder.OnAddressReverseGeodecoderCallback() {
                    @Override
                    public void onSuccess(String street, String city, String state, String zip, String accuracy) {
                        // Only a successful lookup continues to trip creation; empty and error
                        // results stop the flow with a toast.
                        capturedAddressInfo.setAddressId("0");
                        capturedAddressInfo.setAddressName(street);
                        capturedAddressInfo.setAddress(street);
                        capturedAddressInfo.setAddress2("");
                        capturedAddressInfo.setState(state);
                        capturedAddressInfo.setCity(city);
                        capturedAddressInfo.setZip(zip);
                        capturedAddressInfo.setAccuracy(accuracy);
                        startCreateTriploggerDialogActivity(false, capturedAddressInfo, location);
                    }

                    @Override
                    public void onEmptyResult() {
                        // Hides the shared material progress indicator before reporting that no
                        // address was found.
                        MaterialProgressFactory.hide();
                        Toast.makeText(RouteLocationHelperActivity.this, R.string.no_address_available, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message) {
                        MaterialProgressFactory.hide();
                        Toast.makeText(RouteLocationHelperActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                };
                AddressGeodecoder addressGeodecoder = new AddressGeodecoder(this);
                // Checks the fix with reverse geocoding through validateGps with the flag set to
                // true; the callback above receives the outcome.
                addressGeodecoder.validateGps(location.getLatitude(), location.getLongitude(), true, geodecodeCallback);
            } else {
                // Offline, or with no connection, the trip continues with coordinates only and no
                // street, city or zip.
                startCreateTriploggerDialogActivity(false, capturedAddressInfo, location);
            }
        } else {
            DialogFactory.showError(this, getString(R.string.location_not_available), getString(R.string.location_warning));
        }
    }

    /**
     * Does nothing when oldCoordinate is null. A reached destination stores the given distance
     * directly. Otherwise a valid fix is needed: a fix at least DISTANCE_TO_DEST_RADIUS from the
     * start triggers a route request for the travelled distance, while a closer fix stores the
     * given distance, which is 0 when reached from the three-argument overload.
     */
    protected void startCreateTriploggerDialogActivity(double distance, Coordinate oldCoordinate, boolean destinationReached, AddressInfoData capturedAddressInfo, Location location) {
        if (oldCoordinate != null) {
            if (destinationReached) {
                PersistentUtil.setTripLoggerDistance(this, distance);
                startTripLoggerCreateActivity(true, capturedAddressInfo);
            } else {
                // A null fix or a zero latitude or longitude ends the flow silently, with no trip
                // dialog.
                if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                    // Converts the company marker distance with Constant.MILE and a factor of 1000
                    // before comparing it against distanceTo; the result replaces the 300 default.
                    DISTANCE_TO_DEST_RADIUS = Session.CompanySettings.getMarkerDistance() / Constant.MILE * 1000;
                    if (oldCoordinate.distanceTo(location) >= DISTANCE_TO_DEST_RADIUS) {
                        List<Destination> destinations = new ArrayList<>();
                        // The current position becomes the single destination of a route from the
                        // original start, and that route's length is used as the travelled
                        // distance.
                        destinations.add(new Destination(new Coordinate(location.getLatitude(), location.getLongitude()), null));
                        retrieveIncompletedRouteForDistanceCalculation(oldCoordinate, destinations, false, capturedAddressInfo);
                    } else {
                        PersistentUtil.setTripLoggerDistance(this, distance);
                        startTripLoggerCreateActivity(false, capturedAddressInfo);
                    }
                }
            }
        }
    }

    /**
     * Needs mRoute and does nothing without it. The distance is the sum of all leg lengths only
     * when the destination was reached, for example legs of 2.0 and 3.5 give 5.5; otherwise it
     * stays 0 and the five-argument overload may measure it by routing.
     */
    protected void startCreateTriploggerDialogActivity(boolean destinationReached, AddressInfoData capturedAddressInfo, final Location location) {
        if (mRoute != null) {
            Coordinate oldCoordinate = mRoute.getStartCoordinate();
            double distance = 0;
            if (destinationReached) {
                for (RouteLeg leg : mRoute.getLegs()) {
                    distance += leg.getLength();
                }
            }
            startCreateTriploggerDialogActivity(distance, oldCoordinate, destinationReached, capturedAddressInfo, location);
        }
    }

    /**
     * Requests a route from oldCoordinate to the given destinations and, on success, stores the
     * first route's total leg length before opening trip creation. Requires mRouteService to be
     * non-null.
     */
    protected void retrieveIncompletedRouteForDistanceCalculation(Coordinate oldCoordinate, List<Destination> currentLocation, final boolean destinationReached, final AddressInfoData capturedAddressInfo) {
        RoutesResponseListener routesResponseListener = new RoutesResponseListener() {
            @Override
            public void onRequestMade() {
                displayProgressDialog(getString(R.string.routing), getString(R.string.getting_travelled_distance));
            }

            @Override
            public void onRoutesRetrieved(List<Route> routes) {
                dismissProgressDialog();
                // Only the first returned route is used; an empty list shows a toast and does not
                // continue to trip creation.
                if (routes.size() > 0) {
                    double distance = 0;
                    Route route = routes.get(0);
                    for (RouteLeg leg : route.getLegs()) {
                        distance += leg.getLength();
                    }
                    PersistentUtil.setTripLoggerDistance(RouteLocationHelperActivity.this, distance);
                    startTripLoggerCreateActivity(destinationReached, capturedAddressInfo);
                } else {
                    Toast.makeText(RouteLocationHelperActivity.this, getString(R.string.distance_cannot_be_calculated), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailed(Integer errorSource, IOException errorCause) {
                dismissProgressDialog();
                // Failure shows a dialog whose dismissal ends this screen through finishMe.
                displayRouteRequestFailedDialog(R.string.could_not_get_distance);
            }
        };
        // The user's fewest-miles setting picks SHORTEST; otherwise FASTEST is requested.
        RouteType routeType = Session.MileageSettings.isFewestMilesOn() ? RouteType.SHORTEST : RouteType.FASTEST;
        RouteOptions routeOptions = new RouteOptions.Builder()
                .systemOfMeasurementForDisplayText(Session.CompanySettings.allowKm() ? SystemOfMeasurement.METRIC : SystemOfMeasurement.UNITED_STATES_CUSTOMARY)
                .highways(routeOptionHighways)
                .tolls(routeOptionTolls)
                .routeType(routeType)
                .language("en_US")
                .build();

        try {
            mRouteService.requestRoutes(oldCoordinate, currentLocation, routeOptions, routesResponseListener);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    protected void displayRouteRequestFailedDialog(int messageResourceId) {
        // Every way of closing this dialog calls finishMe. Start timer also opens TimerActivity
        // first, and cancel route clears the persisted trip logger data first.
        new AlertDialog.Builder(RouteLocationHelperActivity.this).setTitle(R.string.error).setMessage(messageResourceId)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishMe();
                    }
                })
                .setPositiveButton(R.string.start_timer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent timerIntent = new Intent(RouteLocationHelperActivity.this, TimerActivity.class);
                        startActivity(timerIntent);
                        finishMe();
                    }
                })
                .setNegativeButton(R.string.cancel_route, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PersistentUtil.resetTripLoggerPersistedData(RouteLocationHelperActivity.this);
                        finishMe();
                    }
                }).show();
    }

    protected void startTripLoggerCreateActivity(boolean destinationReached, AddressInfoData capturedAddressInfo) {
        Intent tripLoggerCreateActivityIntent = new Intent(RouteLocationHelperActivity.this, TripLoggerCreateActivity.class);
        // The address extra is added only when one was captured, while destination_reached is
        // always set so the receiver can tell the two cases apart.
        if (capturedAddressInfo != null) {
            tripLoggerCreateActivityIntent.putExtra("captured_address_info", capturedAddressInfo);
        }
        tripLoggerCreateActivityIntent.putExtra("destination_reached", destinationReached);
        startActivityForResult(tripLoggerCreateActivityIntent, 1021);
    }

}
