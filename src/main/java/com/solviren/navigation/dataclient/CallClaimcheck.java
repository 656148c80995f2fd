package com.solviren.navigation.dataclient;

/**
 * A handle on a request that was sent: lets the caller cancel it and tells whether it was a reroute.
 */
public interface CallClaimcheck {
    void cancel();

    boolean wasCancelled();

    boolean isReroute();
}
