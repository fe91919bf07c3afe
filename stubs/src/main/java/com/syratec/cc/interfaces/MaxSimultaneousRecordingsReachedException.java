package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class MaxSimultaneousRecordingsReachedException extends RuntimeException {
    public MaxSimultaneousRecordingsReachedException() {
    }

    public MaxSimultaneousRecordingsReachedException(String message) {
        super(message);
    }
}
