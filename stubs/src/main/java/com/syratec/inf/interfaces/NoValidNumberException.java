package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class NoValidNumberException extends RuntimeException {
    public NoValidNumberException() {
    }

    public NoValidNumberException(String message) {
        super(message);
    }
}
