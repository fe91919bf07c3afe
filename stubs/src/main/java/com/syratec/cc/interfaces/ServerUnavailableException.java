package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ServerUnavailableException extends Exception {
    public ServerUnavailableException() {
    }

    public ServerUnavailableException(String message) {
        super(message);
    }
}
