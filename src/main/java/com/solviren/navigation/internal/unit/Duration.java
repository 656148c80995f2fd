/*
 * Holds a span of time as a whole number of milliseconds, built by static factories from
 * milliseconds, seconds or minutes and read back in any of those units. Seconds and minutes are
 * scaled to milliseconds and cast to long, which drops any fraction of a millisecond.
 */
package com.solviren.navigation.internal.unit;

public class Duration {

    private static final long MILLISECONDS_PER_SECOND = 1000;
    private static final long MILLISECONDS_PER_MINUTE = 60 * MILLISECONDS_PER_SECOND;

    private long mMilliseconds;

    private Duration(long milliseconds) {
        mMilliseconds = milliseconds;
    }

    public static Duration milliseconds(long milliseconds) {
        return new Duration(milliseconds);
    }

    public static Duration seconds(double seconds) {
        // Example: seconds(2.5) stores 2500 ms, while seconds(0.0015) gives 1.5, truncated to 1
        // ms.
        long milliseconds = (long)(seconds * MILLISECONDS_PER_SECOND);
        return new Duration(milliseconds);
    }

    public static Duration minutes(double minutes) {
        long milliseconds = (long)(minutes * MILLISECONDS_PER_MINUTE);
        return new Duration(milliseconds);
    }

    public long toMilliseconds() {
        return mMilliseconds;
    }

    public double toMinutes() {
        return mMilliseconds / (double)MILLISECONDS_PER_MINUTE;
    }

    public double toSeconds() {
        return mMilliseconds / (double)MILLISECONDS_PER_SECOND;
    }
}
