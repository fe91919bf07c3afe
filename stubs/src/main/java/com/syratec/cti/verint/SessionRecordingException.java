package com.syratec.cti.verint;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SessionRecordingException extends RuntimeException {
    public SessionRecordingException() {
    }

    public SessionRecordingException(String message) {
        super(message);
    }
}
