package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ServerUnavailableException extends RuntimeException {
    public ServerUnavailableException() {
    }

    public ServerUnavailableException(String message) {
        super(message);
    }
    // why the server refused (read by SessionStartCode)
    public static final int MAX_AGENT_COUNT_REACHED = 1;
    private int reason;

    public ServerUnavailableException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public int getReason() { return reason; }
}
