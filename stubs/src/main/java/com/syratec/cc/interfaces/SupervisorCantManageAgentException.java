package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SupervisorCantManageAgentException extends Exception {

    public SupervisorCantManageAgentException() {
    }

    public SupervisorCantManageAgentException(String message) {
        super(message);
    }
}
