package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CallerDisconnectedException extends RuntimeException {
    public CallerDisconnectedException() {
    }

    public CallerDisconnectedException(String message) {
        super(message);
    }
}
