/*
 * Shows the day's logged routes with their visits, and runs the start and end of a visit at a
 * route's destination, with an offline mode that keeps trips and visits on the device until they
 * are synced. The activity is the TodayTripView of a TodayTripPresenter: it calls the presenter to
 * load, delete, submit, edit and create, and its TodayTripView overrides, such as
 * onTripLoggerListLoaded, onTripLoggerInfo and onVisitCreated, take the results and redraw the
 * screen. A visit starts by building currentVisit from lastTripLoggerInfo, checking the device
 * position against the destination, persisting it, starting a one-second timer and confirming in
 * StartVisitDialogActivity. It ends by capturing the position again, then either sending the visit
 * to the server (after an optional duplicate check) or storing it in the persisted trip list.
 * Visit state lives in three places that must agree: currentVisit, the copy kept through
 * PersistentUtil, and the text of the start/end button.
 */
package com.quarivo.selnerix.triplogger.todaytrip.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quarivo.selnerix.R
import com.quarivo.selnerix.databinding.ActivityTodayTripBinding
import com.quarivo.selnerix.databinding.TodayTripContentRouteBinding
import com.quarivo.selnerix.databinding.TodayTripVisitItemBinding
import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.login.activity.LoginActivity
import com.quarivo.selnerix.map.util.Constant
import com.quarivo.selnerix.receiver.LocationProviderChangedReceiver
import com.quarivo.selnerix.triplogger.edit.activity.TripLoggerEditActivity
import com.quarivo.selnerix.triplogger.editvisitdialog.activity.EditVisitDialogActivity
import com.quarivo.selnerix.triplogger.selectdestination.activity.SelectDestinationActivity
import com.quarivo.selnerix.triplogger.startvisitdialog.activity.StartVisitDialogActivity
import com.quarivo.selnerix.triplogger.syncofflinetrip.activity.SyncTripActivity
import com.quarivo.selnerix.triplogger.syncofflinevisit.activity.SyncVisitDialogActivity
import com.quarivo.selnerix.triplogger.timer.activity.TimerActivity
import com.quarivo.selnerix.triplogger.todaytrip.presenter.TodayTripPresenter
import com.quarivo.selnerix.triplogger.todaytrip.view.TodayTripView
import com.quarivo.selnerix.util.AnimationUtil
import com.quarivo.selnerix.util.BottomBarViewHelper
import com.quarivo.selnerix.util.DateUtil
import com.quarivo.selnerix.util.DialogFactory
import com.quarivo.selnerix.util.PersistentUtil
import com.quarivo.selnerix.util.StringUtils
import com.quarivo.selnerix.util.Util
import com.quarivo.selnerix.util.location.LocationUtil
import com.quarivo.selnerix.util.location.MyCoordinate
import com.quarivo.selnerix.util.permission.PermissionHelper
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import selnerix.quarivo.com.sdk.model.address.AddressInfoData
import selnerix.quarivo.com.sdk.model.trip.CheckTripDuplicate
import selnerix.quarivo.com.sdk.model.trip.Visit
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerList

/**
 * Implements TodayTripView so that the presenter attached in onCreate can report back through the
 * override methods below.
 */
class TodayTripActivity : GeofenceActivity(), TodayTripView {

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the returning screens
     * apart only by these values, so each one must stay distinct.
     */
    private val SYNC_TRIP_REQUEST_CODE = 1152
    private val EDIT_ROUTE_INTENT_REQUEST_CODE = 1151
    private val START_VISIT_DIALOG_REQUEST_CODE = 1141
    private val EDIT_VISIT_DIALOG_REQUEST_CODE = 1144
    private val SYNC_VISIT_DIALOG_REQUEST_CODE = 1145

    /**
     * Page size passed, always with offset 0, to each list call in this file: load, offline load,
     * delete, submit and trip details.
     */
    private val NR_OF_ITEMS_TO_LOAD = 50

    /**
     * Holds a visit between the duplicate check in saveSyncedVisit and onVisitDuplicateChecked,
     * which reads it when isSync is true; it is cleared when the sync dialog is cancelled.
     */
    private var visitToSync: Visit? = null
    /**
     * Set when the edit dialog opens; cleared on cancel or when onVisitEditedResponse receives the
     * edited visit.
     */
    private var visitToEdit: Visit? = null

    /**
     * The timer ticks once a second on its own thread. startTime is the visit start in epoch
     * milliseconds and the base for the elapsed time shown. onStop cancels the timer and
     * startTimer creates a new one.
     */
    private var timer: Timer? = null
    private var startTime = 0L

    /**
     * The edit button that was tapped last; onVisitEditedResponse finds the visit name beside it
     * through its parent so it can show the new name.
     */
    private var ongoingEditVisitBtn: View? = null
    /**
     * Details of the last trip in the loaded list, filled by onTripLoggerInfo. A new visit copies
     * its destination, and starting a visit does nothing while it is null or its id is empty.
     */
    private var lastTripLoggerInfo: TripLoggerInfo? = null
    /**
     * The visit in progress, or null. It is mirrored through PersistentUtil so that
     * loadPersistedCurrentVisit can pick it up when the screen is shown again.
     */
    private var currentVisit: Visit? = null
    private lateinit var mTripsPresenter: TodayTripPresenter
    private lateinit var permissionHelper: PermissionHelper

    /**
     * Toggle and container of the last route row, kept by addRoutesToUI so that onVisitCreated can
     * redraw that route's visits without rebuilding the whole list.
     */
    private var lastVisitHolderButton: View? = null
    private var lastVisitHolder: LinearLayout? = null

    /**
     * The list shown on screen. The delete and offline-visit helpers also replace it with the
     * persisted list after changing that list.
     */
    private var tripLoggerList: TripLoggerList? = null

    /**
     * Set in onCreate and cleared in onDestroy. Reading binding while _binding is null throws, so
     * the asynchronous callbacks below check _binding first.
     */
    private var _binding: ActivityTodayTripBinding? = null


    private val binding get() = _binding!!

    /**
     * Process-wide flag. It is set to true in onCreate and reset to false in onDestroy of any
     * instance.
     */
    companion object {
        var APP_IS_ALIVE = false
    }

    /**
     * Registered in onCreate when a session exists, and unregistered in onDestroy. When location
     * is turned off, it tries to end the running visit without starting a new route. It then
     * offers the location settings screen while a visit is still held and the activity is not
     * finishing.
     */
    private val locationProviderChangedReceiver = object : LocationProviderChangedReceiver() {
        override fun onLocationDisabled() {
            endCurrentVisit(false)
            if (currentVisit != null && !isFinishing) {
                AlertDialog.Builder(this@TodayTripActivity)
                    .setTitle("Location service")
                    .setMessage("Due to location services being disabled, the current [route/visit] has ended")
                    .setPositiveButton("Goto enable location") { dialogInterface, i ->
                        startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setNegativeButton("Nevermind", null)
                    .show()
            }
        }
    }

    /**
     * Handles the local broadcast "GEOFENCE_TRANSITION_EXIT". EXIT_TRIP is checked first: it ends
     * the visit and asks for a new route afterwards. EXIT_VISIT is looked at only when EXIT_TRIP
     * is false; it ends the visit alone and closes an open start-visit dialog.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val exitVisitFromGeofence = intent.getBooleanExtra("EXIT_VISIT", false)
            val exitRouteFromGeofence = intent.getBooleanExtra("EXIT_TRIP", false)
            if (exitRouteFromGeofence) {
                endCurrentVisit(true)
                DialogFactory.showActionConfirmOneButton(
                    this@TodayTripActivity,
                    getString(R.string.autostart_new_route),
                    getString(R.string.you_left_location)
                ) { _, _ ->
                }
            } else {
                if (exitVisitFromGeofence) {
                    endCurrentVisit(false)
                    // Closes StartVisitDialogActivity if it was started for this request code and
                    // is still open, so a visit that was just ended cannot be confirmed.
                    finishActivity(START_VISIT_DIALOG_REQUEST_CODE)
                    DialogFactory.showActionConfirmOneButton(
                        this@TodayTripActivity,
                        getString(R.string.current_visit_ended),
                        getString(R.string.you_left_location)
                    ) { _, _ ->
                    }
                }
            }
        }
    }

    /**
     * Undoes what onCreate set up: the flag, the binding and both receivers. LocalBroadcastManager
     * ignores a receiver it does not hold; the platform receiver is removed inside try/catch
     * because it is not registered when onCreate stopped early.
     */
    override fun onDestroy() {
        super.onDestroy()
        APP_IS_ALIVE = false
        _binding = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver)
        removeLocationProviderChangedReceiver()
    }

