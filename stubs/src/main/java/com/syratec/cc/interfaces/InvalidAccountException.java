package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InvalidAccountException extends Exception {
    public InvalidAccountException() {
    }

    public InvalidAccountException(String message) {
        super(message);
    }

    private int reason;

    public InvalidAccountException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
