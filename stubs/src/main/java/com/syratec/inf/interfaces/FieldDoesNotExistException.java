package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class FieldDoesNotExistException extends RuntimeException {
    public FieldDoesNotExistException() {
    }

    public FieldDoesNotExistException(String message) {
        super(message);
    }
}
