package com.syratec.core.app;

/** The time source, in milliseconds; a bean so that code reading it can be given another. */
public interface Clock {
    long read();

    static Clock systemClock() {
        // Wall-clock time, so readings can jump back or forward when the system clock is set.
        return System::currentTimeMillis;
    }
}
