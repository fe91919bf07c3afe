package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CRMRecordObsoleteException extends RuntimeException {
    public CRMRecordObsoleteException() {
    }

    public CRMRecordObsoleteException(String message) {
        super(message);
    }
}
