package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CallbackDoesNotExistException extends Exception {
    private long callbackId;

    public CallbackDoesNotExistException(long callbackId) {
        super("Callback " + callbackId + " does not exist");
        this.callbackId = callbackId;
    }

    public long getCllbackId() {
        return callbackId;
    }

    public CallbackDoesNotExistException() {
    }

    public CallbackDoesNotExistException(String message) {
        super(message);
    }
}
