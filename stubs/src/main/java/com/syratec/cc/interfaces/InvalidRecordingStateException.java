package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InvalidRecordingStateException extends Exception {

    public InvalidRecordingStateException() {
    }

    public InvalidRecordingStateException(String message) {
        super(message);
    }
}
