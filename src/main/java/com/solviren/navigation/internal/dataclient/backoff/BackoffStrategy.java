package com.solviren.navigation.internal.dataclient.backoff;

/**
 * How long to wait before retrying a request.
 */
public interface BackoffStrategy {
    /**
     * @return the delay in milliseconds before the next attempt.
     */
    long determineRetryDelay(int attemptsSoFar);
}
