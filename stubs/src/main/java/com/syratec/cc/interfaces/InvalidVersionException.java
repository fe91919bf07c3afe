package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class InvalidVersionException extends RuntimeException {
    public InvalidVersionException() {
    }

    public InvalidVersionException(String message) {
        super(message);
    }
    // the server's and the client's protocol versions
    private String serverVersion, clientVersion;

    public InvalidVersionException(String message, String serverVersion, String clientVersion) {
        super(message);
        this.serverVersion = serverVersion;
        this.clientVersion = clientVersion;
    }

    public String getServerVersion() { return serverVersion; }
    public String getClientVersion() { return clientVersion; }
}
