package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class StationRestartException extends Exception {
    private String reason;

    public StationRestartException(String message, String reason) {
        super(message);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public StationRestartException() {
    }

    public StationRestartException(String message) {
        super(message);
    }
}
