package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class IncorrectFlagsException extends Exception {
    public IncorrectFlagsException(String message) {
        super(message);
    }
}
