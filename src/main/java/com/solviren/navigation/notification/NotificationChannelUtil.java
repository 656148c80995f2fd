/*
 * Creates the notification channel named in the options, with low importance, if it does not exist
 * yet.
 */
package com.solviren.navigation.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channel of the navigation notification (Android 8 and later).
 */
public class NotificationChannelUtil {
    public static void ensureChannelSetUp(Context context, NotificationOptions options) {
        // Notification channels exist only from API 26 (O); on older versions there is nothing to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checking first makes repeated calls do nothing once the channel exists.
        if (manager.getNotificationChannel(options.getChannelId()) == null) {
            manager.createNotificationChannel(new NotificationChannel(options.getChannelId(), options.getChannelName(),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }
}
