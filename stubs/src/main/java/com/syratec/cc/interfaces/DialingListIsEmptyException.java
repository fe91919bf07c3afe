package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class DialingListIsEmptyException extends Exception {

    public DialingListIsEmptyException() {
    }

    public DialingListIsEmptyException(String message) {
        super(message);
    }
}
