/*
 * Builds and shows the app's alert dialogs and toasts from string resources: each public method
 * fills a builder through builder(), adds buttons and listeners, and passes it to show(), which
 * skips it when the activity is finishing. Nothing is returned, so callers learn the answer only
 * through the listeners they pass; a button with a null listener just closes the dialog.
 */
package com.quarivo.selnerix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.quarivo.selnerix.R;

/**
 * The app's standard dialogs and toasts. Every dialog is shown at once; nothing is returned.
 */
public class DialogFactory {

    /**
     * Non-Activity contexts always pass; an Activity passes unless it is finishing, so no dialog
     * is attached to a window that is going away.
     */
    private static boolean canShow(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * When the dialog is skipped, no listener passed in ever runs, so the caller gets no answer at
     * all.
     */
    private static void show(AlertDialog.Builder builder, Context context) {
        if (canShow(context)) {
            builder.show();
        }
    }

    /**
     * A null or empty title leaves the dialog with only the message.
     */
    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder;
    }

    public static void showError(Context context, String message) {
        showError(context, message, context.getString(R.string.error));
    }

    public static void showError(Context context, String message, String title) {
        show(builder(context, title, message).setPositiveButton(R.string.ok, null), context);
    }

    /**
     * Not cancelable, so the only way out is OK and the listener always runs.
     */
    public static void showErrorWithHandler(Context context, String message, DialogInterface.OnClickListener listener) {
        show(builder(context, context.getString(R.string.error), message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener), context);
    }

    public static void showInfo(Context context, String title, String message) {
        // The same OK dialog as showError, but the title comes first in the arguments.
        show(builder(context, title, message).setPositiveButton(R.string.ok, null), context);
    }

    public static void noNetworkAvailable(Context context) {
        showError(context, context.getString(R.string.no_network_connection_message), context.getString(R.string.no_network_connection));
    }

    /**
     * Asks the user to turn on location services; the positive button opens the location settings.
     */
    public static void showLocationAlert(Context context) {
        showLocationAlert(context, null);
    }

    /**
     * As showLocationAlert(Context); the listener runs when the user declines.
     */
    public static void showLocationAlert(Context context, View.OnClickListener onCancel) {
        show(builder(context, context.getString(R.string.location_warning), context.getString(R.string.location_services_disabled))
                .setPositiveButton(R.string.open_settings, (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // The listener gets a null view. The dialog stays cancelable, so closing it
                    // with back or an outside tap calls nothing.
                    if (onCancel != null) {
                        onCancel.onClick(null);
                    }
                }), context);
    }

    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // The same dialog as showActionConfirmOneButton, with the title before the message in the
        // arguments.
        show(builder(context, title, message).setCancelable(false).setPositiveButton(R.string.ok, listener), context);
    }

    /**
     * Yes/No question; the listener gets BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showActionConfirm(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons and tells them apart by which; a cancel by back or an
        // outside tap reaches neither.
        show(builder(context, title, message)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, listener), context);
    }

    /**
     * A notice that must be acknowledged with OK.
     */
    public static void showActionConfirmOneButton(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        show(builder(context, title, message).setCancelable(false).setPositiveButton(R.string.ok, listener), context);
    }

    public static void showActionConfirmTwoButtons(Context context, String message, String title,
                                                   DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Not cancelable, so the dialog closes only through Yes or No.
        show(builder(context, title, message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, positive)
                .setNegativeButton(R.string.no, negative), context);
    }

    public static void showAddressValidationDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // The listener runs on OK alone; Cancel, back or an outside tap close the dialog without
        // it.
        show(builder(context, title, message)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null), context);
    }

    public static void deleteConfirmationDialog(Context context, String name, DialogInterface.OnClickListener listener) {
        // name is formatted into the delete_confirmation_message string.
        show(builder(context, context.getString(R.string.delete), context.getString(R.string.delete_confirmation_message, name))
                .setPositiveButton(R.string.delete, listener)
                .setNegativeButton(R.string.cancel, null), context);
    }

    public static void showCustomToast(Context context, int messageRes, int duration) {
        // duration goes to Toast.makeText unchanged, so it takes Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, messageRes, duration).show();
    }

    /**
     * Offers offline mode when there is no connection; the listener runs if the user accepts.
     */
    public static void enableOfflineModeDialog(Context context, View.OnClickListener onEnable) {
        // onEnable must not be null; it runs with a null view when Yes is tapped, while No and
        // cancel run nothing.
        show(builder(context, context.getString(R.string.no_network_connection), context.getString(R.string.enable_offline_mode_question))
                .setPositiveButton(R.string.yes, (dialog, which) -> onEnable.onClick(null))
                .setNegativeButton(R.string.no, null), context);
    }

    /**
     * Tells the user that a connection is back; which is 1 when they choose to go online, 0 to
     * stay offline.
     */
    public static void hasNetworkInfo(Context context, DialogInterface.OnClickListener listener) {
        // which is rewritten to 1 or 0 instead of the platform's button constants (BUTTON_POSITIVE
        // is -1, BUTTON_NEGATIVE is -2), and the dialog is not cancelable, so the listener always
        // gets one of the two.
        show(builder(context, context.getString(R.string.internet_connection_available), context.getString(R.string.go_online_question))
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onClick(dialog, 1))
                .setNegativeButton(R.string.no, (dialog, which) -> listener.onClick(dialog, 0)), context);
    }

    public static void showTripLoggerDelete(Context context, DialogInterface.OnClickListener listener) {
        // Only Delete runs the listener; Cancel just closes.
        show(builder(context, context.getString(R.string.delete), context.getString(R.string.trip_logger_delete_question))
                .setPositiveButton(R.string.delete, listener)
                .setNegativeButton(R.string.cancel, null), context);
    }

    public static void showOfflineModeWarning(Context context) {
        showInfo(context, context.getString(R.string.offline_mode_enabled), context.getString(R.string.offline_mode_warning));
    }

    public static void showQuestionWarning(Context context, String title, String message, String positiveLabel,
                                           DialogInterface.OnClickListener positive, String negativeLabel,
                                           DialogInterface.OnClickListener negative) {
        // A null negativeLabel falls back to the Cancel string; positiveLabel is used as given.
        show(builder(context, title, message)
                .setPositiveButton(positiveLabel, positive)
                .setNegativeButton(negativeLabel != null ? negativeLabel : context.getString(R.string.cancel), negative), context);
    }

    /** The listener gets 1 for OK and 2 for Cancel, as today's trip reads the answer. */
    public static void showBackgroundLocationHint(Context context, DialogInterface.OnClickListener listener) {
        // Not cancelable, so the listener always gets 1 or 2, never the platform's button
        // constants.
        show(builder(context, context.getString(R.string.location_permission_needed), context.getString(R.string.background_location_hint))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onClick(dialog, 1))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onClick(dialog, 2)), context);
    }

    public static void showSyncVisits(Context context, DialogInterface.OnClickListener listener) {
        // Only Yes reports back; No just closes.
        show(builder(context, context.getString(R.string.sync_visits_title), context.getString(R.string.sync_visits_question))
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, null), context);
    }

    public static void showTrainingVideoPopup(Context context, DialogInterface.OnClickListener listener) {
        // Only OK reports back; Cancel just closes.
        show(builder(context, context.getString(R.string.training_video_title), context.getString(R.string.training_video_question))
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null), context);
    }
}
