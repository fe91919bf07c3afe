package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class AgentIsNotReadyForCallsException extends Exception {

    public AgentIsNotReadyForCallsException() {
    }

    public AgentIsNotReadyForCallsException(String message) {
        super(message);
    }
}
