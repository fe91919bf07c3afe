package com.syratec.foundation.common.time;

/** Stand-in for the maker's foundation library (not rebuilt): the current time in milliseconds. */
public final class Clock {
    private Clock() {
    }

    public static long read() {
        return System.currentTimeMillis();
    }
}
