package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CRMRecordDoesNotExistException extends RuntimeException {
    public CRMRecordDoesNotExistException() {
    }

    public CRMRecordDoesNotExistException(String message) {
        super(message);
    }
}
