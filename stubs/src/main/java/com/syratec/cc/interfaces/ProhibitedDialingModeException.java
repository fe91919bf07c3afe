package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ProhibitedDialingModeException extends Exception {

    public ProhibitedDialingModeException() {
    }

    public ProhibitedDialingModeException(String message) {
        super(message);
    }
}
