package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ForceLogoutException extends Exception {

    public ForceLogoutException() {
    }

    public ForceLogoutException(String message) {
        super(message);
    }
}
