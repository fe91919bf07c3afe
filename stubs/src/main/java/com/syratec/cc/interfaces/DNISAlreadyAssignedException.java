package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class DNISAlreadyAssignedException extends Exception {
    public DNISAlreadyAssignedException(String message) {
        super(message);
    }
}
