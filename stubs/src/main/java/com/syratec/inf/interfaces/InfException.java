package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InfException extends Exception {

    public InfException() {
    }

    public InfException(String message) {
        super(message);
    }
}
