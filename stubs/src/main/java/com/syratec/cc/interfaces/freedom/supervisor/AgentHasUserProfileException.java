package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class AgentHasUserProfileException extends Exception {

    public AgentHasUserProfileException() {
    }

    public AgentHasUserProfileException(String message) {
        super(message);
    }
}
