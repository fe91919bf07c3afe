package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CannotChangeAgentActivityStatusUsedInIvrException extends Exception {
    public CannotChangeAgentActivityStatusUsedInIvrException(String message) {
        super(message);
    }
}
