/*
 * Runs Android runtime permission requests for one Activity. On API 23 and later, the check
 * methods test a permission and, if it is missing, request it; when the platform says a rationale
 * should be shown, an indefinite Snackbar appears first and the request waits for its OK tap. Each
 * supported permission maps to a fixed request code, and each code maps back to a display label
 * used in the Snackbar messages. The hosting activity must forward its permission result to
 * onRequestPermissionsResult, which shows a grant or denial Snackbar and calls the subclass's
 * onPermissonGranted hook on a grant.
 */
package com.quarivo.selnerix.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarivo.selnerix.R;
import com.google.android.material.snackbar.Snackbar;

public abstract class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    /**
     * Codes run from 0 to 5, each built from the one before. isMyPermission and both mapping
     * methods depend on these exact values.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_RECORD_AUDIO = REQUEST_CAMERA + 1;
    private static final int REQUEST_PHONE_CALL = REQUEST_RECORD_AUDIO + 1;
    private static final int REQUEST_LOCATION = REQUEST_PHONE_CALL + 1;
    private static final int REQUEST_STORAGE = REQUEST_LOCATION + 1;
    public static final int REQUEST_FINGERPRINT = REQUEST_STORAGE + 1;

    /**
     * The only activity used for checks, requests, string lookups and the settings launch. It is
     * set once, in the constructor.
     */
    private Activity activity;

    /**
     * Called from onRequestPermissionsResult only when exactly one result comes back as granted.
     */
    public abstract void onPermissonGranted();

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Matches case-insensitively against six manifest permission names. For example, CALL_PHONE
     * gives 2, while any name outside the six gives -1.
     */
    public static int getREQUESTCODE_FOR_PERMISSION(String permission) {
        if (permission.equalsIgnoreCase(android.Manifest.permission.CAMERA)) {
            return REQUEST_CAMERA;
        } else if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
            return REQUEST_RECORD_AUDIO;
        } else if (permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
            return REQUEST_PHONE_CALL;
        } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return REQUEST_LOCATION;
        } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return REQUEST_STORAGE;
        } else if (permission.equalsIgnoreCase(Manifest.permission.USE_FINGERPRINT)) {
            return REQUEST_FINGERPRINT;
        }
        return -1;
    }

    /**
     * Finds the Material Snackbar's message TextView by its id and forces white text. Called
     * before show on the snackbars built in requestPermission and onRequestPermissionsResult.
     */
    public static void setSnackTextColor(Snackbar snackbar) {
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * The four wrappers below pass a fixed permission to checkPermission. True means the
     * permission is usable now; false means a prompt or rationale was started.
     */
    public boolean checkCameraPermission(View parentView) {
        return checkPermission(parentView, android.Manifest.permission.CAMERA);
    }

    public boolean checkFingerprintPermission(View parentView) {
        return checkPermission(parentView, android.Manifest.permission.USE_FINGERPRINT);
    }

    public boolean checkMicrophonePermission(View parentView) {
        return checkPermission(parentView, Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkLocationPermission(View parentView) {
        return checkPermission(parentView, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true without a check.
     * A false result means a request is pending, not that it was refused; the outcome arrives
     * later through onRequestPermissionsResult.
     */
    private boolean checkPermission(View parentView, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(parentView, permission);
            return false;
        }
        return true;
    }

    public boolean mayRequestlocation(View parentView) {
        return mayRequestlocation(parentView, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Works like requestPermission but checks through the view's context. Its rationale Snackbar
     * uses the platform OK string and does not get the white text.
     */
    private boolean mayRequestlocation(View parentView, final String permissionToBeRequest) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Returns true only when the permission is granted and no rationale is pending. Every
        // other case falls through to a rationale or request and returns false.
        if ((ContextCompat.checkSelfPermission(parentView.getContext(), permissionToBeRequest) == PackageManager.PERMISSION_GRANTED) && !shouldShowRequestPermissionRationale(permissionToBeRequest)) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(permissionToBeRequest)) {
            // The label comes from a round trip, for example ACCESS_FINE_LOCATION to code 3 to
            // "Location". The indefinite length keeps the Snackbar up until it is dismissed or OK
            // is tapped.
            Snackbar.make(parentView, parentView.getContext().getString(R.string.permission_rationale, getPERMISSION_FOR_REQUESTCODE(getREQUESTCODE_FOR_PERMISSION(permissionToBeRequest))), Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            final String permission = permissionToBeRequest;
                            requestPermissions(new String[]{permission}, getREQUESTCODE_FOR_PERMISSION(permission));
                        }
                    })
                    .show();
        } else {
            String permission = permissionToBeRequest;
            requestPermissions(new String[]{permission}, getREQUESTCODE_FOR_PERMISSION(permission));
        }
        return false;
    }


    /**
     * Below API 23 this is always false. On newer versions it needs both an actual denial and a
     * false rationale flag.
     */
    public boolean checkIfPermissionIsDeniedWithNeverAskAgain(Context context, String permission) {     // If it returns true , that means user denied for permission with never ask again
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) && !shouldShowRequestPermissionRationale(permission);
    }

    public void requestPermission(final View parentView, final String permission) {
        // When a rationale is due, the system prompt is shown only after the user taps OK on the
        // Snackbar; otherwise the request is made at once.
        if (shouldShowRequestPermissionRationale(permission)) {
            Snackbar snackbar = Snackbar.make(parentView, activity.getString(R.string.permission_rationale,
                    getPERMISSION_FOR_REQUESTCODE(getREQUESTCODE_FOR_PERMISSION(permission))), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            requestPermissions(new String[]{permission}, getREQUESTCODE_FOR_PERMISSION(permission));

                        }
                    });
            setSnackTextColor(snackbar);
            snackbar.show();

        } else {
            requestPermissions(new String[]{permission}, getREQUESTCODE_FOR_PERMISSION(permission));
        }
    }

    public void onRequestPermissionsResult(View parentView, final int requestCode, final String[] permissions, final int[] grantResults) { // This should be called in activity's  onRequestPermissionsResult
        // Request codes outside the six known ones are ignored. Result arrays not of length
        // exactly one also fall through, so they produce no Snackbar and no callback.
        if (isMyPermission(requestCode)) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar snackbar = Snackbar.make(parentView, activity.getString(R.string.permision_available,
                        getPERMISSION_FOR_REQUESTCODE(requestCode)), Snackbar.LENGTH_SHORT);
                setSnackTextColor(snackbar);
                snackbar.show();
                onPermissonGranted();
            } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Snackbar snackbar = null;
                // A false rationale flag right after a denial is treated as a permanent refusal,
                // so the user is offered the app's details settings page instead of another
                // prompt.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    snackbar = Snackbar.make(parentView, R.string.permissions_not_granted_retry, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" scheme URI with this app's package name makes
                                    // the details screen open for this app.
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                }
                            });
                } else {
                    snackbar = Snackbar.make(parentView, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT);
                }
                setSnackTextColor(snackbar);
                snackbar.show();
            }
        }
    }

    /**
     * Every request made by this class goes through this protected method, so a subclass can
     * redirect or intercept them in one place.
     */
    protected void requestPermissions(String permissions[], int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    protected boolean shouldShowRequestPermissionRationale(final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Inverse of getREQUESTCODE_FOR_PERMISSION, giving display labels. An unknown code such as -1
     * matches no case and leaves the label empty.
     */
    public static String getPERMISSION_FOR_REQUESTCODE(int requestCode) {
        String permission = "";
        switch (requestCode) {
            case REQUEST_CAMERA: {
                permission = "Camera";
                break;
            }
            case REQUEST_RECORD_AUDIO: {
                permission = "Microphone";
                break;
            }
            case REQUEST_PHONE_CALL: {
                permission = "Phone";
                break;
            }
            case REQUEST_LOCATION: {
                permission = "Location";
                break;
            }
            case REQUEST_STORAGE: {
                permission = "Storage";
                break;
            }
            case REQUEST_FINGERPRINT: {
                permission = "Fingerprint";
                break;
            }
        }
        return permission;
    }

    /**
     * True exactly for the six codes 0 through 5.
     */
    public boolean isMyPermission(int requestCode) {
        return requestCode == REQUEST_CAMERA || requestCode == REQUEST_RECORD_AUDIO || requestCode == REQUEST_PHONE_CALL || requestCode == REQUEST_LOCATION || requestCode == REQUEST_STORAGE || requestCode == REQUEST_FINGERPRINT;
    }
}
