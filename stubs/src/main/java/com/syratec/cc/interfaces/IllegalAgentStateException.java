package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class IllegalAgentStateException extends Exception {

    public IllegalAgentStateException() {
    }

    public IllegalAgentStateException(String message) {
        super(message);
    }
}
