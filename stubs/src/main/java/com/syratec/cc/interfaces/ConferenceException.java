package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ConferenceException extends RuntimeException {
    public ConferenceException() {
    }

    public ConferenceException(String message) {
        super(message);
    }
}
