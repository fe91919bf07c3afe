package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class IsNotLockOwnerException extends Exception {
    public IsNotLockOwnerException(String message) {
        super(message);
    }
}
