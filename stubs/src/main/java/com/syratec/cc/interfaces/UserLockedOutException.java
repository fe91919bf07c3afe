package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class UserLockedOutException extends Exception {
    public UserLockedOutException() {
    }

    public UserLockedOutException(String message) {
        super(message);
    }
}
