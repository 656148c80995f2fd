package com.solviren.navigation.internal.observer

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.solviren.navigation.internal.observer.dataclient.FailedReportResponse
import com.solviren.navigation.internal.observer.dataclient.ObserverReportingClient
import com.solviren.navigation.internal.observer.dataclient.SuccessfulReportResponse
import com.solviren.navigation.internal.observer.models.AppInfo
import com.solviren.navigation.internal.observer.models.DeviceInfo
import com.solviren.navigation.internal.observer.models.TraceObservation
import com.solviren.navigation.internal.observer.models.TraceReport
import com.solviren.navigation.internal.observer.models.UserInfo
import com.solviren.navigation.internal.observer.storage.SharedPrefStorageManager
import com.solviren.navigation.internal.observer.storage.StorageManager
import com.solviren.navigation.internal.util.LogUtil
import com.solviren.navigation.model.Route
import com.solviren.navigation.model.RouteType
import com.solviren.navigation.model.location.Location
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Handles all logic around the report uploading strategy.
 *
 * @param userInfo User information for the observation report
 * @param deviceInfo Device information for the observation report
 * @param appInfo Application information for the observation report
 * @param locationProviderId The location provider identifier associated with the observation report
 * @param observerReportingClient The client used for uploading reports
 * @param storageManager The storage manage used for persisting reports
 */
