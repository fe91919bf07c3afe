package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class MultipleCRMLookupException extends RuntimeException {
    public MultipleCRMLookupException() {
    }

    public MultipleCRMLookupException(String message) {
        super(message);
    }
}
