package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class DNCNumberException extends RuntimeException {
    public DNCNumberException() {
    }

    public DNCNumberException(String message) {
        super(message);
    }
}
