package com.solviren.navigation.internal.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * POJO to handle requesting posts of this runnable to a long-lived Looper.
 * Pending posts may be cancelled, which removes every queued run of this
 * instance.
 *
 * Useful for any worker thread that needs to cancel work to be done or
 * resume the thread for whatever reason.
 *
 */
public abstract class CancellablePostableRunnable implements Runnable {

    /**
     * Bound to the constructor's Looper, so run always executes on that thread, whichever thread
     * calls scheduleRun or cancelPendingRuns.
     */
    private Handler mHandler;

    /**
     * Create a new instance of a CancellablePostableRunnable, specifying
     * the Looper that the internal Handler will use (the handler takes
     * care of posting the subclass's overridden run method).
     *
     * @param looper Looper to run the run method on
     */
    public CancellablePostableRunnable(Looper looper) {
        mHandler = new Handler(looper);
    }

    /**
     * Request a posting of the run method, to occur after the specified millisecond
     * delay. Runs already queued are left in place.
     *
     * Run from any thread.
     *
     * @param delayTime time/ delay from now to run method
     */
    public void scheduleRun(long delayTime) {
        // Each call queues another run, so calling twice before the first fires runs twice.
        mHandler.postDelayed(this, delayTime);
    }

    /**
     * Remove any pending calls to the subclass's overridden run method.
     *
     * Run from any thread.
     */
    public void cancelPendingRuns() {
        // Removes only queued runs of this instance; a run already executing is not stopped.
        mHandler.removeCallbacks(this);
    }

}
