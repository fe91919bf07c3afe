package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class UserCountLimitException extends Exception {
    public UserCountLimitException(String message) {
        super(message);
    }
}
