/*
 * Manages a single shared progress dialog through static methods. The show variants post to the
 * main Looper, build the dialog on first use, set the message, restart its timeout and show it.
 * hide runs right away on the caller's thread, dismisses the dialog and drops the shared
 * reference. A counter makes hide cancel any show that is still waiting in the queue.
 */
package com.quarivo.selnerix.widget.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MaterialProgressFactory {

    /**
     * One instance serves every caller. It is written by the runnables that show posts to the main
     * Looper and by hide on whatever thread calls it.
     */
    private static MaterialProgressDialog progressDialog;
    /** Counts hides, so a show still queued when hide runs is dropped. */
    private static volatile int hides;

    public static void showLong(final Context context) {
        show(context, null, true);
    }

    public static final void show(final Context context) {
        show(context, null, false);
    }

    public static final void show(final Context context, final String message) {
        show(context, message, false);
    }

    private static void show(final Context context, final String message, final boolean longRunning) {
        // Snapshot of the counter. If show reads 3 and hide raises it to 4 before the runnable
        // runs, the check below sees 4 != 3 and shows nothing.
        final int hidesBefore = hides;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hidesBefore != hides)
                    return;
                try {
                    if (context != null) {
                        // The dialog is reused across shows, so the context of the first show that
                        // builds it stays in use until hide clears the reference.
                        if (progressDialog == null) {
                            progressDialog = new MaterialProgressDialog(context);
                        }
                        if (message != null) {
                            setMessage(message);
                        }
                        // Each show restarts the timeout, so the dialog stays up for 30 s (or 120
                        // s) after the most recent show.
                        progressDialog.startDialogCollector(message, longRunning);
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    // Dropped so the next show builds a fresh dialog.
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * loading true shows the dialog with the message and the short timeout; false hides it.
     */
    public static final void handle(final Context context, final String message, final boolean loading) {
        if (loading) {
            show(context, message);
        } else {
            hide();
        }
    }

    /**
     * Runs on the caller's thread, unlike show; a show still queued on the main Looper is dropped.
     */
    public static final void hide() {
        // Incremented before dismissing, so a show posted earlier but not yet run sees a changed
        // count and returns.
        hides++;
        try {
            if (progressDialog != null) {
                progressDialog.hide();
            }
        } catch (Exception e) {
        }
        // Cleared even if hide threw, so the next show builds a fresh dialog.
        progressDialog = null;
    }

    public static final void setMessage(final String message) {
        // Does nothing if no dialog exists; show calls it only after creating one, so a message
        // passed to show is applied.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

}
