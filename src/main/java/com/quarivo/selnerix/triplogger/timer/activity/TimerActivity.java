/*
 * Shows a running elapsed-time clock for a trip being logged and lets the user end or delete that
 * trip. The clock counts from a start time kept in persisted storage, not from when this screen
 * opened. A java.util.Timer ticks once per second from onStart until onStop. Ending the route
 * opens TripLoggerCreateActivity for a result; success moves on to TodayTripActivity if network or
 * offline mode allows, and any other result resumes the clock. The nested Helper starts a trip: it
 * captures the current location, checks it, persists the start time, starting address and fresh
 * destination options, then launches this activity.
 */
package com.quarivo.selnerix.triplogger.timer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.databinding.ActivityTimerBinding;
import com.quarivo.selnerix.triplogger.endroutedialog.activity.TripLoggerCreateActivity;
import com.quarivo.selnerix.triplogger.selectdestination.presenter.SelectDestinationUserOptions;
import com.quarivo.selnerix.triplogger.timer.presenter.TimerPresenter;
import com.quarivo.selnerix.triplogger.timer.view.TimerView;
import com.quarivo.selnerix.triplogger.todaytrip.activity.TodayTripActivity;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DateUtil;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.util.location.LocationUtil;

import java.util.Timer;
import java.util.TimerTask;

import selnerix.quarivo.com.sdk.model.address.AddressInfoData;
import selnerix.quarivo.com.sdk.model.geocoder.LatLng;

public class TimerActivity extends BaseActivity implements TimerView {

    /**
     * Created in startTimer and cancelled in onStop; a cancelled Timer cannot be scheduled again,
     * so each start builds a new one.
     */
    private Timer timer;
    /**
     * Epoch milliseconds of the trip start, reloaded from persisted storage in every onStart.
     */
    private long startTime = 0L;
    private ActivityTimerBinding binding;
    private TimerPresenter timerPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTimerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Marks the trips item as selected in the shared bottom bar.
        new BottomBarViewHelper(this).setItemSelected(R.id.action_trips);
        initToolbar();
        initPresenter();

