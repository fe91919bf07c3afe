package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ProfileWasChangedException extends Exception {
    public ProfileWasChangedException(String message) {
        super(message);
    }
}
