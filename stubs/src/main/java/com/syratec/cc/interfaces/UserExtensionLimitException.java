package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class UserExtensionLimitException extends Exception {
    public UserExtensionLimitException(String message) {
        super(message);
    }
}
