package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class AgentPermissionException extends Exception {

    public AgentPermissionException() {
    }

    public AgentPermissionException(String message) {
        super(message);
    }
}
