package com.syratec.inf.acct.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InvalidNumberException extends RuntimeException {
    public InvalidNumberException() {
    }

    public InvalidNumberException(String message) {
        super(message);
    }
}
