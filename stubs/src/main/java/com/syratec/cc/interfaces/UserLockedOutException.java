package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class UserLockedOutException extends RuntimeException {
    public UserLockedOutException() {
    }

    public UserLockedOutException(String message) {
        super(message);
    }
    // failed log-ins allowed before the lock-out
    private int lockoutLimit;

    public UserLockedOutException(String message, int lockoutLimit) {
        super(message);
        this.lockoutLimit = lockoutLimit;
    }

    public int getLockoutLimit() { return lockoutLimit; }
}
