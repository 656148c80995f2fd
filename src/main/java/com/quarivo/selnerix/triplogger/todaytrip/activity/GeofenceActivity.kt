/*
 * Abstract activity base that keeps a connection to LocationUpdatesService from onStart to onStop
 * and places a geofence around a visit once location permission allows it. tryToAddVisitGeofence
 * stores the visit, checks or requests permission, then persists the geofence centre and radius
 * through PersistentUtil and asks the bound service to start location updates. When a request is
 * shown, onRequestPermissionsResult retries with the stored visit on grant, or shows a snackbar
 * explaining the denial. The service reference stays null until the connection callback fires, so
 * service calls made before then are skipped.
 */
package com.quarivo.selnerix.triplogger.todaytrip.activity

import android.Manifest
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.quarivo.selnerix.R
import com.quarivo.selnerix.common.BaseActivity
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.triplogger.geofence.LocationUpdatesService
import com.quarivo.selnerix.triplogger.todaytrip.view.TodayTripView
import com.quarivo.selnerix.util.PersistentUtil
import com.quarivo.selnerix.util.permission.PermissionHelper
import com.google.android.material.snackbar.Snackbar

import selnerix.quarivo.com.sdk.model.trip.Visit

abstract class GeofenceActivity : BaseActivity(), TodayTripView {
    private var mGeofencePendingIntent: PendingIntent? = null

    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's location
     * request.
     */
    private val REQUEST_LOCATION = 321
    /**
     * Picks background location on Android Q and later, fine location below it.
     */
    private val runningQOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Last visit passed to tryToAddVisitGeofence, kept so a later permission grant can retry it.
     */
    var visit: Visit? = null

    private var mService: LocationUpdatesService? = null
    /**
     * True only between onServiceConnected and disconnect or unbind.
     */
    private var mBound = false
    /**
     * Holds bindService's return value and decides whether onStop must unbind.
     */
    private var mBindRequested = false

    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Assumes the service returns its LocalBinder, so it runs in this process.
            val binder = service as LocationUpdatesService.LocalBinder
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
            mBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGeofencePendingIntent = null
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE starts the service if it is not running; a true result means the
        // connection is registered.
        mBindRequested = bindService(Intent(this, LocationUpdatesService::class.java), mServiceConnection,
                Context.BIND_AUTO_CREATE)

    }

    override fun onStop() {

        // Unbind only after a successful bind; unbinding an unregistered connection throws
        // IllegalArgumentException.
        if (mBindRequested) {
            unbindService(mServiceConnection)
            mBindRequested = false
            // Cleared by hand because an explicit unbind does not trigger onServiceDisconnected.
            mBound = false
        }

        super.onStop()
    }

    /**
     * If the service is not connected yet, only the persisted geofence is removed.
     */
    protected fun removeAllGeofences() {
        removeVisitGeofence()
        mService?.removeLocationUpdates()
    }

    protected fun removeVisitGeofence() {
        PersistentUtil.removeActiveGeofence(applicationContext)
    }

    protected fun tryToAddVisitGeofence(visit: Visit) {
        this.visit = visit
        // Anchor for the rationale snackbar, falling back to the decor view when no content view
        // is found.
        val view = findViewById<View>(android.R.id.content) ?: window.decorView

        if (mayRequestlocation(view)) {
            // A zero coordinate counts as not captured, so a visit at latitude 0.0 gets no
            // geofence.
            if (visit.capturedLatitude != 0.0 && visit.capturedLongitude != 0.0) {
                PersistentUtil.setActiveGeofence(applicationContext, visit.capturedLatitude, visit
                        .capturedLongitude, Session.VisitSettings.getVisitGeofenceRadius(), "Visit")
                // A no-op until the service connection has completed.
                mService?.requestLocationUpdates()
            }
        }
    }

    /**
     * True when the permission is granted: background location on Q and later, fine location on M
     * to P, and always below M, where no runtime permissions exist.
     */
    private fun hasBackgroundLocationPermissions() =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED
                } else {
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED
                } == false
            }

    //This is checking not only for location but for background location
    protected fun hasBackgroundLocationPermissionsOnAndroidQ(): Boolean {
        // Below Q background location is not a separate permission, so this reports true.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            true
        } else ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only when permission is already held; false means a request or rationale is pending and
     * the caller must wait for onRequestPermissionsResult.
     */
    private fun mayRequestlocation(view: View): Boolean {

        if (hasBackgroundLocationPermissions()) {
            return true
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            if (runningQOrLater) Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            else Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Indefinite snackbar; the permission dialog opens only when the user taps OK.
                Snackbar.make(view, view.context.getString(R.string.permission_rationale, PermissionHelper.getPERMISSION_FOR_REQUESTCODE(PermissionHelper.getREQUESTCODE_FOR_PERMISSION(Manifest.permission.ACCESS_FINE_LOCATION))),
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok) {
                    ActivityCompat.requestPermissions(this, arrayOf(
                            if (runningQOrLater) Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            else Manifest.permission.ACCESS_FINE_LOCATION),
                            REQUEST_LOCATION)
                }.show()
            } else {
                // Requests the same permission that runningQOrLater selects.
                ActivityCompat.requestPermissions(this,
                        arrayOf(
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                else Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        REQUEST_LOCATION)
            }
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_LOCATION) {
            // One permission was requested, so exactly one result is expected; an empty result
            // from a cancelled dialog matches neither branch and shows nothing.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission granted; retry adding the geofence for the pending visit.
                val snackbar = Snackbar.make(snackView, getString(R.string.permision_available, PermissionHelper.getPERMISSION_FOR_REQUESTCODE(requestCode)), Snackbar.LENGTH_SHORT)
                PermissionHelper.setSnackTextColor(snackbar)
                snackbar.show()
                // The retry checks permission again, which now passes, so the geofence is set.
                visit?.let { tryToAddVisitGeofence(it) }
            } else if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Permission was denied. Display a snackbar message about it.

                val snackbar = when {
                    !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permissions[0]) -> {
                        // The system will no longer show the request dialog, so we
                        // offer to open App Info where the permission can be enabled.

                        Snackbar.make(snackView, R.string.permissions_not_granted_retry, Snackbar
                                .LENGTH_LONG).setAction(R.string.ok) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // A package URI opens this app's own details page in system settings.
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                    else ->
                        Snackbar.make(snackView, R.string.permissions_not_granted, Snackbar
                                .LENGTH_SHORT)
                }
                PermissionHelper.setSnackTextColor(snackbar)
                snackbar.show()
            }
        }
    }

    /**
     * Decor view used as the snackbar parent for permission results.
     */
    private val snackView: View
        get() = window.decorView
}
