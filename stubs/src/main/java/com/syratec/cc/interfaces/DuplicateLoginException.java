package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class DuplicateLoginException extends RuntimeException {
    public DuplicateLoginException() {
    }

    public DuplicateLoginException(String message) {
        super(message);
    }
    // whether the other session has a call in progress (read by SessionStartCode)
    private boolean activeCall;

    public DuplicateLoginException(String message, boolean activeCall) {
        super(message);
        this.activeCall = activeCall;
    }

    public boolean isActiveCall() { return activeCall; }
}
