package com.syratec.svc.irc;

/** A cross-cluster (IRC) call failed. */
public class IRCException extends Exception {
    public IRCException(String message) {
        super(message);
    }

    public IRCException(Throwable cause) {
        super(cause);
    }
}
