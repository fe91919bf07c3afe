package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class AgentIsNotLoggedInException extends Exception {

    public AgentIsNotLoggedInException() {
    }

    public AgentIsNotLoggedInException(String message) {
        super(message);
    }
}
