package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class TransferedCallNotFound extends RuntimeException {
    public TransferedCallNotFound() {
    }

    public TransferedCallNotFound(String message) {
        super(message);
    }
}
