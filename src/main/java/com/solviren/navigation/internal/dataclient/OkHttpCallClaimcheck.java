/*
 * A claimcheck that wraps an OkHttp call together with a reroute flag fixed at construction.
 * Cancellation and the cancelled state are delegated to the call, and every method is synchronized
 * on the claimcheck.
 */
package com.solviren.navigation.internal.dataclient;

import com.solviren.navigation.dataclient.CallClaimcheck;

import okhttp3.Call;

public class OkHttpCallClaimcheck implements CallClaimcheck {

    private Call mCall;
    /**
     * Set from the request type when the call was made; it does not change later.
     */
    private boolean mIsReroute;

    public OkHttpCallClaimcheck(Call call, boolean isReroute) {
        mCall = call;
        mIsReroute = isReroute;
    }

    @Override
    public synchronized void cancel() {
        mCall.cancel();
    }

    @Override
    public synchronized boolean wasCancelled() {
        return mCall.isCanceled();
    }

    @Override
    public synchronized boolean isReroute() {
        return mIsReroute;
    }
}
