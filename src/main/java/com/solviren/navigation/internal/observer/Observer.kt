/*
 * Forwards location fixes to a ReportUploader while a route is being observed, recording at most
 * one fix per second of fix time. startObserving registers an inner listener with the adapter and
 * schedules uploads. stopObserving unregisters that listener and flushes and cancels uploads, but
 * only if observation was started.
 */
package com.solviren.navigation.internal.observer

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.solviren.navigation.internal.UniqueIdHolder
import com.solviren.navigation.internal.observer.models.UserIdType
import com.solviren.navigation.internal.observer.models.UserInfo
import com.solviren.navigation.internal.util.LogUtil
import com.solviren.navigation.location.LocationListener
import com.solviren.navigation.location.LocationProviderAdapter
import com.solviren.navigation.model.Route
import com.solviren.navigation.model.location.Location
import java.util.concurrent.TimeUnit

/**
 * Observes location updates from the location provider and reports them through a [ReportUploader]
 * while a route is being observed.
 */
internal class Observer(val context: Context,
               val locationProviderAdapter: LocationProviderAdapter,
               private val reportUploader: ReportUploader) {

    /**
     * Builds the ReportUploader from the API key, the adapter's provider id and a UUID-typed user
     * id taken from UniqueIdHolder. It passes the application context to the primary constructor.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context,
                apiKey: String,
                locationProviderAdapter: LocationProviderAdapter)
            : this(context.applicationContext, locationProviderAdapter, ReportUploader(context, apiKey, locationProviderAdapter.locationProviderId, UserInfo(UserIdType.UUID, UniqueIdHolder.getInstance(context).getId())))

    companion object {

        private val MINIMUM_LOCATION_UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1)

        private val TAG = LogUtil.generateLoggingTag(Observer::class.java)
    }

    private var isObserving = false

    private val listener = ObservationListener()

    /**
     * Begin observing location updates sent from the location provider and schedule uploads for the route.
     */
    fun startObserving(route: Route) {
        Log.d(TAG, "startObserving()")
        isObserving = true
        locationProviderAdapter.addLocationListener(listener)
        reportUploader.scheduleUploads(route)
    }

    /**
     * Stop observation of location updates and end the observation session.
     */
    fun stopObserving() {
        // Makes a stop without a preceding start a no-op, so stopping twice in a row flushes and
        // cancels the uploader only once.
        if (!isObserving) {
            return
        }
        Log.d(TAG, "stopObserving()")
        isObserving = false
        locationProviderAdapter.removeLocationListener(listener)
        reportUploader.flushAndCancelUploads()
    }

    private fun recordLocation(location: Location) {
        reportUploader.addLocation(location)
    }

    inner class ObservationListener : LocationListener {
        var lastLocationObserved: Location? = null

        override fun onLocationChanged(location: Location) {

            // The first fix seen is always recorded and becomes the reference time for throttling.
            if (lastLocationObserved == null) {
                recordLocation(location)
                lastLocationObserved = location
            } else if (lastLocationObserved != null) {
                // The interval is measured against the last recorded fix, not the last received
                // one. With a recorded time of 10000 ms, a fix at 10600 is skipped (600 < 1000)
                // and a fix at 11000 is recorded. A fix with an earlier time gives a negative
                // interval and is skipped too.
                val updateInterval = location.time - lastLocationObserved!!.time

                if (updateInterval >= MINIMUM_LOCATION_UPDATE_INTERVAL_MS) {
                    recordLocation(location)
                    lastLocationObserved = location
                    Log.d(TAG, "onLocationChanged(): recording observed location: (" + location.latitude + ", " + location.longitude + " @ time: " + location.time)
                } else {
                    Log.w(TAG, "onLocationChanged(): WARNING location interval was less than 1 second; skipping reporting for interval (ms): " + updateInterval)
                }
            }
        }
    }
}
