/*
 * Fetches the device's current location once through the fused location provider and passes its
 * latitude and longitude to a listener. useMyLocation first checks that location services are on
 * and that fine-location permission is granted. If an activity can be found, it makes Google Play
 * services available. It then checks location settings against a high-accuracy request and finally
 * requests a single current location. Results pass through onLocationChanged, which drops null and
 * zero coordinates before calling the listener. stopLocationService cancels the pending fetch
 * through the shared cancellation token.
 */
package com.quarivo.selnerix.util.location;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationUtil implements com.google.android.gms.location.LocationListener {

    private static final String TAG = LocationUtil.class.getSimpleName();

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 331;

    /**
     * Stays null with the one-argument constructor, so it must be set through
     * setOnlocationReceiveListener before a location arrives.
     */
    private OnLocationReceivedListener mOnLocationReceivedListener;
    private Context mContext;

    private final int LOCATION_SETTING_REQUEST = 999;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationCallback locationCallback;
    /**
     * It is never replaced, so stopLocationService cancels the token that every fetch of this
     * instance uses.
     */
    private CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();

    public LocationUtil(Context context) {
        mContext = context;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        // Init LocationCallback
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the last location in a batch is forwarded, and a null batch is ignored.
                if (locationResult == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                LocationUtil.this.onLocationChanged(location);
            }
        };
    }

    public LocationUtil(Context context, OnLocationReceivedListener listener) {
        mContext = context;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        // Init LocationCallback
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                LocationUtil.this.onLocationChanged(location);
            }
        };

        mOnLocationReceivedListener = listener;
    }

    /**
     * Each call builds a new instance, and no instance is shared between callers.
     */
    public static LocationUtil getInstance(Context context, OnLocationReceivedListener listener) {
       return new LocationUtil(context,listener );
    }

    /**
     * Returns true once the service and permission checks pass, before any location is known; the
     * coordinates arrive later through the listener. It returns false after showing the location
     * alert dialog when services are off, or a toast when permission is missing. No permission
     * request is made.
     */
    public boolean useMyLocation() {
        if (Util.isLocationServiceEnabled(mContext)) {

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Without a resolvable activity, for example with an application context, the Play
                // services step is skipped and the settings check runs directly.
                if (Util.getActivity(mContext) != null) {
                    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(Util.getActivity(mContext))
                            .addOnCompleteListener(Util.getActivity(mContext), task -> {
                                if (task.isSuccessful()) {
                                    checkLocationSettings(this::startLocationUpdates);
                                } else {
                                    DialogFactory.showInfo(mContext, mContext.getString(R.string.google_play_service_error), mContext.getString(R.string.missing_google_play_service));
                                }
                            });
                } else {
                    checkLocationSettings(this::startLocationUpdates);
                }
                return true;
            } else {
                Toast.makeText(mContext, R.string.location_permission_needed, Toast.LENGTH_LONG).show();
            }
        } else {
            DialogFactory.showLocationAlert(mContext);
        }
        return false;
    }

    public void stopLocationService() {
        if (fusedLocationClient != null) {
            stopLocationUpdates();
            cancellationTokenSource.cancel();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A coordinate of exactly 0.0 on either axis drops the location. For example, latitude 0.0
        // with longitude 10.5 is never forwarded.
        if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
            mOnLocationReceivedListener.onLocationReceived(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * This request is used only for the settings check. The interval, fastest interval and update
     * count do not shape the fetch itself, which calls getCurrentLocation with its own priority.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest request = LocationRequest.create();
        request.setInterval(5000);
        request.setFastestInterval(2000);
        request.setNumUpdates(5);
        request.setWaitForAccurateLocation(true);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    private void checkLocationSettings(LocationSettingsCallback callback) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest());
        SettingsClient client = LocationServices.getSettingsClient(mContext);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                callback.onLocationSettingsSuccess();
            }
        });

        // With an activity, a resolvable failure opens the system settings dialog with request
        // code 999. The callback is not run on this path, so the fetch does not start from here.
        task.addOnFailureListener(e -> {
            // Resolution needs an activity, so without one even a resolvable failure takes the
            // else path.
            if (e instanceof ResolvableApiException && Util.getActivity(mContext) != null) {
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(Util.getActivity(mContext), LOCATION_SETTING_REQUEST);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Ignore the error
                }
            } else {
                // A failure that cannot be resolved here still goes on to fetch the location.
                callback.onLocationSettingsSuccess();
            }
        });
    }

    private void startLocationUpdates() {
        // A successful task can carry a null location, which onLocationChanged drops. A failed or
        // cancelled task shows the disconnection toast instead.
        fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        onLocationChanged(task.getResult());
                    } else {
                        Toast.makeText(mContext, R.string.location_connection_disconnected, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void stopLocationUpdates() {
        try {
            // Any exception is swallowed, so stopping can be called repeatedly without failing.
            fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            // Ignore the error
        }
    }


    /**
     * Replaces the listener for any later location, including one from a fetch already in
     * progress.
     */
    public void setOnlocationReceiveListener(OnLocationReceivedListener mOnLocationReceivedListener) {
        this.mOnLocationReceivedListener = mOnLocationReceivedListener;
    }

    public interface OnLocationReceivedListener {
        void onLocationReceived(double lat, double lon);
    }

    /**
     * Callback interface for location settings check.
     */
    interface LocationSettingsCallback {
        void onLocationSettingsSuccess();
    }

    public interface LocationListener {
        void onLocationChanged(com.solviren.navigation.model.location.Location location);
    }
}
