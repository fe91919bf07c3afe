package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class NameNotFoundException extends Exception {
    public NameNotFoundException(String message) {
        super(message);
    }
}
