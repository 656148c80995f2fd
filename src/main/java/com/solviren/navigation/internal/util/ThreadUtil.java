package com.solviren.navigation.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {

    private static final ThreadLocal<Handler> sLooperHandler = new ThreadLocal<Handler>();

    private ThreadUtil() {
    }

    private static Handler myLooperHandler() {
        Handler handler = sLooperHandler.get();
        if (handler == null || handler.getLooper() != Looper.myLooper()) {
            handler = new Handler(Looper.myLooper());
            sLooperHandler.set(handler);
        }
        return handler;
    }

    /**
     * Posts Runnable to the Main Looper thread.
     *
     * @param r     The runnable to be posted.
     */
    public static void postMainLooperRunnable(Runnable r) {
        // Always queued, never run inline, even when called on the main thread.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(r);
    }

    /**
     * Posts a Runnable to the current thread's Looper.
     * The runnable will be executed at targetTimeInMillis epoch time.
     * If that time has already passed it is run immediately on the calling thread.
     *
     * @param r                     The runnable to be posted.
     * @param targetTimeInMillis    The time to post the runnable in epoch time (currentTimeMillis).
     */
    public static void postForTime(Runnable r, long targetTimeInMillis) {
        long now = System.currentTimeMillis();
        long deltaTimeInMils = targetTimeInMillis - now;
        // Exactly zero counts as passed; the runnable then runs before this method returns.
        if (deltaTimeInMils <= 0) {
            r.run();
        } else {
            postDelayed(r, deltaTimeInMils);
        }
    }

    public static void postDelayed(Runnable r, long delayTimeInMillis) {
        // Uses the calling thread's Looper, not the main one, so the caller needs a Looper.
        Handler mainThreadHandler = myLooperHandler();
        mainThreadHandler.postDelayed(r, delayTimeInMillis);
    }

    public static void cancelDelayed( Runnable r ) {
        Handler mainThreadHandler = myLooperHandler();
        mainThreadHandler.removeCallbacks( r );
    }

}
