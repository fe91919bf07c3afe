package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class IllegalCallStateException extends RuntimeException {
    public IllegalCallStateException() {
    }

    public IllegalCallStateException(String message) {
        super(message);
    }
}
