package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class MonitorAgentException extends Exception {

    public MonitorAgentException() {
    }

    public MonitorAgentException(String message) {
        super(message);
    }
}
