/*
 * Puts the calling thread to sleep for a random time between a minimum and a maximum, both
 * inclusive.
 */
package com.syratec.core.security.util;

import java.util.concurrent.ThreadLocalRandom;

/** Sleeps a random time between two bounds in milliseconds. */
public class RandomSleepUtil {
    private final long minMillis;
    private final long maxMillis;

    public RandomSleepUtil(long minMillis, long maxMillis) {
        this.minMillis = minMillis;
        this.maxMillis = maxMillis;
    }

    public void sleep() {
        try {
            // The upper bound of nextLong is exclusive, so adding 1 includes maxMillis. For
            // example, bounds 100 and 200 sleep from 100 to 200 ms. When min is greater than max,
            // nextLong throws IllegalArgumentException.
            Thread.sleep(ThreadLocalRandom.current().nextLong(minMillis, maxMillis + 1));
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early. Setting the interrupt flag again lets the caller
            // still see it.
            Thread.currentThread().interrupt();
        }
    }
}
