package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CallNotFoundException extends RuntimeException {
    public CallNotFoundException() {
    }

    public CallNotFoundException(String message) {
        super(message);
    }
}
