package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CRMFieldValueIncorrectException extends RuntimeException {
    public CRMFieldValueIncorrectException() {
    }

    public CRMFieldValueIncorrectException(String message) {
        super(message);
    }
}
