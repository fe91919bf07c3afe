package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class DNISNotFoundException extends Exception {
    public DNISNotFoundException(String message) {
        super(message);
    }
}
