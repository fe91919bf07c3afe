package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC server's client library: the exception a failed supervisor echo call throws. */
public class EchoCallException extends Exception {
    public enum FailReason { STATION_NOT_CONNECTED, MONITORING_IN_PROGRESS }

    private final FailReason reason;

    public EchoCallException(FailReason reason) {
        super(String.valueOf(reason));
        this.reason = reason;
    }

    public FailReason getReason() {
        return reason;
    }
}
