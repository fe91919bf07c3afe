package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CallExpiredException extends RuntimeException {
    public CallExpiredException() {
    }

    public CallExpiredException(String message) {
        super(message);
    }
}
