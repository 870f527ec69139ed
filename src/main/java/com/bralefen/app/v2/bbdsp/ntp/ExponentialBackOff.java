/*
 * Produces retry delays that grow geometrically. Each nextBackOffMillis() call returns a random
 * delay around the current interval, then raises the interval for the next call. reset() restarts
 * both the interval and the elapsed-time clock; the constructor calls it once. Settings come from
 * a Builder's fields, which start at the defaults below.
 */
package com.bralefen.app.v2.bbdsp.ntp;

import java.util.Random;

/**
 * Back-off of NtpSyncService's retries: each interval grows by the multiplier up to the maximum,
 * spread by the randomization factor; once the elapsed time passes the maximum,
 * nextBackOffMillis() gives STOP.
 */
public class ExponentialBackOff {
    public static final long STOP = -1L;

    private final int initialIntervalMillis;
    private final double randomizationFactor;
    private final double multiplier;
    private final int maxIntervalMillis;
    private final int maxElapsedTimeMillis;
    private final Random random = new Random();
    /**
     * Mutable state that reset() and nextBackOffMillis() share, with no locking around it.
     */
    private int currentIntervalMillis;
    private long startTimeNanos;

    private ExponentialBackOff(Builder builder) {
        initialIntervalMillis = builder.initialIntervalMillis;
        randomizationFactor = builder.randomizationFactor;
        multiplier = builder.multiplier;
        maxIntervalMillis = builder.maxIntervalMillis;
        maxElapsedTimeMillis = builder.maxElapsedTimeMillis;
        reset();
    }

    public final void reset() {
        currentIntervalMillis = initialIntervalMillis;
        startTimeNanos = System.nanoTime();
    }

    public long nextBackOffMillis() {
        // Elapsed time counts from the last reset, in milliseconds. With the default 900000, the
        // back-off gives STOP about 15 minutes after it.
        if ((System.nanoTime() - startTimeNanos) / 1000000 > maxElapsedTimeMillis) {
            return STOP;
        }
        double delta = randomizationFactor * currentIntervalMillis;
        double min = currentIntervalMillis - delta;
        // With 500 ms and factor 0.5, delta is 250 and min is 250. Adding a value in [0, 501) and
        // truncating gives 250..750; the +1 lets the top value be reached.
        long interval = (long) (min + random.nextDouble() * (2 * delta + 1));
        // With the defaults the interval grows 500, 750, 1125 and so on. Once it reaches 40000
        // (60000 / 1.5) it is pinned at 60000, so the product never overshoots the maximum.
        currentIntervalMillis = currentIntervalMillis >= maxIntervalMillis / multiplier
                ? maxIntervalMillis : (int) (currentIntervalMillis * multiplier);
        return interval;
    }

    public static class Builder {
        int initialIntervalMillis = 500;
        double randomizationFactor = 0.5;
        double multiplier = 1.5;
        int maxIntervalMillis = 60000;
        int maxElapsedTimeMillis = 900000;

        public ExponentialBackOff build() {
            return new ExponentialBackOff(this);
        }
    }
}