        binding.timerContent.endRouteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCreateTriploggerDialogActivity();
            }
        });
    }

    private void startCreateTriploggerDialogActivity() {
        // Request code 1021 is matched in onActivityResult to decide what follows the dialog.
        startActivityForResult(new Intent(TimerActivity.this, TripLoggerCreateActivity.class), 1021);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up the start time that Helper.launchTimerActivity persisted before
        // starting this activity.
        startTime = PersistentUtil.getTripLoggerTimerStartTime(TimerActivity.this);
        startTimer();
    }

    private void startTimer() {
        // Stop a running timer before replacing it, so no timer is left behind
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 shows the first value at once, then a period of 1000 refreshes it every
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Derived from wall-clock time on each tick, so the shown value stays correct even
                // if a tick runs late or is skipped.
                long millis = System.currentTimeMillis() - startTime;
                // TimerTask runs on the Timer's background thread, so the view update is posted to
                // the UI thread.
                runOnUiThread(() -> binding.timerContent.elapsedTime.setText(DateUtil.TimeUtils.millisToShortDHMS(millis)));
            }
        }, 0, 1000);
    }

    @Override
    public void onStop() {
        // Stops ticking while the activity is not visible; onStart creates a fresh timer when it
        // returns.
        timer.cancel();
        super.onStop();
    }

    private void initPresenter() {
        timerPresenter = new TimerPresenter();
        timerPresenter.attachView(this);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If the user confirms the dialog, all persisted trip logger data is cleared and the
        // screen closes; returning true consumes the menu click.
        if (item.getItemId() == R.id.delete) {
            DialogFactory.showTripLoggerDelete(TimerActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PersistentUtil.resetTripLoggerPersistedData(TimerActivity.this);
                    finish();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.timer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_back);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar's offline indicator matches the current setting
        // after returning from other screens.
        Util.showIsOfflineModeEnabledIndicator(this, (Toolbar) findViewById(R.id.timer_toolbar));
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void logoutUser(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1021:
                // On success the trip moves on. On cancel or any other result the clock restarts,
                // and startTimer first cancels any timer that onStart already created.
                if ( resultCode ==  RESULT_OK ) {
                    startTodayTripActivity();
                } else {
                    startTimer();
                }
                break;
        }
    }

    private void startTodayTripActivity() {
        // Continues only when a connection exists or offline mode is on; otherwise a no-network
        // dialog is shown and the timer screen stays open.
        if (!Util.hasNetworkConnection(this) && !PersistentUtil.isOfflineModeEnabled(this)) {
            DialogFactory.noNetworkAvailable(this);
        } else {
            startActivity(new Intent(this, TodayTripActivity.class));
            // Finishing removes the timer screen from the back stack.
            finish();
        }

    }

    /**
     * Starts a new trip from another activity by capturing the location, checking it, persisting
     * the trip data and then launching TimerActivity.
     */
    public final static class Helper {

        public static void startTimerActivity(BaseActivity activity, TimerReadyCallback callback) {
            // Asynchronous: the trip starts only when LocationUtil reports a location, which is
            // passed on here as a LatLng.
            captureCurrentLatLong(activity, (latitude, longitude) -> startTimerActivity(activity,
                    new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), callback));
        }

        private static void captureCurrentLatLong(BaseActivity activity, LocationUtil.OnLocationReceivedListener locationReceivedListener) {
            LocationUtil.getInstance(activity, locationReceivedListener::onLocationReceived).useMyLocation();
        }

        private static void startTimerActivity(BaseActivity activity, LatLng startLatLng, TimerReadyCallback timerReadyCallback) {
            // A coordinate that is exactly 0 counts as invalid. For example, latitude 0.0 with
            // longitude 12.5 shows the invalid start coordinates error, and nothing is persisted
            // or launched.
            if (startLatLng != null && startLatLng.getLatitude() != 0 && startLatLng.getLongitude() != 0) {
                persistCapturedLatLong(activity, startLatLng.getLatitude(), startLatLng.getLongitude());
                // The captured point serves as both the address coordinates and the captured
                // coordinates, and is flagged as an offline address.
                AddressInfoData addressInfoData = new AddressInfoData();
                addressInfoData.setLatitude(startLatLng.getLatitude());
                addressInfoData.setLongitude(startLatLng.getLongitude());
                addressInfoData.setCapturedLatitude(startLatLng.getLatitude());
                addressInfoData.setCapturedLongitude(startLatLng.getLongitude());
                addressInfoData.setOfflineAddress(true);
                launchTimerActivity(activity, addressInfoData, timerReadyCallback);
            } else {
                activity.showError(0, activity.getString(R.string.invalid_start_coordinates));
            }
        }

        private static void launchTimerActivity(BaseActivity activity, AddressInfoData addressInfoData, TimerReadyCallback timerReadyCallback) {
            // Written before startActivity because TimerActivity.onStart reads this start time to
            // drive its clock.
            PersistentUtil.setTripLoggerTimerStartTime(activity, System.currentTimeMillis());
            PersistentUtil.setTripLoggerStartingAddress(activity, addressInfoData);
            // Stores a fresh default options object as the destination choices for the new trip.
            PersistentUtil.setTripLoggerSelectDestinationUserOptions(activity, new SelectDestinationUserOptions());

            // The callback is optional and runs before the activity is launched.
            if (timerReadyCallback != null) {
                timerReadyCallback.onReady();
            }

            activity.startActivity(new Intent(activity, TimerActivity.class));
        }

        private static void persistCapturedLatLong(BaseActivity activity, double startLatitude, double startLongitude) {
            PersistentUtil.setTripLoggerCapturedStartLatLong(activity, startLatitude, startLongitude);
            // Records start location type 0 together with the captured coordinates.
            PersistentUtil.setTripLoggerStartLocationType(activity, 0);
        }

        public interface TimerReadyCallback {
            void onReady();
        }
    }
}
