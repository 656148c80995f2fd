/*
 * Runs a background timer that asks SettingsPresenter for the user's settings at most about once
 * an hour, and reacts to a forced logout by opening the login screen. onCreate builds the
 * notification channel and the foreground notification on API 26+, attaches itself to a new
 * presenter, then schedules TimeDisplayTimerTask. Each tick reads the time of the last call from
 * PersistentUtil and calls the presenter only when the network is up and more than NOTIFY_INTERVAL
 * has passed. logoutUser launches LoginActivity and stops the service, which ends the timer
 * through onDestroy.
 */
package com.quarivo.selnerix.settings.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.settings.presenter.SettingsPresenter;
import com.quarivo.selnerix.settings.view.SettingsTimerCallback;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that periodically asks SettingsPresenter for fresh settings, in the foreground from API 26
 * so that the system does not stop it once the app is in the background. It acts as the
 * presenter's view so that a forced logout can reach the login screen.
 */
public class SettingsTimerService extends Service implements SettingsTimerCallback {

    public static long START_INTERVAL = 5 * 1000L; // 5 Seconds
    /**
     * Used both as the timer period and as the minimum age of the last recorded call before a new
     * request is sent; both intervals are public and mutable, in milliseconds.
     */
    public static long NOTIFY_INTERVAL = 60 * 60 * 1000L; // 1 Hour
    public SettingsPresenter settingsPresenter;
    private Timer mTimer = null;

    /**
     * The same text also serves as the channel's visible name when the channel is built.
     */
    private static final String CHANNEL_ID = "TIMER CH";
    private static final int NOTIFICATION_ID = 9;

    /**
     * Returns without effect on a null context or before API 26, where notification channels don't
     * exist; the channel is low importance and silent. Calling it again with the same id does not
     * create a second channel.
     */
    public static void buildNotificationChannel(Context context) {

        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Not needed prior to Oreo
            return;
        }

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotificationChannel(this);
            // The channel is built first because this notification refers to it by id.
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.settings_sync_running))
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .build());
        }

        // Each service instance gets its own presenter, with the service as its view so that
        // logoutUser can be called back.
        settingsPresenter = new SettingsPresenter();
        settingsPresenter.attachView(this);

        if (mTimer != null) // Cancel if already existed
            mTimer.cancel();
        else
            mTimer = new Timer(); //recreate new

        // First tick after 5 seconds, then every hour on the timer's own background thread, so
        // getSettings is called off the main thread.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), START_INTERVAL, NOTIFY_INTERVAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future ticks; without this the timer thread would keep running after the service
        // is destroyed.
        if (mTimer != null)
            mTimer.cancel();

        mTimer = null;
    }

    @Override
    public void logoutUser(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGOUT_MESSAGE", message);
        // A service is not an activity, so NEW_TASK is needed to start LoginActivity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Stopping leads to onDestroy, which cancels the timer, so no further settings requests
        // follow the logout.
        stopSelf();
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    /**
     * Inner, non-static class so each run can reach the service as a Context and its presenter.
     */
    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            long lastCall = PersistentUtil.getSettingsTimerLastCall(SettingsTimerService.this);

            // Strict comparison: with a last call 30 minutes before start, the 5-second tick skips
            // and the next tick, about 90 minutes after that call, sends a request; a gap of
            // exactly one hour does not. Nothing in this class writes the last-call time.
            if (Util.hasNetworkConnection(SettingsTimerService.this) && (now - lastCall > SettingsTimerService.NOTIFY_INTERVAL))
                settingsPresenter.getSettings(SettingsTimerService.this, Session.getToken(), Session.getDomain());
        }
    }
}