    /**
     * Everything after the token check needs a session. Without a token the activity finishes at
     * once, and finish() inside onCreate makes the system skip onStart and onResume, which use the
     * presenter and the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTodayTripBinding.inflate(layoutInflater)
        APP_IS_ALIVE = true

        setContentView(binding.root)

        if (Session.getToken() != null) {
            mTripsPresenter = TodayTripPresenter()
            mTripsPresenter.attachView(this)

            BottomBarViewHelper(this).setItemSelected(R.id.action_trips)

            initToolbar()
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver, IntentFilter("GEOFENCE_TRANSITION_EXIT"))

            binding.todayTripContent.startNextRoute.setOnClickListener {
                startNewRoute()
            }

            binding.todayTripContent.submitForApproval.setOnClickListener {
                submitForApproval()
            }
            addLocationProviderChangedReceiver()

            // Hides the elapsed-time display when visit tracking is off in company settings;
            // addRoutesToUI hides each route's visit section under the same setting.
            if (!Session.CompanySettings.showVisitTracking()) {
                binding.todayTripContent.visitTimer.visibility = View.GONE
            }
            permissionHelper = TodayTripPermissionHelper(this)
        } else {
            finish()
        }
    }

    /**
     * Only a regained connection is checked again with Util.checkInternetConnection. If the
     * connection is real and offline mode is on, the user is asked whether to leave offline mode,
     * and answer 1 turns it off. The toolbar indicator is refreshed at the end in every case, and
     * again after that answer.
     */
    override fun onConnectionChange(internet: Boolean) {
        super.onConnectionChange(internet)

        if (internet) {
            Util.checkInternetConnection(this) { result ->
                if (result) {
                    if (PersistentUtil.isOfflineModeEnabled(this)) {
                        DialogFactory.hasNetworkInfo(this) { _, which ->
                            if (which == 1) {
                                PersistentUtil.setOfflineModeEnabled(this, false)
                                Util.showIsOfflineModeEnabledIndicator(this, binding.todayTripToolbar)
                            }
                        }
                    }
                }
            }
        }
        Util.showIsOfflineModeEnabledIndicator(this, binding.todayTripToolbar)
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, as happens when onCreate
     * finished without a token; that error is ignored here.
     */
    private fun removeLocationProviderChangedReceiver() {
        try {
            unregisterReceiver(locationProviderChangedReceiver)
        } catch (ignored: Exception) { }
    }

    /**
     * Listens for both provider-change actions. RECEIVER_NOT_EXPORTED keeps other apps from
     * sending to the receiver, while system broadcasts still arrive.
     */
    private fun addLocationProviderChangedReceiver() {
        val filter = IntentFilter("android.location.PROVIDERS_CHANGED")

        filter.addAction("android.intent.action.PROVIDER_CHANGED")

        ContextCompat.registerReceiver(
            this,
            locationProviderChangedReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Called from onStart. A visit already in memory wins over the persisted one. With a visit,
     * startTimer restores the timer and the geofence; without one, the visit geofence is removed
     * three seconds later on the thread that called this method.
     */
    private fun loadPersistedCurrentVisit() {
        if (currentVisit == null) {
            currentVisit = PersistentUtil.getTripLoggerCurrentVisitData(this)
        }

        if (currentVisit != null) {
            startTimer()
        } else {
            Handler().postDelayed( {
                removeVisitGeofence()

            }, 3000)
        }
    }

    /**
     * Sets the toolbar as the action bar, with today's date in the title. The toolbar's first
     * child has its size only after layout, hence the post. If that child is an AppCompatTextView,
     * its paint is sized so the title fills about two thirds of the toolbar width.
     */
    private fun initToolbar() {
        if (_binding != null) {
            setSupportActionBar(binding.todayTripToolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = getString(R.string.todays_trip, DateUtil.formatUSADate(Date()))
            binding.todayTripToolbar.post {
                val child = binding.todayTripToolbar.getChildAt(0)

                if (child != null && child is AppCompatTextView) {
                    try {
                        val boxWidth = binding.todayTripToolbar.width / 1.5f
                        calibrateTextSize(
                            child.paint,
                            supportActionBar?.title.toString(),
                            boxWidth
                        )
                    } catch (e: Exception) {}
                }
            }
        }
    }

    /**
     * Measures the text at size 10 and scales the size linearly to fit the box. A box of 600 px
     * and text measuring 200 px gives 600 / 200 * 10 = 30. The min with Float.MAX_VALUE leaves the
     * value unchanged, and the max keeps it at 10 or more, so text measuring 800 px gets 10 rather
     * than 7.5. The typeface is reset first so the measurement uses DEFAULT.
     */
    private fun calibrateTextSize(paint: Paint, text: String, boxWidth: Float) {
        paint.typeface  = Typeface.DEFAULT

        val defaultSize = 10f
        paint.textSize = defaultSize

        paint.textSize = max(min(boxWidth / paint.measureText(text) * defaultSize,
            Float.MAX_VALUE), defaultSize)
    }

    /**
     * Refreshes the offline indicator each time the screen comes to the front, since offline mode
     * can be changed on other screens.
     */
    override fun onResume() {
        super.onResume()
        Util.showIsOfflineModeEnabledIndicator(this, binding.todayTripToolbar)
    }

    /**
     * Reloads the list and restores a persisted visit each time the screen becomes visible. It
     * then checks for a real connection; without one, and with offline mode off, the user is
     * offered offline mode.
     */
    override fun onStart() {
        super.onStart()
        updateTripLoggerListUi()
        loadPersistedCurrentVisit()

        Util.checkInternetConnection(this) { result ->
            if (!result) {
                if (PersistentUtil.isOfflineModeEnabled(this@TodayTripActivity)) {
                    return@checkInternetConnection
                }

                DialogFactory.enableOfflineModeDialog(this@TodayTripActivity) {
                    
                }
            }
        }
    }

    /**
     * Stops the timer while the screen is hidden. On return, onStart reaches startTimer again
     * through loadPersistedCurrentVisit, which builds a new timer.
     */
    override fun onStop() {
        super.onStop()
        if (timer != null) {
            timer!!.purge()
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Loads through the presenter when there is a network or the persisted list holds at least one
     * trip. Otherwise it shows only the no-network dialog, and the views drawn before stay as they
     * are.
     */
    private fun updateTripLoggerListUi() {
        if (Util.hasNetworkConnection(this) || validOfflineTripLoggerListExists()) {
            mTripsPresenter.loadTripLoggerList(NR_OF_ITEMS_TO_LOAD, 0)
        } else if (!Util.hasNetworkConnection(this)) {
            DialogFactory.noNetworkAvailable(this)
        }
    }

    /**
     * True only when the persisted list exists and its trips list is non-null and non-empty.
     */
    private fun validOfflineTripLoggerListExists(): Boolean {
        val offlineTripLoggerList = PersistentUtil.getTripLoggerList(this)
        if (offlineTripLoggerList != null && offlineTripLoggerList.trips != null) {
            return !offlineTripLoggerList.trips.isNullOrEmpty()
        }

        return false
    }

    /**
     * Used by both receivers. A visit without a type gets type 3 before it ends. The visit is
     * ended with isAutoCaptured true, and startNewRoute is carried through to onVisitCreated.
     */
    private fun endCurrentVisit(startNewRoute: Boolean) {
        if (currentVisit != null) {
            if (currentVisit!!.visitType == null) currentVisit?.visitType = 3
            endVisit(currentVisit, true, false, startNewRoute)
        }
    }

    /**
     * With neither a network nor offline mode, the user must turn offline mode on before a visit
     * can start; No leaves everything unchanged. In every other case the start checks run straight
     * away.
     */
    private fun checkOfflineBeforeStartVisit() {
        if (!Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.no_network_connection)
                .setMessage(R.string.use_offline_mode)
                .setNegativeButton(R.string.no) { dialogInterface, i -> }
                .setPositiveButton(R.string.yes) { dialogInterface, i ->
                    PersistentUtil.setOfflineModeEnabled(this, true)
                    startVisitDialog()
                }
                .show()
            return
        }
        startVisitDialog()
    }

    private fun startVisitDialog() {
        // While online, a synced trip (both ids) starts no visit while one of its offline visits is
        // still unsynced.
        if (lastTripLoggerInfo != null && !TextUtils.isEmpty(lastTripLoggerInfo!!.tripId) && !TextUtils.isEmpty(
                lastTripLoggerInfo!!.offlineTripId
            ) && !PersistentUtil.isOfflineModeEnabled(this)
        ) {

            // A visit counts as unsynced when it has an offlineVisitId but no visitId.
            // addRoutesToUI, syncVisits and checkForOfflineVisits use the same test.
            val unsyncedVisit = lastTripLoggerInfo!!.visits?.firstOrNull {
                it.offlineVisitId != null && it.visitId == null
            }

            if (unsyncedVisit != null) {
                DialogFactory.showInfo(this, "Sync Visits", "You are in online mode. Sync all offline visits before starting new Visit")
                return
            }
        }

        // A trip with no server tripId blocks new visits when a network is present and offline
        // mode is off. In offline mode such a trip still accepts visits.
        if (lastTripLoggerInfo != null && TextUtils.isEmpty(lastTripLoggerInfo!!.tripId) && Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            DialogFactory.showInfo(this, "Sync Trip", "You are in online mode. Sync current trip before starting new Visit")
            return
        }

        // The last gate needs a loaded trip with a non-empty id. With no lastTripLoggerInfo, or an
        // empty id, the tap does nothing.
        if (lastTripLoggerInfo != null && !TextUtils.isEmpty(lastTripLoggerInfo!!.id)) {
            showTimerDialog()
        }
    }

    /**
     * A visit still held while the button reads start visit is dropped before a new one is built.
     * The new visit copies the destination fields of the last trip, and that copy is all the start
     * dialog receives.
     */
    private fun showTimerDialog() {
        if (currentVisit != null && binding.todayTripContent.startVisit.text.toString() == resources.getString(R.string.start_visit)) {
            currentVisit = null
        }

        if (currentVisit == null) {
            if (lastTripLoggerInfo != null) {
                val visit = Visit()
                if (lastTripLoggerInfo != null) {
                    visit.tripId = lastTripLoggerInfo?.tripId
                    visit.offlineTripId = lastTripLoggerInfo?.offlineTripId
                    visit.capturedName = lastTripLoggerInfo?.destinationName
                    visit.capturedStreet = lastTripLoggerInfo?.toAddress
                    visit.addressId = lastTripLoggerInfo?.toAddressId
                    visit.capturedCity = lastTripLoggerInfo?.toCity
                    visit.capturedState = lastTripLoggerInfo?.toState
                    visit.capturedZip = lastTripLoggerInfo?.toZip
                    visit.capturedLatitude = lastTripLoggerInfo?.toLatitude
                    visit.capturedLongitude = lastTripLoggerInfo?.toLongitude
                    visit.visitReference = lastTripLoggerInfo?.reference
                    visit.visitProjectCode = lastTripLoggerInfo?.projectCode
                    visit.jobCosting = lastTripLoggerInfo?.jobCosting
                    visit.visitMemo = lastTripLoggerInfo?.memo
                    visit.userModified = lastTripLoggerInfo?.userModifiedTo
                }
                // In offline mode the visit gets the current epoch milliseconds as a string for
                // its offlineVisitId. That id marks it as unsynced until a server visitId replaces
                // it.
                if (PersistentUtil.isOfflineModeEnabled(this)) {
                    visit.offlineVisitId = System.currentTimeMillis().toString()
                }
                this.currentVisit = visit
            } else {
                showMessage(getString(R.string.there_are_no_trips))
            }
            tryCaptureLocationAndStartVisit()
        } else {
            showMessage(getString(R.string.must_end_current_visit))
        }
    }

    /**
     * Reads the stored background-location value (-1, 0 or 1). A stored 1 is reset to 0, both in
     * storage and here, when hasBackgroundLocationPermissionsOnAndroidQ() is false. A value of -1
     * shows the hint bottom sheet and then goes on. With beyond-radius address selection off and a
     * value of 0, a dialog runs first: answer 1 stores approval, answer 2 stores refusal, and both
     * then start the visit, while other answers stop. In every other case the visit starts at
     * once.
     */
    private fun tryCaptureLocationAndStartVisit() {
        var acquiredBGLocationSetting = PersistentUtil.isBackgroundLocationApprovedByUser(
            this@TodayTripActivity.context
        )

        val android10Setting = hasBackgroundLocationPermissionsOnAndroidQ()

        if (acquiredBGLocationSetting == 1 && !android10Setting) {
            PersistentUtil.setBackgroundLocationRequestEveryTime(this@TodayTripActivity.context)
            acquiredBGLocationSetting = 0
        }

        if (acquiredBGLocationSetting == -1) {
            displayBackgroundLocationHintBottomSheet()
        }

        if (!Session.VisitSettings.allowAddressSelectionBeyondGeofenceRadius()
            && acquiredBGLocationSetting == 0) {
            DialogFactory.showBackgroundLocationHint(this) { dialog, which ->
                dialog.dismiss()

                when (which) {
                    1 -> {
                        PersistentUtil.setBackgroundLocationApprovedByUser(this@TodayTripActivity.context, true)
                        captureLocationAndStartVisit()
                    }
                    2 -> {
                        PersistentUtil.setBackgroundLocationApprovedByUser(this@TodayTripActivity.context, false)
                        captureLocationAndStartVisit()
                    }

                    else -> {}
                }
            }
        } else {
           captureLocationAndStartVisit()
        }
    }

    /**
     * The positive button stores request-every-time, the same call that resets a stored 1 above;
     * the negative button only dismisses. The sheet does not block: the visit start goes on while
     * it is open.
     */
    private fun displayBackgroundLocationHintBottomSheet() {
        val dialog = BottomSheetDialog(this@TodayTripActivity.context, R.style.AppBottomSheetDialogTheme)

        val snackbar = layoutInflater.inflate(R.layout.custom_snackbar, null)
        snackbar.findViewById<View>(R.id.snackbar_positive)!!.setOnClickListener {
            PersistentUtil.setBackgroundLocationRequestEveryTime(this@TodayTripActivity.context)
            dialog.dismiss()
        }
        snackbar.findViewById<View>(R.id.snackbar_negative)!!.setOnClickListener {
            dialog.dismiss()
        }
        snackbar.findViewById<TextView>(R.id.snackbar_label)!!.setText(R.string.background_location_permission_enable_hint)

        dialog.setContentView(snackbar)
        dialog.show()
    }

    /**
     * Needs location services on and the permission helper's consent. When permission is missing,
     * currentVisit is dropped so the next tap builds a fresh visit. The position arrives in the
     * listener after useMyLocation is called.
     */
    private fun captureLocationAndStartVisit() {
        if (Util.isLocationServiceEnabled(this)) {
            if (permissionHelper.mayRequestlocation(binding.root)) {
                showLoading(true)
                LocationUtil(this).apply {
                    setOnlocationReceiveListener { latitude, longitude ->
                        showLoading(false)

                        if (lastTripLoggerInfo != null) {
                            // A route without a destination (skip for now) takes the device's position.
                            val destLatLng = MyCoordinate(
                                lastTripLoggerInfo!!.toLatitude ?: latitude,
                                lastTripLoggerInfo!!.toLongitude ?: longitude
                            )
                            val curLatLng = MyCoordinate(latitude, longitude)
                            val distanceMeter = destLatLng.distanceTo(curLatLng)

                            // The visit starts only near the destination, unless radius change is
                            // allowed. The limit is the company marker distance divided by
                            // Constant.MILE and multiplied by 1000, compared with distanceMeter. A
                            // route with no destination coordinates compares the device position
                            // with itself.
                            if (!(distanceMeter <= Session.CompanySettings.getMarkerDistance() / Constant.MILE * 1000)
                                && !Session.CompanySettings.allowRadiusChange()
                            ) {
                                currentVisit = null
                                showDestinationErrorDialog(distanceMeter)
                            } else {
                                // Captured coordinates are the destination when it is known; start
                                // coordinates are set to the device fix in every case.
                                // captureLocationAndEndVisit adds the end fix later.
                                currentVisit?.apply {
                                    this.capturedLatitude = lastTripLoggerInfo!!.toLatitude ?: latitude
                                    this.capturedLongitude = lastTripLoggerInfo!!.toLongitude ?: longitude
                                    this.startLatitude = latitude
                                    this.startLongitude = longitude
                                }
                                showStartVisitDialog()
                            }
                        }
                    }
                    useMyLocation()
                }
            } else {
                currentVisit = null
            }
        } else {
            DialogFactory.showLocationAlert(this)
        }
    }

    /**
     * Hands each permission result to permissionHelper, together with the root view, after the
     * platform handling.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onRequestPermissionsResult(
            binding.root,
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Tells the user that the visit is away from the route's destination. The caller has already
     * cleared currentVisit, so no visit is held at this point.
     */
    private fun showDestinationErrorDialog(distanceToDest: Float) {
        DialogFactory.showError(
            this,
            getString(R.string.visit_different_location_warning),
            getString(R.string.different_destination)
        )
    }

    /**
     * Order matters. initCurrentVisit stamps the start times. handleNewVisit then persists the
     * visit and starts the timer, which reads startTimeInMillis. Only after that does the dialog
     * open with the stamped visit. Cancelling the dialog returns to onActivityResult, which undoes
     * all of it.
     */
    private fun showStartVisitDialog() {
        if (currentVisit != null) {
            initCurrentVisit()
            handleNewVisit()
            val intent = Intent(this, StartVisitDialogActivity::class.java).apply {
                putExtra(StartVisitDialogActivity.CURRENT_VISIT, currentVisit)
            }
            startActivityForResult(intent, START_VISIT_DIALOG_REQUEST_CODE)
        }
    }

    /**
     * Shared by a new visit and a restored one. It may add the visit geofence, turns the button
     * into end visit, disables new route and submit while the visit runs, and replaces any earlier
     * timer. The visit's startTimeInMillis must be non-null, as initCurrentVisit leaves it.
     */
    private fun startTimer() {
        if (currentVisit != null) {
            val acquiredBGLocationSetting = PersistentUtil.isBackgroundLocationApprovedByUser(
                this@TodayTripActivity.context
            )

            // The geofence is added only when beyond-radius address selection is off and the
            // stored background-location value is not -1.
            if (!Session.VisitSettings.allowAddressSelectionBeyondGeofenceRadius() && acquiredBGLocationSetting != -1) {
                tryToAddVisitGeofence(currentVisit!!)
            }

            binding.todayTripContent.startVisit.text = resources.getString(R.string.end_visit)
            binding.todayTripContent.startNextRoute.isEnabled = false
            binding.todayTripContent.submitForApproval.isEnabled = false

            startTime = currentVisit!!.startTimeInMillis!!.toLong()
            timer = if (timer == null) Timer() else {
                timer!!.cancel()
                Timer()
            }
            // The timer thread cannot touch views, so the text is set through post. A visit
            // started 3,725,000 ms ago shows DateUtil's short form of that value. When the binding
            // is gone or anything throws, the timer stops and clears itself.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    val elapsedTime = System.currentTimeMillis() - startTime
                    try {
                        if (_binding != null) {
                            binding.todayTripContent.timer.post {
                                if (startTime > 0) {
                                    binding.todayTripContent.timer.text = DateUtil.TimeUtils.millisToShortDHMS(elapsedTime)
                                }
                            }
                        } else {
                            timer?.cancel()
                            timer = null
                        }
                    } catch (e: Exception) {
                        timer?.cancel()
                        timer = null
                    }
                }
            }, 0, 1000)
        }
    }

    /**
     * Null guard in front of captureLocationAndEndVisit. isSync true comes from the sync-visit
     * dialog result; isAutoCaptured true comes from the receivers.
     */
    private fun endVisit(visit: Visit?, isAutoCaptured: Boolean, isSync: Boolean = false, startNewRoute: Boolean) {
        if (visit != null) {
            captureLocationAndEndVisit(visit, isAutoCaptured, isSync, startNewRoute)
        }
    }

    /**
     * A visit being synced already has its times, so it skips the location fix. Otherwise the end
     * time and position are taken when the fix arrives, and the visit then follows one of the
     * paths described below.
     */
    private fun captureLocationAndEndVisit(visit: Visit?, isAutoCaptured: Boolean, isSync: Boolean = false, startNewRoute: Boolean) {
        if (isSync) {
            saveSyncedVisit(visit)
        } else {
            if (Util.isLocationServiceEnabled(this)) {
                LocationUtil(this).apply {
                    setOnlocationReceiveListener { latitude, longitude ->
                        showLoading(false)
                        if (visit != null) {
                            val time = System.currentTimeMillis()
                            val date = Date(time)
                            visit.capturedEndTime = DateUtil.getLocalTimeAsString(time)
                            visit.capturedEndDate = DateUtil.formatDate(date)
                            visit.endLatitude = latitude
                            visit.endLongitude = longitude
                            // Duration in whole seconds from visitStartTime, which
                            // initCurrentVisit set. For example, 90,500 ms elapsed gives "90",
                            // because toSeconds drops the remainder.
                            val duration = TimeUnit.MILLISECONDS.toSeconds(time -  visit.visitStartTime)
                            visit.visitDuration = duration.toString()

                            // There are three paths. With network, offline mode off and duplicate
                            // warnings on, the duplicate check runs first. With network and offline
                            // mode off, the visit is created on the server. In offline mode the
                            // visit is kept locally. With no network and offline mode off, the visit
                            // is neither sent nor stored.
                            if (Session.MileageSettings.duplicateVisitWarning() && Util.hasNetworkConnection(this@TodayTripActivity)
                                && !PersistentUtil.isOfflineModeEnabled(this@TodayTripActivity)) {
                                mTripsPresenter.checkVisitDuplicate(visit.capturedName,
                                    visit.capturedStreet,
                                    visit.capturedCity,
                                    visit.capturedState,
                                    visit.capturedZip,
                                    visit.capturedStartDate,
                                    isAutoCaptured,
                                    isSync,
                                    startNewRoute
                                )
                            } else if (Util.hasNetworkConnection(this@TodayTripActivity) && !PersistentUtil.isOfflineModeEnabled(
                                    this@TodayTripActivity
                                )
                            ) {
                                mTripsPresenter.createVisit(visit, isAutoCaptured, false, null, isSync, startNewRoute) { hasError ->
                                    if (!hasError) {
                                        resetVisitTracker()
                                    }
                                }
                            } else {
                                if (PersistentUtil.isOfflineModeEnabled(this@TodayTripActivity)) {
                                    onVisitCreated(visit, isSync, startNewRoute)
                                }
                            }
                        }
                    }
                    // When useMyLocation returns false, a permission request is made instead of
                    // waiting for a fix. The spinner is shown only in the other case, and the
                    // listener hides it.
                    if (!useMyLocation()) {
                        permissionHelper.mayRequestlocation(binding.root)
                    } else {
                        showLoading(true)
                    }
                }
            } else {
                DialogFactory.showLocationAlert(this)
            }
        }
    }

    /**
     * Ends a visit locally with no server call. The end fields are stamped as in
     * captureLocationAndEndVisit, and the visit goes straight to onVisitCreated without sync or
     * new route. Used before syncing a trip while a visit is still open.
     */
    private fun captureLocationAndSaveOfflineVisit(visit: Visit?) {
        if (Util.isLocationServiceEnabled(this)) {
            showLoading(true)

            LocationUtil(this).apply {
                setOnlocationReceiveListener { latitude, longitude ->
                    showLoading(false)

                    if (visit != null) {
                        val time = System.currentTimeMillis()
                        val date = Date(time)
                        visit.capturedEndTime = DateUtil.getLocalTimeAsString(time)
                        visit.capturedEndDate = DateUtil.formatDate(date)
                        visit.endLatitude = latitude
                        visit.endLongitude = longitude
                        val duration = TimeUnit.MILLISECONDS.toSeconds(time -  visit.visitStartTime)
                        visit.visitDuration = duration.toString()
                        onVisitCreated(visit, isSync = false, startNewRoute = false)
                    }
                }
                useMyLocation()
            }
        } else {
            DialogFactory.showLocationAlert(this)
        }
    }

    /**
     * Sends a visit that came back from the sync dialog. With duplicate warnings on and a network,
     * visitToSync is kept and the duplicate check runs; onVisitDuplicateChecked then creates the
     * visit with isSync true. Otherwise the visit is created directly only when online with
     * offline mode off; in any other case nothing is sent.
     */
    private fun saveSyncedVisit(visit: Visit?) {
        if (visit != null) {
            if (Session.MileageSettings.duplicateVisitWarning() && Util.hasNetworkConnection(this)) {
               visitToSync = visit
               mTripsPresenter.checkVisitDuplicate(visit.capturedName,
                   visit.capturedStreet,
                   visit.capturedCity,
                   visit.capturedState,
                   visit.capturedZip,
                   visit.capturedStartDate,
                   false,
                   true,
                   false
               )
                return
            }

            if (Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
                mTripsPresenter.createVisit(visit, false, false, null, true, false) {
                        hasError ->
                    if (!hasError) {
                        resetVisitTracker()
                    }
                }
            }
        }
    }

    /**
     * Reached from the offline paths in this file and as a TodayTripView override. A synced visit
     * (isSync with a visit) updates the persisted copy, reloads, and looks for the next unsynced
     * visit. Any other visit is appended to the last trip, drawn into the last route row and,
     * where it belongs, stored in the persisted list; the tracker is then reset. All geofences are
     * removed in both cases, and a new route starts last if one was asked for.
     */
    override fun onVisitCreated(createdVisit: Visit?, isSync: Boolean, startNewRoute: Boolean) {

        if (isSync && createdVisit != null) {
            updateOfflineVisitFromRoute(createdVisit)
            updateTripLoggerListUi()
            checkForOfflineVisits()
        } else {

            if (lastTripLoggerInfo?.visits == null) {
                lastTripLoggerInfo?.visits = ArrayList()
            }

            lastTripLoggerInfo?.visits?.add(createdVisit)

            if (lastVisitHolder != null && lastTripLoggerInfo != null && lastVisitHolderButton != null) {
                addVisitsToRoute(lastVisitHolderButton!!, lastVisitHolder!!, lastTripLoggerInfo!!)
                lastVisitHolderButton!!.visibility = View.VISIBLE
            }

            resetVisitTracker()

            // The visit goes into the persisted list in offline mode. Online, it goes there only
            // when the trip exists just offline (offlineTripId set, no tripId), which keeps it in
            // the list that the sync flows read.
            if (lastTripLoggerInfo != null && createdVisit != null) {
                if (!PersistentUtil.isOfflineModeEnabled(this)) {
                    if (lastTripLoggerInfo != null && !TextUtils.isEmpty(lastTripLoggerInfo!!.offlineTripId) && TextUtils.isEmpty(
                            lastTripLoggerInfo!!.tripId)
                    ) {
                        addVisitToOfflineTripLoggerList(lastTripLoggerInfo!!.id, createdVisit)
                    }
                } else {
                    addVisitToOfflineTripLoggerList(lastTripLoggerInfo!!.id, createdVisit)
                }
            }

            if (!Session.VisitSettings.allowAddressSelectionBeyondGeofenceRadius()) {
                removeVisitGeofence()
            }
        }

        removeAllGeofences()

        if (startNewRoute) {
            startAndLaunchNewRouteWithTimer()
        }
    }

    /**
     * Finds the edited visit by tripId first, then by visitId, and puts it in place of the shown
     * copy. It also rewrites the name beside the edit button that opened the dialog. The list is
     * reloaded afterwards whether or not a match was found.
     */
    override fun onVisitEditedResponse(createdVisit: Visit) {
        visitToEdit = null
        showLoading(false)

        val trip = tripLoggerList?.trips?.firstOrNull {
            it.tripId == createdVisit.tripId
        }

        trip?.let {
            val visit = it.visits?.firstOrNull {
                it.visitId == createdVisit.visitId
            }

            if (visit != null) {
                val visitIndex = it.visits!!.indexOfFirst {
                    it.visitId == createdVisit.visitId
                }

                if (visitIndex > -1) {
                    it.visits!![visitIndex] = createdVisit

                    ongoingEditVisitBtn?.let {
                        val parent = it.parent as ViewGroup
                        val visitName = parent.findViewById<TextView>(R.id.visit_name)!!
                        visitName.text = Html.fromHtml(getVisitName(createdVisit))
                    }
                }
            }
        }

        updateTripLoggerListUi()
    }

    /**
     * Returns the screen to the no-visit state: the visit is cleared from memory and storage, the
     * buttons come back, the timer stops and the display is reset.
     */
    private fun resetVisitTracker() {
        currentVisit = null
        PersistentUtil.resetTripLoggerPersistedVisit(this)

        binding.todayTripContent.startNextRoute.isEnabled = true
        binding.todayTripContent.submitForApproval.isEnabled = true
        binding.todayTripContent.startVisit.text = resources.getString(R.string.start_visit)
        timer?.cancel()
        timer = null

        // Posted, so the reset text runs after any tick the timer thread had already posted, and
        // that tick cannot overwrite it.
        binding.todayTripContent.timer.post {
            binding.todayTripContent.timer.text = "00:00:00"
        }
    }

    /**
     * Adds the visit to the persisted trip whose id (not tripId) matches, saves the list and makes
     * it the current list. Nothing happens when there is no persisted list, no trips or no match.
     */
    private fun addVisitToOfflineTripLoggerList(
        synchronisedTripId: String?,
        createdVisit: Visit?
    ) {
        val syncedTripLoggerList = PersistentUtil.getTripLoggerList(this)

        if (syncedTripLoggerList != null && synchronisedTripId != null && !syncedTripLoggerList.trips.isNullOrEmpty()) {
            val trip = syncedTripLoggerList.trips?.firstOrNull {
                it.id == synchronisedTripId
            }

            trip?.apply {
                if (visits == null) {
                    visits = ArrayList()
                }
                visits.add(createdVisit)
                PersistentUtil.setOfflineTripLoggerList(this@TodayTripActivity, syncedTripLoggerList)
                this@TodayTripActivity.tripLoggerList = syncedTripLoggerList
            }
        }
    }

    /**
     * An empty result after a delete closes the screen; otherwise the list is redrawn.
     */
    override fun onTripLoggerDelete(tripLoggerList: TripLoggerList?, isOnline: Boolean) {
        if (tripLoggerList != null && !tripLoggerList.trips.isNullOrEmpty()) {
            onTripLoggerListLoaded(tripLoggerList, false, isOnline)
        } else {
            finish()
        }
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * The server message is shown when present. When no trips remain, tapping the button closes
     * the screen.
     */
    override fun onTripLoggerSubmitted(tripLoggerList: TripLoggerList?) {
        onTripLoggerListLoaded(tripLoggerList, false, true)

        DialogFactory.showActionConfirmOneButton(this,
            tripLoggerList?.errorMessage ?: "Your trip was submitted for approval.", getString(R.string.success)) { dialogInterface, i ->
            if (tripLoggerList?.trips.isNullOrEmpty()) {
                finish()
            }
        }
    }

    /**
     * Rebuilds the whole screen from a list, and returns early when called after onDestroy. An
     * empty list hides start visit and clears any persisted visit. Otherwise the title shows the
     * date span, the last trip's details are requested, the totals are shown and the routes are
     * drawn.
     */
    override fun onTripLoggerListLoaded(tripLoggerList: TripLoggerList?, addAll: Boolean, fromServer: Boolean) {
        if (_binding == null) {
            return
        }

        this.tripLoggerList = tripLoggerList
        binding.todayTripContent.routes.removeAllViews()

        if (tripLoggerList == null || tripLoggerList.trips.isNullOrEmpty()) {
            binding.todayTripContent.startVisit.visibility = View.GONE
            if (PersistentUtil.getTripLoggerCurrentVisitData(this) != null) {
                resetVisitTracker()
            }
        }

        if (tripLoggerList != null) {

            var startRange: String? = null
            var endRange: String? = null

            // Trips on two different dates give a range title, and trips that all share one date
            // give the short title with that date. When DateUtil throws while parsing, the short
            // title reads "Today".
            try {
                startRange = tripLoggerList.trips?.minByOrNull {trip ->
                    DateUtil.getDate(trip.tripDate)
                }?.tripDate

                endRange = tripLoggerList.trips?.maxByOrNull {trip ->
                    DateUtil.getDate(trip.tripDate)
                }?.tripDate

                if (!TextUtils.isEmpty(startRange) && !TextUtils.isEmpty(endRange)
                    && !startRange.equals(endRange, true)) {
                    supportActionBar?.title = DateUtil.createDateRangeForTitle(context, startRange, endRange)
                } else if (startRange != null) {
                    supportActionBar?.title =
                        getString(R.string.todays_trip_title_range_short, DateUtil.convertDateToUSDate(startRange))
                }
            } catch (e:Exception) {
                supportActionBar?.title = getString(R.string.todays_trip_title_range_short, "Today")
            }

            // Only the last trip is asked for; its details arrive in onTripLoggerInfo and become
            // the trip that new visits belong to.
            tripLoggerList.trips?.lastOrNull()?.let {
                mTripsPresenter.getTripLoggerInfo(it, 0, 0, 0, 0, 0, 1, NR_OF_ITEMS_TO_LOAD, 0)
            }

            binding.todayTripContent.totalAmount.text =
                "Total Amount: ${Util.formatDouble(tripLoggerList.totalAmount?.toDouble() ?: 0.0, 2, 1)}"

            // The distance label follows the company km setting. A null total is shown as 0.0.
            if (Session.CompanySettings.allowKm()) {
                binding.todayTripContent.totalMiles.text =
                    "Total Kms: ${Util.formatDouble(tripLoggerList.totalMiles?.toDouble() ?: 0.0)}"
            } else {
                binding.todayTripContent.totalMiles.text =
                    "Total Miles: ${Util.formatDouble(tripLoggerList.totalMiles?.toDouble() ?: 0.0)}"
            }

            // The same button starts or ends a visit, chosen by its current text. The listener is
            // set again on every load, and each call replaces the one before.
            binding.todayTripContent.startVisit.setOnClickListener {
                if (binding.todayTripContent.startVisit.text.toString() == resources.getString(R.string.start_visit)) {
                    checkOfflineBeforeStartVisit()
                } else {
                    endVisit(currentVisit, false, false, false)
                }
            }

            addRoutesToUI()
        }
    }

    /**
     * Builds one row per trip in list order, numbering routes from 1. The header depends on sync
     * state: offline-only trips get a red name and a Sync trip button, while synced offline trips
     * and online trips with offline visits get Sync visits. Other trips get a plain name, marked
     * incomplete where flagged.
     */
    private fun addRoutesToUI() {
        if (tripLoggerList == null || _binding == null) {
            return
        }

        // The date is shown next to the times unless all trips are on the same day
        var displayDate = true

        try {
            val startRange = tripLoggerList!!.trips?.minByOrNull {trip ->
                DateUtil.getDate(trip.tripDate)
            }?.tripDate ?: ""

            val endRange = tripLoggerList!!.trips?.maxByOrNull {trip ->
                DateUtil.getDate(trip.tripDate)
            }?.tripDate ?: ""

            // When all trips share one date this is false and times show alone; with two or more
            // dates each time gets its month and day. A parse error leaves it true.
            displayDate = !(!TextUtils.isEmpty(startRange) && !TextUtils.isEmpty(endRange) && startRange.equals(endRange, true))
        } catch (e: Exception) {}

        for (i in 0 until tripLoggerList!!.trips!!.size) {
            val tripLoggerInfo = tripLoggerList!!.trips!![i]
            val tripLoggerRouteBinding = TodayTripContentRouteBinding.inflate(layoutInflater, binding.todayTripContent.routes, false)
            if (!TextUtils.isEmpty(tripLoggerInfo.offlineTripId)) {
                tripLoggerRouteBinding.routeName.text = Html.fromHtml("<span style=\"color:red;\">"  + "Route " + (i + 1) + "</span>")
                tripLoggerRouteBinding.routeName.visibility = View.VISIBLE
                if (TextUtils.isEmpty(tripLoggerInfo.tripId)) {
                    tripLoggerRouteBinding.routeSync.tag = tripLoggerInfo
                    tripLoggerRouteBinding.routeSync.visibility = View.VISIBLE
                    tripLoggerRouteBinding.routeSync.setText(R.string.sync_trip)
                    tripLoggerRouteBinding.routeSync.setOnClickListener {v ->
                        if (Util.hasNetworkConnection(this)) {
                            // With a network, offline mode is turned off before the sync screen
                            // opens, so later actions on this screen take the online paths.
                            PersistentUtil.setOfflineModeEnabled(this, false)
                            val trip = v.tag as? TripLoggerInfo
                            if (trip != null) {
                                openSyncTripDialog(trip.offlineTripId!!)
                            }
                        } else {
                            DialogFactory.noNetworkAvailable(this)
                        }
                    }
                } else {
                    val unsyncedVisit = tripLoggerInfo.visits?.firstOrNull {
                        it.offlineVisitId != null && it.visitId == null
                    }

                    if (unsyncedVisit != null) {
                        markVisitToSync(tripLoggerRouteBinding, tripLoggerInfo)
                    }
                }
            } else {
                if (tripLoggerInfo.hasOfflineVisit()) {
                    markVisitToSync(tripLoggerRouteBinding, tripLoggerInfo)
                } else {
                    tripLoggerRouteBinding.routeSync.visibility = View.GONE
                    // incompleteData equal to 1 adds a red mark, so the second trip reads "Route
                    // 2(incomplete):".
                    tripLoggerRouteBinding.routeName.text = Html.fromHtml("Route " + (i + 1) +
                            (if (tripLoggerInfo.incompleteData != null && tripLoggerInfo.incompleteData!!.toInt() == 1)
                        "<span style=\"color:red;\">(incomplete)</span>" else "") + ":")
                }
            }

            // The start label falls back from tripFrom to startName to fromAddress, skipping null
            // or blank values, and ends with the start coordinates.
            if (tripLoggerInfo.tripFrom != null && !tripLoggerInfo.tripFrom!!.isBlank()) {
                tripLoggerRouteBinding.startAddress.text = tripLoggerInfo.tripFrom
            } else if (tripLoggerInfo.startName != null && !tripLoggerInfo.startName!!.isBlank()) {
                tripLoggerRouteBinding.startAddress.text = tripLoggerInfo.startName
            } else if (tripLoggerInfo.fromAddress != null && !tripLoggerInfo.fromAddress!!.isBlank()) {
                tripLoggerRouteBinding.startAddress.text = tripLoggerInfo.fromAddress
            } else  {
                tripLoggerRouteBinding.startAddress.text =
                "latitude: ${Util.formatCoordinateValue(tripLoggerInfo.fromLatitude)}, " +
                        " longitude: ${Util.formatCoordinateValue(tripLoggerInfo.fromLongitude)}"
            }

            // With displayDate the times get a month-and-day prefix. startTime is used before
            // tripStartTime, and endTime before tripEndTime.
            tripLoggerRouteBinding.startTime.text = "${if (displayDate) DateUtil.convertDateToMonthAndDay(tripLoggerInfo.tripDate) + " " else ""}${
                tripLoggerInfo.startTime ?:  tripLoggerInfo.tripStartTime
            }"
            tripLoggerRouteBinding.destinationTime.text = "${if (displayDate) DateUtil.convertDateToMonthAndDay(tripLoggerInfo.tripDate) + " " else ""}${
                tripLoggerInfo.endTime ?: tripLoggerInfo.tripEndTime
            }"

            // A non-numeric duration leaves the label as it was inflated. A numeric one is cut to
            // a whole number by toLong before formatting, so 125.9 gives 125.
            tripLoggerInfo.tripDuration.toDoubleOrNull()?.let {
                val duration = Util.formatInterval(it.toLong())
                tripLoggerRouteBinding.startTripDuration.text = "Trip Duration: $duration"
            }

            // The override line appears only when overrideMiles is non-empty.
            if (!TextUtils.isEmpty(tripLoggerInfo.overrideMiles)) {
                tripLoggerInfo.overrideMiles?.let {
                    tripLoggerRouteBinding.overrideMileage.text = "Override: $it"
                }
            } else {
                tripLoggerRouteBinding.overrideMileage.visibility = View.GONE
            }

            if (tripLoggerInfo.tripTo != null && !tripLoggerInfo.tripTo!!.isBlank()) {
                tripLoggerRouteBinding.destinationAddress.text = tripLoggerInfo.tripTo
            } else if (tripLoggerInfo.destinationName != null && !tripLoggerInfo.destinationName!!.isBlank()) {
                tripLoggerRouteBinding.destinationAddress.text = tripLoggerInfo.destinationName
            } else if (tripLoggerInfo.toAddress != null && !tripLoggerInfo.toAddress!!.isBlank()) {
                tripLoggerRouteBinding.destinationAddress.text = tripLoggerInfo.toAddress
            } else {
                tripLoggerRouteBinding.destinationAddress.text =
                "latitude: ${Util.formatCoordinateValue(tripLoggerInfo.toLatitude)}, " +
                        " longitude: ${Util.formatCoordinateValue(tripLoggerInfo.toLongitude)}"
            }

            tripLoggerRouteBinding.mileage.text = "Mileage: ${tripLoggerInfo.miles ?: ""}"
            // Reference, project code and job costing each appear only when the matching mileage
            // setting turns them on.
            if (Session.MileageSettings.displayReference()) {
                tripLoggerRouteBinding.reference.text = "${StringUtils.title(this,"reference")}: ${tripLoggerInfo.reference ?: ""}"
            } else {
                tripLoggerRouteBinding.reference.visibility = View.GONE
            }

            if (Session.MileageSettings.displayProjectCode()) {
                tripLoggerRouteBinding.projectCode.text = "${StringUtils.title(this,"project_code")}: ${tripLoggerInfo.projectCode ?: ""}"
            } else {
                tripLoggerRouteBinding.projectCode.visibility = View.GONE
            }

            if (Session.MileageSettings.displayJobCosting()) {
                tripLoggerRouteBinding.jobCost.text = "${StringUtils.title(this,"job_costing")}: ${tripLoggerInfo.jobCosting ?: ""}"
            } else {
                tripLoggerRouteBinding.jobCost.visibility = View.GONE
            }

            tripLoggerRouteBinding.memo.text = "Memo: ${tripLoggerInfo.memo ?: ""}"

            initClickListener(tripLoggerRouteBinding.routeDetails, tripLoggerRouteBinding.routeDetailsContent)
            initClickListener(tripLoggerRouteBinding.visitDetails, tripLoggerRouteBinding.visitDetailsContent)

            // The visit toggle shows only when the trip has visits; it is hidden again further
            // down when visit tracking is off.
            if (tripLoggerInfo.visits != null && !tripLoggerInfo.visits.isNullOrEmpty()) {
                tripLoggerRouteBinding.visitDetails.visibility = View.VISIBLE
            } else {
                tripLoggerRouteBinding.visitDetails.visibility = View.GONE
            }

            binding.todayTripContent.routes.addView(tripLoggerRouteBinding.root)

            tripLoggerRouteBinding.delete.tag = tripLoggerInfo.tripId
            tripLoggerRouteBinding.edit.tag = tripLoggerInfo

            // The click reads tripLoggerList.trips[i] when the dialog is answered, using the index
            // captured for this row. Trips with no offlineTripId are deleted through the presenter
            // when a network is present and offline mode is off. Offline-only trips are removed
            // locally, and the rest get the offline warning.
            tripLoggerRouteBinding.delete.setOnClickListener { v ->
                val tripId = if (!TextUtils.isEmpty(v.tag as? String)) v.tag as String else "x"
                if (!TextUtils.isEmpty(tripId)) {
                    DialogFactory.showTripLoggerDelete(this@TodayTripActivity) { dialog, which ->
                        if (Util.hasNetworkConnection(this@TodayTripActivity) && !PersistentUtil.isOfflineModeEnabled(
                                this@TodayTripActivity
                            ) && tripLoggerList!!.trips[i].offlineTripId.isNullOrBlank()
                        ) {
                            mTripsPresenter.deleteRoute(tripId, NR_OF_ITEMS_TO_LOAD, 0)
                        } else {
                            if (tripLoggerList!!.trips[i].offlineTripId.isNullOrBlank()) {
                                DialogFactory.showOfflineModeWarning(this@TodayTripActivity)
                            } else {
                                removeLocalTrip(i)
                            }
                        }
                    }
                }
            }

            // Only trips without an offlineTripId can be edited, and the click also needs a
            // tripId.
            if (TextUtils.isEmpty(tripLoggerInfo.offlineTripId)) {
                tripLoggerRouteBinding.edit.visibility = View.VISIBLE
                tripLoggerRouteBinding.edit.setOnClickListener { v ->
                    val trip = v.tag as? TripLoggerInfo

                    if (trip != null && !TextUtils.isEmpty(trip.tripId)) {
                        editRoute(trip)
                    }
                }
            } else {
                tripLoggerRouteBinding.edit.visibility = View.GONE
            }

            addVisitsToRoute(tripLoggerRouteBinding.visitDetails, tripLoggerRouteBinding.visitDetailsContent,
                tripLoggerInfo)

            if (!Session.CompanySettings.showVisitTracking()) {
                tripLoggerRouteBinding.visitDetails.visibility = View.GONE
                tripLoggerRouteBinding.visitDetailsContent.visibility = View.GONE
            }

            // Keeps the last row's containers for onVisitCreated.
            if (i == tripLoggerList!!.trips!!.size - 1) {
                lastVisitHolder = tripLoggerRouteBinding.visitDetailsContent
                lastVisitHolderButton = tripLoggerRouteBinding.visitDetails
            }
        }
    }

    /**
     * Tags the Sync visits button with the trip. The click needs a network and offline mode off.
     * With a network but offline mode on, the combined error is shown.
     */
    private fun markVisitToSync(tripLoggerRouteBinding: TodayTripContentRouteBinding, tripLoggerInfo: TripLoggerInfo) {
        tripLoggerRouteBinding.routeSync.tag = tripLoggerInfo
        tripLoggerRouteBinding.routeSync.visibility = View.VISIBLE
        tripLoggerRouteBinding.routeSync.setText(R.string.sync_visits)
        tripLoggerRouteBinding.routeSync.setOnClickListener { v ->
            if (Util.hasNetworkConnection(this)) {
                if (!PersistentUtil.isOfflineModeEnabled(this) && Util.hasNetworkConnection(this)) {
                    val trip = v.tag as? TripLoggerInfo
                    if (trip != null) {
                        syncVisits(trip)
                    }
                } else {
                    showNoNetworkDialog()
                }
            } else {
                DialogFactory.noNetworkAvailable(this)
            }
        }
    }

    /**
     * Syncs one visit at a time. Every visit receives the trip's server tripId, and the first
     * unsynced one opens SyncVisitDialogActivity; its result goes through endVisit to
     * saveSyncedVisit. checkForOfflineVisits, run from onVisitCreated for a synced visit, then
     * prompts for the next one.
     */
    private fun syncVisits(trip: TripLoggerInfo) {
        if (TextUtils.isEmpty(trip.tripId)) {
            DialogFactory.showError(this, getResources().getString(R.string.sync_current_trip))
            return
        }

        if (trip.visits.isNullOrEmpty()) {
            return
        }

        for (visit in trip.visits!!) {
            visit.tripId = trip.tripId
        }

        val offlineVisit = trip.visits?.first {
            it.offlineVisitId != null && it.visitId == null
        }
        syncVisit(offlineVisit!!)
    }

    /**
     * A running visit must end first. Confirming the warning saves that visit locally through
     * captureLocationAndSaveOfflineVisit, and the sync screen does not open on that tap. Without a
     * visit, SyncTripActivity opens, and its result reaches handleSyncedTrip.
     */
    private fun openSyncTripDialog(offlineTripId: String) {
        if (currentVisit != null) {
            DialogFactory.showQuestionWarning(
                this,
                getString(R.string.end_visit),
                getString(R.string.end_current_visits),
                getResources().getString(R.string.end_visit),
                { _, _ ->
                    captureLocationAndSaveOfflineVisit(currentVisit)
                },
                null,
                null
            )
        } else  {
            val intent = Intent(this, SyncTripActivity::class.java).apply {
                putExtra("offline_trip_id", offlineTripId)
            }
            startActivityForResult(intent, SYNC_TRIP_REQUEST_CODE)
        }
    }

    private fun showNoNetworkDialog() {
        DialogFactory.showError(this, "There is no network connection or offline mode is enabled.")
    }

    /**
     * Removes the trip by row index, saves the shortened list and reloads from the persisted copy.
     */
    private fun removeLocalTrip(tripLoggerIndex: Int) {
        if (tripLoggerList != null) {
            tripLoggerList?.trips?.removeAt(tripLoggerIndex)
        }
        PersistentUtil.setOfflineTripLoggerList(this, tripLoggerList)
        mTripsPresenter.loadOfflineTripLoggerList(NR_OF_ITEMS_TO_LOAD, 0)
    }

    /**
     * Clears and refills a route's visit list. A visit is drawn only when exactly one of visitId
     * and offlineVisitId is set; a visit with both or neither is skipped. Backgrounds alternate by
     * index in the full list: index 0 grey, 1 white, 2 grey.
     */
    private fun addVisitsToRoute(
        visitDetails: View, visitDetailsContent: LinearLayout,
        tripLoggerInfo: TripLoggerInfo
    ) {
        visitDetailsContent.removeAllViews()
        if (!tripLoggerInfo.visits.isNullOrEmpty()) {
            for (i in 0 until tripLoggerInfo.visits!!.size) {
                if ((!TextUtils.isEmpty(tripLoggerInfo.visits!![i].visitId)
                            && TextUtils.isEmpty(tripLoggerInfo.visits!![i].offlineVisitId))
                    || (TextUtils.isEmpty(tripLoggerInfo.visits!![i].visitId) && !TextUtils.isEmpty(
                        tripLoggerInfo.visits!![i].offlineVisitId
                    ))
                ) {
                    addVisitToRoute(
                        visitDetails,
                        visitDetailsContent,
                        tripLoggerInfo.visits!![i],
                        i % 2 == 0,
                        tripLoggerInfo.visits!!.size
                    )
                }
            }
        }
    }

    /**
     * HTML for Html.fromHtml: the visit name, a line break, then the start and end times in locale
     * format joined by " - ".
     */
    private fun getVisitName(visit: Visit) : String {
        return visit.name + " <br>" + DateUtil.convertTimeToLocaleTime(
            context, visit
                .capturedStartTime
        ) + " - " + DateUtil.convertTimeToLocaleTime(context, visit
            .capturedEndTime)
    }

    /**
     * The delete button is tagged with the visit and the edit button with its visitId.
     * nrOfAllVisits is the route's visit count when it was drawn, so after a server delete the
     * toggle is hidden only when the route had exactly one visit.
     */
    private fun addVisitToRoute(
        visitDetails: View, visitDetailsContent: LinearLayout,
        visit: Visit, isDarkBg: Boolean, nrOfAllVisits: Int
    ) {
        val visitBinding = TodayTripVisitItemBinding.inflate(layoutInflater, visitDetailsContent, false)
        visitBinding.root.setBackgroundColor(
            if (isDarkBg) resources.getColor(R.color.trip_logger_light_grey) else resources.getColor(
                R.color.white
            )
        )
        visitBinding.visitName.text = Html.fromHtml(getVisitName(visit))
        visitDetailsContent.addView(visitBinding.root)

        visitBinding.delete.tag = visit
        visitBinding.edit.tag = visit.visitId

        visitBinding.delete.setOnClickListener { v: View ->
            val toDeleteVisit = v.tag as? Visit
            // A server visit needs a network and is deleted through the presenter; the callback
            // removes it locally and removes its row. A visit with only an offlineVisitId is
            // removed locally after confirmation. A visit with neither gets a toast.
            if (!TextUtils.isEmpty(toDeleteVisit?.visitId)) {
                DialogFactory.showTripLoggerDelete(this@TodayTripActivity) {  _, which ->
                    if (Util.hasNetworkConnection(this)) {
                        mTripsPresenter.deleteVisit(
                            toDeleteVisit?.visitId, visitDetailsContent,
                            visitBinding.root
                        ) { _, visitContent, visitItem ->
                            deleteOfflineVisitFromRoute(toDeleteVisit!!)
                            visitContent.removeView(visitItem)
                            if (nrOfAllVisits - 1 == 0) {
                                visitDetails.visibility = View.GONE
                            }
                        }
                    } else {
                        DialogFactory.showOfflineModeWarning(this)
                    }
                }
            } else if (!TextUtils.isEmpty(toDeleteVisit?.offlineVisitId)) {
                DialogFactory.showTripLoggerDelete(this@TodayTripActivity) {  _, which ->
                    deleteOfflineVisitFromRoute(toDeleteVisit!!)
                    visitDetailsContent.removeView(visitBinding.root)
                }
            } else {
                Toast.makeText(this, "Cannot delete visit", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Editing needs a visitId and a network. With offline mode on the warning is shown
        // instead; otherwise the tap does nothing.
        visitBinding.edit.setOnClickListener { v: View ->
            val visitId = v.tag as? String
            if (!TextUtils.isEmpty(visitId) && Util.hasNetworkConnection(this)) {
                visitToEdit = visit
                ongoingEditVisitBtn = v
                editVisit(visit)
            } else if (PersistentUtil.isOfflineModeEnabled(this)) {
                DialogFactory.showOfflineModeWarning(this)
            }
        }
    }

    /**
     * In offline mode, the timer screen starts through its helper behind a progress dialog, and
     * this screen finishes when the helper calls back. Online, this screen closes and destination
     * selection opens with action RESTART.
     */
    private fun startNewRoute() {
        if (PersistentUtil.isOfflineModeEnabled(this)) {
            MaterialProgressFactory.show(
                this,
                getResources().getString(R.string.waiting_my_location)
            )
            TimerActivity.Helper.startTimerActivity(this) {
                MaterialProgressFactory.hide()
                finish()
            }
        } else {
            finish()
            val intent = Intent(this, SelectDestinationActivity::class.java)
            intent.action = "RESTART"
            startActivity(intent)
        }
    }

    /**
     * The last trip's destination becomes the start address of the next route. When a fix arrives,
     * the device position is added to it, the timer start time and start address are persisted,
     * and this screen is replaced by TimerActivity. Nothing happens without lastTripLoggerInfo.
     */
    private fun startAndLaunchNewRouteWithTimer() {
        if (lastTripLoggerInfo != null) {
            val addressInfoData = AddressInfoData().apply {
                addressId =   lastTripLoggerInfo!!.toAddressId
                address =  lastTripLoggerInfo!!.destinationAddress
                addressName =   lastTripLoggerInfo!!.destinationName
                city =  lastTripLoggerInfo!!.toCity
                zip = lastTripLoggerInfo!!.toZip
                projectCode =  lastTripLoggerInfo!!.projectCode
                creationAddressType = lastTripLoggerInfo!!.creationDestinationAddressType
                latitude = lastTripLoggerInfo!!.toLatitude
                longitude = lastTripLoggerInfo!!.toLongitude
            }

            LocationUtil(this).apply { setOnlocationReceiveListener { latitude, longitude ->
                addressInfoData.capturedLatitude = latitude
                addressInfoData.capturedLongitude = longitude

                PersistentUtil.setTripLoggerTimerStartTime(this@TodayTripActivity, System.currentTimeMillis())
                PersistentUtil.setTripLoggerStartingAddress(this@TodayTripActivity, addressInfoData)
                finish()

                val intent = Intent(this@TodayTripActivity, TimerActivity::class.java)
                startActivity(intent)
            }
            useMyLocation() }
        }
    }

    /**
     * Works only online with offline mode off. Trips without a tripId are left out, and so are
     * trips with any visit lacking a visitId. When nothing is left to send, the sync-all message
     * is shown.
     */
    private fun submitForApproval() {
        if (Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            val savedTrips =
                if (tripLoggerList != null && !tripLoggerList?.trips.isNullOrEmpty()) tripLoggerList?.trips?.filter {
                    !TextUtils.isEmpty(it.tripId)
                }
                else null

            if (!savedTrips.isNullOrEmpty()) {

                val filteredTrips =
                    savedTrips.filter {
                        val containsUnsavedVisits = if (it.visits != null && !it.visits.isNullOrEmpty())
                            it.visits?.any {
                                TextUtils.isEmpty(it.visitId)
                            }
                        else false

                        (containsUnsavedVisits == false
                                || (it.visits == null || it.visits.isNullOrEmpty())
                                )
                    }

                // joinToString separates with ", " and the spaces are then removed, so ids 12 and
                // 15 give "12,15".
                val submitForApprovalTripIds = filteredTrips.joinToString(
                    prefix = "",
                    postfix = "",
                    transform = {
                        it.tripId!!
                    }).replace(" ", "")

                if (!TextUtils.isEmpty(submitForApprovalTripIds)) {
                    mTripsPresenter.submitTripLoggerList(
                        submitForApprovalTripIds,
                        NR_OF_ITEMS_TO_LOAD,
                        0
                    )
                } else {
                    DialogFactory.showInfo(
                        this,
                        resources.getString(R.string.trip_submission),
                        resources.getString(R.string.sync_all_trips_and_visits)
                    )
                }

            } else
                DialogFactory.showInfo(
                    this,
                    resources.getString(R.string.trip_submission),
                    resources.getString(R.string.sync_all_trips_and_visits)
                )
        } else {
            DialogFactory.showOfflineModeWarning(this)
        }
    }

    /**
     * Opens the edit screen when there is a network, or in offline mode for an offline trip. With
     * neither, and no network, the no-network dialog shows. Only tripId is passed on.
     */
    private fun editRoute(trip: TripLoggerInfo) {
        val inOfflineMode = Util.hasNetworkConnection(this)
                || (PersistentUtil.isOfflineModeEnabled(this) && !TextUtils.isEmpty(trip.offlineTripId))

        if (inOfflineMode) {
            val intent = Intent(this, TripLoggerEditActivity::class.java).apply {
                putExtra("TRIP_ID", trip.tripId)
            }
            startActivityForResult(intent, EDIT_ROUTE_INTENT_REQUEST_CODE)
        } else {
            if (!Util.hasNetworkConnection(this)) {
                DialogFactory.noNetworkAvailable(this)
            }
        }
    }

    private fun editVisit(visit: Visit) {
        val dialogIntent = Intent(this, EditVisitDialogActivity::class.java).apply {
            putExtra(EditVisitDialogActivity.VISIT_TO_EDIT, visit)
        }
        startActivityForResult(dialogIntent, EDIT_VISIT_DIALOG_REQUEST_CODE)
    }

    private fun syncVisit(visit: Visit) {
        val syncVisitDialogIntent = Intent(this, SyncVisitDialogActivity::class.java).apply {
            putExtra(SyncVisitDialogActivity.VISIT_TO_SYNC, visit)
        }
        startActivityForResult(syncVisitDialogIntent, SYNC_VISIT_DIALOG_REQUEST_CODE)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The answer to a duplicate check. The visit is visitToSync for a sync and currentVisit
     * otherwise. A duplicate opens a dialog: OK creates the visit with the typed reason and the
     * flag set, while cancel only closes it, so the visit is not created and the tracker keeps its
     * state. With no duplicate, the visit is created at once.
     */
    override fun onVisitDuplicateChecked(
        checkTripDuplicate: CheckTripDuplicate?,
        isAutoCaptured: Boolean,
        isSync: Boolean,
        startNewRoute: Boolean
    ) {
        if (checkTripDuplicate != null && checkTripDuplicate.result != null
            && checkTripDuplicate.result!!.isDuplicate
        ) {

            val view = layoutInflater.inflate(R.layout.duplicated_visit_dialog, null)
            val duplicatedObjectDialog =
                AlertDialog.Builder(this).setView(view).create()
            view.findViewById<View>(R.id.duplicated_visit_dialog_cancel)!!
                .setOnClickListener { v -> duplicatedObjectDialog.dismiss() }
            view.findViewById<View>(R.id.duplicated_visit_dialog_ok)!!.setOnClickListener { v ->
                val reasonTextView =
                    view.findViewById<EditText>(R.id.duplicated_visit_dialog_reason_input)!!
                val reason = reasonTextView.text.toString()
                mTripsPresenter.createVisit(if (isSync) visitToSync else currentVisit, isAutoCaptured, true, reason, isSync, startNewRoute) { hasError ->
                    if (!hasError) {
                        resetVisitTracker()
                    }
                }
                duplicatedObjectDialog.dismiss()
            }
            duplicatedObjectDialog.show()
        } else {
            mTripsPresenter.createVisit(if (isSync) visitToSync else currentVisit, isAutoCaptured, false, null,
                isSync, startNewRoute) { hasError ->
                if (!hasError) {
                    resetVisitTracker()
                }
            }
        }
    }

    /**
     * One shared progress dialog serves every loading state on this screen.
     */
    override fun showLoading(loading: Boolean) {
        if (loading) {
            MaterialProgressFactory.show(this)
        } else {
            MaterialProgressFactory.hide()
        }
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        DialogFactory.showError(this, errorMessage, getString(R.string.error))
    }

    /**
     * Opens the login screen with the message and closes this one.
     */
    override fun logoutUser(message: String) {
        Intent(this, LoginActivity::class.java).apply {
            putExtra("LOGOUT_MESSAGE", message)
            startActivity(this)
        }
        finish()
    }

    /**
     * Toggles a section and swaps its label. The current label decides the new text, so a label
     * outside the four known strings stays the same while the section still toggles. Expanding
     * also scrolls.
     */
    private fun initClickListener(clickView: TextView, contentView: LinearLayout) {
        clickView.setOnClickListener {
            if (contentView.visibility == View.GONE) {
                AnimationUtil.expand(contentView)
            } else {
                AnimationUtil.collapse(contentView)
            }

            val text = clickView.text

            when (text) {
                getString(R.string.view_route_details) -> {
                    clickView.text = getString(R.string.less_route_details)
                    scrollToLastItem(clickView, contentView)
                }

                getString(R.string.less_route_details) -> {
                    clickView.text = getString(R.string.view_route_details)
                }

                getString(R.string.view_visit_details) -> {
                    clickView.text = getString(R.string.less_visit_details)
                    scrollToLastItem(clickView, contentView)
                }

                getString(R.string.less_visit_details) -> {
                    clickView.text = getString(R.string.view_visit_details)
                }
            }
        }
    }


    /**
     * Targets the last child, or the toggle itself when the section is empty. After 250 ms, if the
     * target is not fully shown at its top, it scrolls the ScrollView that holds the routes by the
     * height of the matching content view. The routes' parent must be a ScrollView for the cast to
     * work.
     */
    private fun scrollToLastItem(clickView: TextView, contentView: LinearLayout) {
        val target = if (contentView.childCount == 0) clickView else contentView.getChildAt(
            contentView.childCount - 1
        )
        Handler().postDelayed({
            if (!isVisible(target)) {
                if (contentView.findViewById<View>(R.id.route_details_content) != null) {
                    val scrollView =
                        binding.todayTripContent.routes.parent as ScrollView
                    scrollView.smoothScrollBy(
                        0,
                        contentView.findViewById<View>(R.id.route_details_content)!!.height
                    )
                }
                if (contentView.findViewById<View>(R.id.visit_details_content) != null) {
                    val scrollView =
                        binding.todayTripContent.routes.parent as ScrollView
                    scrollView.smoothScrollBy(
                        0,
                        contentView.findViewById<View>(R.id.visit_details_content)!!.height
                    )
                }
            }
        }, 250)
    }

    /**
     * getLocalVisibleRect puts the visible part in the view's own coordinates. A top other than 0
     * means the top edge is cut off, which counts as not visible. A null view counts as visible.
     */
    private fun isVisible(view: View?): Boolean {
        if (view == null) {
            return true
        }
        val rect = Rect()
        view.getLocalVisibleRect(rect)
        return if (rect.top != 0) {
            false
        } else true
    }

    /**
     * Each request code is handled on its own; a code that matches none is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == START_VISIT_DIALOG_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The dialog may return an updated visit; if it does not, the current one
                    // stays. A missing capturedName takes addressName, and the visit is then
                    // persisted again over the copy stored by handleNewVisit.
                    val resultVisit = data?.getSerializableExtra(StartVisitDialogActivity.START_VISIT_DIALOG_RESULT) as? Visit
                    if (resultVisit != null) {
                        currentVisit = resultVisit
                    }
                    if (currentVisit?.capturedName.isNullOrEmpty()) {
                        currentVisit!!.capturedName = currentVisit!!.addressName
                    }
                    PersistentUtil.setTripLoggerCurrentVisitData(this, currentVisit)
                }
                // Cancel undoes the start: the persisted visit, the timer and the buttons are
                // reset.
                Activity.RESULT_CANCELED -> resetVisitTracker()
            }
        }

        if (requestCode == SYNC_VISIT_DIALOG_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    val syncedVisit =
                        data?.getSerializableExtra(SyncVisitDialogActivity.SYNC_VISIT_DIALOG_RESULT) as? Visit
                    // endVisit with isSync true skips the location fix and goes to
                    // saveSyncedVisit.
                    endVisit(syncedVisit, false, true, false)
                }
                RESULT_CANCELED -> visitToSync = null
            }
        }

        if (requestCode == EDIT_VISIT_DIALOG_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    val editedVisit =
                        data?.getSerializableExtra(EditVisitDialogActivity.EDIT_VISIT_DIALOG_RESULT) as? Visit
                    // The edit is sent through the presenter, and onVisitEditedResponse handles
                    // the reply.
                    mTripsPresenter.editVisit(editedVisit)
                }
                RESULT_CANCELED -> visitToEdit = null
            }
        }

        if (requestCode == EDIT_ROUTE_INTENT_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> updateTripLoggerListUi()
            }
        }

        if (requestCode == SYNC_TRIP_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK ->  {
                    // Both extras must be present for the stored trip to get its server id.
                    val syncedOfflineTripId = data?.getStringExtra("SYNCRONISED_OFFLINE_TRIP_ID")
                    val syncedTripId = data?.getStringExtra("syncronised_trip_id")
                    if (syncedOfflineTripId != null && syncedTripId != null) {
                        handleSyncedTrip(syncedOfflineTripId, syncedTripId)
                    }
                }
            }
        }
    }

    /**
     * Runs one second later on the main thread and reads the persisted list again. Each synced
     * trip (non-empty tripId) that still holds an unsynced visit gets its own prompt; accepting
     * runs syncVisits for that trip.
     */
    private fun checkForOfflineVisits() {
        Handler(Looper.getMainLooper()).postDelayed({
            val offlineTripLoggerList = PersistentUtil.getTripLoggerList(this)
            if (offlineTripLoggerList != null && !offlineTripLoggerList.trips.isNullOrEmpty()) {
                for (trip in offlineTripLoggerList.trips!!) {
                    if (!TextUtils.isEmpty(trip.tripId)) {
                        val unsyncedVisit = trip.visits?.firstOrNull {
                            it.offlineVisitId != null && it.visitId == null
                        }
                        if (unsyncedVisit != null) {
                            DialogFactory.showSyncVisits(this) { dialog, i ->
                                syncVisits(trip)
                            }
                        }
                    }
                }
            }
        }, 1000)
    }

    /**
     * Stores the server tripId on the persisted trip with the matching offlineTripId, then reloads
     * and looks for visits to sync. With no persisted list at all, nothing is reloaded.
     */
    private fun handleSyncedTrip(synchronisedOfflineTripId: String, synchronisedTripId: String) {
        val offlineTripLoggerList = PersistentUtil.getTripLoggerList(this)
        if (offlineTripLoggerList != null) {
            if (!offlineTripLoggerList.trips.isNullOrEmpty()) {
                val syncedTrip = offlineTripLoggerList.trips?.firstOrNull {
                    it.offlineTripId == synchronisedOfflineTripId
                }
                if (syncedTrip != null) {
                    syncedTrip.tripId = synchronisedTripId
                    PersistentUtil.setOfflineTripLoggerList(this, offlineTripLoggerList)
                }
            }
            updateTripLoggerListUi()
            checkForOfflineVisits()
        }
    }

    /**
     * Removes every visit whose offlineVisitId equals the given one, from lastTripLoggerInfo and
     * from each persisted trip. It then saves the persisted list and shows it.
     */
    private fun deleteOfflineVisitFromRoute(offlineVisit: Visit) {
        lastTripLoggerInfo?.visits?.removeAll {
            it.offlineVisitId == offlineVisit.offlineVisitId
        }

        val offlineTripLoggerList = PersistentUtil.getTripLoggerList(this)
        if (offlineTripLoggerList != null && !offlineTripLoggerList.trips.isNullOrEmpty()) {
            offlineTripLoggerList.trips?.forEach {
                it.visits?.removeAll {
                    it.offlineVisitId == offlineVisit.offlineVisitId
                }
            }

            PersistentUtil.setOfflineTripLoggerList(this, offlineTripLoggerList)
            this.tripLoggerList = offlineTripLoggerList

        }
    }

    /**
     * Marks the stored copy as synced. The persisted trip is found by id against the visit's
     * tripId, and the visit by offlineVisitId. That visit takes the server visitId and loses its
     * offlineVisitId, so the unsynced test no longer matches it.
     */
    private fun updateOfflineVisitFromRoute(createdVisit: Visit) {
        val offlineTripLoggerList = PersistentUtil.getTripLoggerList(this)
        if (offlineTripLoggerList != null) {
            val syncedRoute = offlineTripLoggerList.trips.firstOrNull {
                createdVisit.tripId != null && it.id == createdVisit.tripId
            }

            if (syncedRoute != null && !syncedRoute.visits.isNullOrEmpty()) {
                val syncedVisit = syncedRoute.visits?.firstOrNull {
                    it.offlineVisitId == createdVisit.offlineVisitId
                }

                if (syncedVisit != null) {
                    syncedVisit.visitId = createdVisit.visitId
                    syncedVisit.offlineVisitId = null
                    PersistentUtil.setOfflineTripLoggerList(this, offlineTripLoggerList)
                }
            }
        }
    }

    /**
     * The visit is persisted before the timer starts, so loadPersistedCurrentVisit can restore it
     * if the screen is shown again while the start dialog is open.
     */
    private fun handleNewVisit() {
        PersistentUtil.setTripLoggerCurrentVisitData(this, currentVisit)
        startTimer()
    }

    /**
     * Stamps one instant into every start field: startTimeInMillis for the timer, visitStartTime
     * for the duration, and the local time and date strings. A visit with no capturedName takes
     * addressName.
     */
    private fun initCurrentVisit() {
        val startTimeInMillis: Long = System.currentTimeMillis()
        currentVisit?.startTimeInMillis = startTimeInMillis
        currentVisit?.capturedStartTime = DateUtil.getLocalTimeAsString(startTimeInMillis)
        currentVisit!!.visitStartTime = startTimeInMillis
        currentVisit!!.capturedStartDate = DateUtil.formatDate(Date(startTimeInMillis))
        if (currentVisit?.capturedName.isNullOrEmpty()) {
            currentVisit!!.capturedName = currentVisit!!.addressName
        }
    }

    /**
     * Receives the trip requested in onTripLoggerListLoaded. A null result makes start visit do
     * nothing until the next load.
     */
    override fun onTripLoggerInfo(tripLoggerInfo: TripLoggerInfo?) {
        lastTripLoggerInfo = tripLoggerInfo
    }

    override fun onSyncedTripLoggerInfo(syncedTripLoggerInfo: TripLoggerInfo?) {
    }
}
