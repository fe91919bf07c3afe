package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class PwdExpairedException extends RuntimeException {
    public PwdExpairedException() {
    }

    public PwdExpairedException(String message) {
        super(message);
    }
}
