package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class StationConnectException extends RuntimeException {
    public StationConnectException() {
    }

    public StationConnectException(String message) {
        super(message);
    }
}
