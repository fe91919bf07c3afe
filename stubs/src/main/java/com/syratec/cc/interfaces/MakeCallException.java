package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class MakeCallException extends RuntimeException {
    public MakeCallException() {
    }

    public MakeCallException(String message) {
        super(message);
    }
}
