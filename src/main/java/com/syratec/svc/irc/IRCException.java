package com.syratec.svc.irc;

/** A cross-cluster (IRC) call failed. */
public class IRCException extends RuntimeException {
    /**
     * Unchecked, so it crosses the interface proxies without being wrapped.
     */
    public IRCException(String message) {
        super(message);
    }

    public IRCException(Throwable cause) {
        super(cause);
    }
}
