/*
 * Builds the navigation service's foreground notifications. Every variant starts from one base
 * builder, which takes the channel, small icon, title and click intent from the caller. The base
 * builder also makes the notification ongoing and alert-once, and adds a Stop action that sends a
 * stop flag to NavigationService. The state variants change only the content text. The navigation
 * variant also shows the upcoming maneuver, distances in the route's unit system, and a maneuver
 * icon when one is available.
 */
package com.solviren.navigation.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solviren.navigation.display.ManeuverIconProvider;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.SystemOfMeasurement;
import com.solviren.navigation.service.NavigationService;

import java.util.Locale;

/**
 * Builds the navigation service's foreground notification for each navigation state, with a Stop action.
 */
public class NotificationHelper {
    /**
     * These are the exact international mile and foot in metres, used for non-metric display.
     */
    private static final double METERS_PER_MILE = 1609.344;
    private static final double METERS_PER_FOOT = 0.3048;

    /**
     * The four state variants keep the options title and differ only in their content text.
     */
    public static Notification getInitialNotification(Context context, NotificationOptions options, PendingIntent clickIntent) {
        return builder(context, options, clickIntent).setContentText("Starting navigation").build();
    }

    public static Notification getPausedNotification(Context context, NotificationOptions options, PendingIntent clickIntent) {
        return builder(context, options, clickIntent).setContentText("Navigation paused").build();
    }

    public static Notification getOffRouteNotification(Context context, NotificationOptions options, PendingIntent clickIntent) {
        return builder(context, options, clickIntent).setContentText("Off route, finding a new route").build();
    }

    public static Notification getProblemNotification(Context context, NotificationOptions options, PendingIntent clickIntent) {
        return builder(context, options, clickIntent).setContentText("Navigation has a problem").build();
    }

    /**
     * The upcoming maneuver with its icon and the distance to it, and the distance left on the leg.
     */
    public static Notification getNavigationNotification(Context context, NotificationOptions options, PendingIntent clickIntent,
                                                         ManeuverIconProvider iconProvider, Route route, int legIndex,
                                                         int maneuverIndex, Double distanceToManeuver, Double remainingLegDistance) {
        NotificationCompat.Builder builder = builder(context, options, clickIntent);
        // With no route, or a leg or maneuver index out of range, the block below is skipped. The
        // notification then shows only the base title, with no content text.
        RouteLeg leg = route == null || legIndex < 0 || legIndex >= route.getLegCount() ? null : route.getLeg(legIndex);
        if (leg != null && maneuverIndex >= 0 && maneuverIndex < leg.getManeuvers().size()) {
            Maneuver maneuver = leg.getManeuvers().get(maneuverIndex);
            // Distances are metric only when route options exist and ask for metric display text;
            // otherwise they are shown in miles and feet.
            boolean metric = route.getRouteOptions() != null
                    && route.getRouteOptions().getSystemOfMeasurementForDisplayText() == SystemOfMeasurement.METRIC;
            // The maneuver name replaces the options title set by the base builder.
            builder.setContentTitle(maneuver.getName());
            if (distanceToManeuver != null) {
                builder.setContentText("In " + formatDistance(distanceToManeuver, metric));
            }
            if (remainingLegDistance != null) {
                // For example, 12345 m in metric gives the subtext "12.3 km left".
                builder.setSubText(formatDistance(remainingLegDistance, metric) + " left");
            }
            // An icon id of 0, from a missing provider or a provider that returns 0, keeps the
            // options' small icon.
            int iconId = iconProvider == null ? 0 : iconProvider.getDrawableIdForManeuverType(maneuver.getType());
            if (iconId != 0) {
                builder.setSmallIcon(iconId);
            }
        }
        return builder.build();
    }

    private static NotificationCompat.Builder builder(Context context, NotificationOptions options, PendingIntent clickIntent) {
        Intent stopIntent = new Intent(context, NavigationService.class).putExtra(NavigationService.EXTRA_STOP_NAV_FLAG, true);
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions add no mutability flag.
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent that already
        // exists.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent stop = PendingIntent.getService(context, 0, stopIntent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        // setOnlyAlertOnce stops repeated updates of this notification from sounding or vibrating
        // again.
        return new NotificationCompat.Builder(context, options.getChannelId())
                .setSmallIcon(options.getSmallIconId())
                .setContentTitle(options.getTitle())
                .setContentIntent(clickIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(0, "Stop", stop);
    }

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale.
     */
    private static String formatDistance(double meters, boolean metric) {
        if (metric) {
            // From 1000 m up, one decimal of kilometres is shown, so 1234 gives "1.2 km". Below
            // that, whole rounded metres are shown, so 456.6 gives "457 m".
            return meters >= 1000 ? String.format(Locale.US, "%.1f km", meters / 1000) : String.format(Locale.US, "%d m", Math.round(meters));
        }
        double miles = meters / METERS_PER_MILE;
        // The switch is at 0.1 mile, about 161 m. For example, 500 m is about 0.31 mi, shown as
        // "0.3 mi". 100 m is about 0.062 mi, so it is shown as 100 / 0.3048 ≈ 328.08, rounded to
        // "328 ft".
        return miles >= 0.1 ? String.format(Locale.US, "%.1f mi", miles) : String.format(Locale.US, "%d ft", Math.round(meters / METERS_PER_FOOT));
    }
}
