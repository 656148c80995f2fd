package com.solviren.navigation.internal.dataclient.backoff;

import com.solviren.navigation.internal.unit.Duration;

import java.util.Random;

/**
 * Implements a truncated exponential backoff strategy.
 */
public class TruncatedExponentialBackoffStrategy implements BackoffStrategy {

    /**
     * The maximum base delay to use between attempts -- i.e. the cap on the exponential component.
     * Once we reach this value, we keep using it and add some random delay.
     */
    private static long MAXIMUM_BASE_DELAY = Duration.seconds(60.0).toMilliseconds();

    /**
     * Upper bound for the random, sub-second delay to tack on to the exponential component of the delay.
     */
    private static long RANDOM_DELAY_UPPER_LIMIT = Duration.seconds(1.0).toMilliseconds();

    private Random mRandom;

    /**
     * Creates a new instance.
     */
    public TruncatedExponentialBackoffStrategy() {
        this(new Random());
    }

    /**
     * Creates a new instance with the given random source.
     *
     * @param random The injected random
     */
    TruncatedExponentialBackoffStrategy(Random random) {
        mRandom = random;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long determineRetryDelay(int numberOfAttemptsSoFar) {
        // Jitter ranges from 0 to 999 ms.
        long randomDelay = mRandom.nextInt((int)RANDOM_DELAY_UPPER_LIMIT);
        // For example, attempt 0 gives 1 s, attempt 3 gives 8 s, and attempt 6 would give 64 s but
        // is capped at 60 s, so the result lies between 1000 and 60999 ms.
        return Math.min(MAXIMUM_BASE_DELAY, Duration.seconds(Math.pow(2.0, numberOfAttemptsSoFar)).toMilliseconds()) + randomDelay;
    }
}