internal class ReportUploader(
    val locationProviderId: String,
    val userInfo: UserInfo,
    val deviceInfo: DeviceInfo,
    val appInfo: AppInfo,
    val scheduledThreadPoolExecutor: ScheduledThreadPoolExecutor,
    val storageManager: StorageManager,
    val observerReportingClient: ObserverReportingClient,
) {

    /**
     * Constructs a handler used for uploading observations to Mapquest.
     *
     * @param context The application context
     * @param apiKey The API key used to upload observations
     * @param locationProviderId The provider ID associated with observation traces
     * @param userInfo The user information object used to associate reports with mapquest accounts
     */
    @Throws(PackageManager.NameNotFoundException::class)
    constructor(
        context: Context,
        apiKey: String,
        locationProviderId: String,
        userInfo: UserInfo,
    ) : this(
        locationProviderId,
        userInfo,
        DeviceInfo(Build.VERSION.SDK_INT.toString(), "${Build.MANUFACTURER} ${Build.MODEL}"),
        AppInfo(
            context.packageManager.getApplicationInfo(context.packageName, 0).packageName,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            "3.5.0"
        ),
        ScheduledThreadPoolExecutor(1),
        SharedPrefStorageManager(context),
        ObserverReportingClient(apiKey),
    )

    /** Mutable list of observed locations pending upload; access is synchronized on this instance. */
    private val locations: MutableList<Location> = mutableListOf()

    /** Lets only one report or flush run at a time. */
    private val reportMutex = Mutex()

    /** The ID of the route that this observer is currently enrolled in. */
    private var routeSessionId: String? = null

    /** The ID of the navigation session, regenerated each time uploads are scheduled for a new route. */
    private var navSessionId: String? = UUID.randomUUID().toString()

    /** Scheduled handle for the currently active strategy. */
    private var uploadScheduledFuture: ScheduledFuture<*>? = null

    /** The route type associated with the route id for which the observer was/is active. */
    private var routeType: String? = null

    /** Number of successive upload failures. Reset to zero upon next successful report. */
    private var uploadFailureCount: Int = 0

    /**
     * By default we assume that sending our reports to MapQuest will work. If uploads keep failing, this value
     * becomes `false` until a report of the stored observations is uploaded successfully.
     */
    private var isUploadStateOptimistic = true

    /**
     * Adds a location to the list that is pending upload.
     *
     * @param location New location to be uploaded to MapQuest.
     */
    @Synchronized
    fun addLocation(location: Location) {
        // Access is synchronized because reports read and remove locations from executor and
        // coroutine threads while locations keep arriving.
        locations.add(location)
    }

    /**
     * Schedules subsequent uploads for a route.
     *
     * @param route The route object to start uploading observations for.
     */
    @Synchronized
    fun scheduleUploads(route: Route) {

        val routeSessionId = route.id
        // Calling this again with the same route id is ignored, so a second periodic task is never
        // stacked on the first.
        if (this.routeSessionId != null && this.routeSessionId == routeSessionId) {
            Log.e(TAG, "Uploads already scheduled for routeSessionId: $routeSessionId")
            return
        }

        val currentRouteId = this.routeSessionId
        // A different route while one is active: the data still pending for the old route is
        // reported immediately on the executor.
        if (currentRouteId != null && currentRouteId != routeSessionId) {
            Log.e(
                TAG,
                "Received request to upload traces for a different route, reporting current data now and scheduling new updates."
            )
            // The uploads of the previous route are cancelled, not the ones scheduled below.
            val previousUploadFuture = uploadScheduledFuture
            // The remaining points of the previous route are taken now, while its ids are still set.
            val previousLocations = copyAndClearLocations()
            val previousReport =
                if (previousLocations.isEmpty()) null else previousLocations.convertLocationsToTraceReport()
            // Ensure that remaining points from previous route are uploaded, by forcing an immediate upload.
            scheduledThreadPoolExecutor.schedule(Runnable {
                GlobalScope.launch {
                    previousReport?.let { report ->
                        val response = observerReportingClient.sendReportRequest(report).await()
                        if (response is FailedReportResponse) {
                            Log.e(TAG, "scheduleUploads(): upload of previous route FAILED; for userId: ${report.userInfo.userId}; ${response.error}")
                        }
                    }
                    // The previous periodic task is cancelled only after the pending points have
                    // been reported.
                    previousUploadFuture?.cancel(true)
                }

            }, 0, TimeUnit.SECONDS)
            Log.d(TAG, "Updating the reported routeSessionId from ${this@ReportUploader.routeSessionId} to $routeSessionId")
            // The remaining points already carry the previous route id, so the new one is set now.
            this@ReportUploader.routeSessionId = routeSessionId
        } else {
            // This branch runs for the first route, or after a flush has reset routeSessionId to
            // null.
            Log.d(TAG, "scheduleUploads(): will upload observations every $OBSERVATIONS_UPLOAD_INTERVAL_MINUTES minutes")
            Log.d(TAG, "Updating the reported routeSessionId from ${this@ReportUploader.routeSessionId} to $routeSessionId")
            this@ReportUploader.routeSessionId = routeSessionId
        }

        // Each newly scheduled route gets a fresh navigation session id.
        navSessionId = UUID.randomUUID().toString()

        // Every route type other than PEDESTRIAN is reported as "driving".
        routeType = convertRouteTypeToString(route.routeOptions.routeType)

        // The first run happens one interval after scheduling: with a 1-minute interval, at minute
        // 1 and then every minute. Each run only launches a coroutine, so an awaited upload does
        // not hold the single executor thread.
        uploadScheduledFuture =
            scheduledThreadPoolExecutor.scheduleAtFixedRate(
                { GlobalScope.launch { reportObservations() } },
                OBSERVATIONS_UPLOAD_INTERVAL_MINUTES,
                OBSERVATIONS_UPLOAD_INTERVAL_MINUTES,
                TimeUnit.MINUTES
            )
    }

    /**
     * Stop scheduling uploads and flush any leftovers that haven't been scheduled yet.
     */
    @Synchronized
    fun flushAndCancelUploads(): Job? {

        Log.d(TAG, "flushAndCancelUploads()")

        // A null routeSessionId means no route has been scheduled, or a flush has already reset
        // it. No Job is returned then.
        if (routeSessionId == null) {
            Log.d(TAG, "No route observations available to flush.")
            return null
        }
        // The periodic task is cancelled first, so that no further scheduled report follows the
        // final flush.
        uploadScheduledFuture?.cancel(true)
        uploadScheduledFuture = null
        // Callers can join the returned Job to wait until the final upload has finished.
        return GlobalScope.launch { flushData() }
    }

    /**
     * Reports queued observations to MapQuest. Uses the provided parameters along with the list of locations in
     * memory to create the [TraceReport] object that will be reported. If `isUploadStateOptimistic == true`,
     * the reported locations are removed from memory once the upload succeeds, or after repeated failures, when
     * they are stored to disk instead. If `isUploadStateOptimistic == false`, new observations are stored to disk
     * first and all stored observations are reported; the disk cache is cleared on success.
     */
    suspend fun reportObservations() {
        // Reports and flushes run one at a time.
        reportMutex.withLock {

        Log.d(TAG, "reportObservations(): isUploadStateOptimistic? $isUploadStateOptimistic")

        if (isUploadStateOptimistic.not()) {

            // In offline mode, read previously stored observations from disk, attempt to upload them along with
            //  the new locations accumulated from the last reporting cycle.
            val locationsCopy = copyAndClearLocations()
            // Memory is cleared here, so from now on these locations exist only in the disk copy
            // written next.
            val observationsCopy = locationsCopy.convertLocationsToObservations()
            /* Immediately store the new locations before sending them to MapQuest. Assume the worst case state in
               which the report will fail to be sent to MapQuest. */
            storageManager.writeTraceObservations(observationsCopy)
            // The new observations are written before the read, so this list holds both the
            // earlier stored ones and the ones just taken from memory. If the upload fails, they
            // all remain on disk for the next cycle.
            val traceObservations = storageManager.readTraceObservations()
            // Nothing stored and no new observations to upload.
            if (traceObservations.isEmpty()) {
                // Neither disk nor memory held anything, so no request is sent.
                return
            }
            val traceReport = traceObservations.convertTraceObservationsToTraceReport()
            val response = observerReportingClient.sendReportRequest(traceReport).await()
            when (response) {
                is SuccessfulReportResponse -> {
                    Log.d(
                        TAG,
                        "reportObservations(): upload SUCCEEDED (after previous failure);  " +
                            "for userId: ${traceReport.userInfo.userId}; with ${traceReport.observations.size} " +
                            "observations reported"
                    )
                    // The stored observations are deleted only on success. After a failure here
                    // they stay on disk and the failure count is left unchanged.
                    storageManager.deleteTraceObservations()
                    isUploadStateOptimistic = true
                    uploadFailureCount = 0
                }
                is FailedReportResponse -> {
                    Log.e(
                        TAG,
                        "reportObservations(): upload FAILED; (uploadFailureCount:$uploadFailureCount) for userId: " +
                            "${traceReport.userInfo.userId}; ${response.error}"
                    )
                }
            }
        } else {
            // Just try to upload the accumulated locations over the current time interval
            val copyOfLocations = copyLocations()
            // Nothing was observed this interval. Disk storage is never read on the optimistic
            // path.
            if (copyOfLocations.isEmpty()) {
                return
            }
            val traceReport = copyOfLocations.convertLocationsToTraceReport()
            val response = observerReportingClient.sendReportRequest(traceReport).await()
            Log.d(
                TAG,
                String.format(Locale.getDefault(), "Uploading traces under navSessionId: %s with routeSessionId: %s", navSessionId, routeSessionId)
            )
            when (response) {
                is SuccessfulReportResponse -> {
                    Log.d(
                        TAG,
                        "reportObservations(): upload SUCCEEDED; for userId: ${traceReport.userInfo.userId}; " +
                            "for navSessionId: ${traceReport.navSessionId}; for routeId: ${traceReport.routeSessionId}; with " +
                            "${traceReport.observations.size} observations reported"
                    )
                    uploadFailureCount = 0
                    // Only the reported snapshot is removed. Locations added while the request was
                    // awaited stay queued for the next cycle, which is why copyLocations, and not
                    // copyAndClearLocations, is used on this path.
                    removeLocations(copyOfLocations)
                }
                is FailedReportResponse -> {
                    Log.e(
                        TAG,
                        "reportObservations(): upload FAILED; (uploadFailureCount:${uploadFailureCount + 1}) for userId: " +
                            "${traceReport.userInfo.userId}; ${response.error}"
                    )
                    // The count reaches 5 on the fifth consecutive failure. Only then is the
                    // upload state switched to pessimistic and the unsent observations moved from
                    // memory to disk. After failures one to four the locations stay in memory, so
                    // each later cycle resends them together with the newer ones.
                    if (++uploadFailureCount > 4) {
                        isUploadStateOptimistic = false
                        storageManager.writeTraceObservations(traceReport.observations)
                        removeLocations(copyOfLocations)
                    }
                }
            }
        }
        }
    }

    /** Trigger one final data flush */
    internal suspend fun flushData() {
        reportMutex.withLock {

        Log.d(TAG, "flushData(): isUploadStateOptimistic? $isUploadStateOptimistic")

        if (isUploadStateOptimistic.not()) {
            /* There's data on disk to merge with data currently in memory, most recent data at the end of the list. */
            val locationsCopy = copyAndClearLocations()
            // Stored observations come first and the newest ones are appended after them, keeping
            // the report in chronological order.
            val newTraceObservations = locationsCopy.convertLocationsToObservations()
            val currentTraceObservations = storageManager.readTraceObservations()
            // The stored observations are deleted before the request is sent. This single report
            // is the last attempt made for them.
            storageManager.deleteTraceObservations()
            val allObservations = currentTraceObservations.toMutableList().apply { addAll(newTraceObservations) }
            if (allObservations.isEmpty()) {
                Log.d(TAG, "flushData(): OK; there is data to flush")
                // Reset ids
                navSessionId = null
                routeSessionId = null
                return
            }
            val report = allObservations.convertTraceObservationsToTraceReport()

            val response = observerReportingClient.sendReportRequest(report).await()
            if (response is FailedReportResponse) {
                Log.e(TAG, "flushData(): upload FAILED; for userId: ${report.userInfo.userId}; ${response.error}")
            } else if (response is SuccessfulReportResponse) {
                Log.d(TAG, "flushData(): upload SUCCEEDED; for userId: ${report.userInfo.userId}; reported ${report.observations.size} observations")
            }

            // Reset ids
            navSessionId = null
            // Once the ids are reset, a later flushAndCancelUploads returns null, and the next
            // scheduleUploads treats its route as new.
            routeSessionId = null

        } else {
            // Proceed just flushing data in memory
            val locationsCopy = copyAndClearLocations()
            if (locationsCopy.isEmpty()) {
                Log.d(TAG, "flushData(): OK; there is no in-memory data to flush")
                // Reset ids
                navSessionId = null
                routeSessionId = null
                return
            }
            val traceReport = locationsCopy.convertLocationsToTraceReport()
            val response = observerReportingClient.sendReportRequest(traceReport).await()
            if (response is FailedReportResponse) {
                Log.e(TAG, "flushData(): upload FAILED; for userId: ${traceReport.userInfo.userId}; ${response.error}")
                // A failed final upload switches later reports to the disk-backed path. The
                // locations sent here were already cleared from memory by copyAndClearLocations.
                isUploadStateOptimistic = false

                // Reset ids
                navSessionId = null
                routeSessionId = null
                return
            } else if (response is SuccessfulReportResponse) {
                Log.d(TAG, "flushData(): upload SUCCEEDED; for userId: ${traceReport.userInfo.userId}; reported ${traceReport.observations.size} observations")
            }

            // Reset ids
            navSessionId = null
            // After a reset, building another report throws until scheduleUploads sets the route
            // id again. The navigation session id falls back to "UNKNOWN".
            routeSessionId = null
        }
        }
    }

    /**
     * Construct a [TraceReport] from the receiver list of locations and the additional information included in the
     * report request entity.
     */
    private fun List<Location>.convertLocationsToTraceReport() =
        convertLocationsToObservations().convertTraceObservationsToTraceReport()

    /**
     * Construct a [TraceReport] from the receiver list of [TraceObservation] entities and the additional information
     * included in the report request.
     */
    private fun List<TraceObservation>.convertTraceObservationsToTraceReport() =
        TraceReport(
            navSessionId ?: "UNKNOWN",
            routeSessionId ?: throw IllegalStateException("Route session id was never set."),
            routeType ?: throw IllegalStateException("Route type was never set."),
            locationProviderId,
            userInfo,
            deviceInfo,
            appInfo,
            this
        )

    /** Convert a [RouteType] enumeration value to a [String] value. */
    private fun convertRouteTypeToString(routeType: RouteType) =
        if (routeType == RouteType.PEDESTRIAN) "pedestrian" else "driving"

    /** Converts a list of [Location] entities to a list of [TraceObservation] entities. */
    private fun List<Location>.convertLocationsToObservations() = map { TraceObservation(it) }

    /** Removes the locations from the internal list of cached locations. */
    @Synchronized
    private fun removeLocations(locationsToRemove: List<Location>) {
        // removeAll deletes every element equal to one in the reported snapshot.
        locations.removeAll(locationsToRemove)
    }

    /** Get a copy of the list of cached locations */
    @Synchronized
    fun copyLocations(): List<Location> {
        // This returns a snapshot. The locations stay queued until removeLocations is called for
        // them.
        return locations.toList()
    }

    /**
     * Creates a copy of the current set of observed locations and clears the cached list.
     * @return A copy of the current cached locations.
     */
    @Synchronized
    private fun copyAndClearLocations(): List<Location> {
        // Copying and clearing under one lock puts each concurrently added location either in the
        // copy or in the list, never in both and never lost between them.
        val locationsCopy = locations.toList()
        locations.clear()
        return locationsCopy
    }

    companion object {

        /** Subsequent reports will be uploaded every time this many minutes has passed. */
        private const val OBSERVATIONS_UPLOAD_INTERVAL_MINUTES = 1L

        /** Tag for convenient logging throughout the class. */
        private val TAG = LogUtil.generateLoggingTag(ReportUploader::class.java)
    }
}
