package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InvalidVersionException extends Exception {
    public InvalidVersionException() {
    }

    public InvalidVersionException(String message) {
        super(message);
    }
}
