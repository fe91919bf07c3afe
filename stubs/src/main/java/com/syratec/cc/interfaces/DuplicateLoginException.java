package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class DuplicateLoginException extends Exception {
    public DuplicateLoginException() {
    }

    public DuplicateLoginException(String message) {
        super(message);
    }
}
