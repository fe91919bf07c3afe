package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws, with its reason and the reason's values. */
public class ConferenceException extends RuntimeException {
    public enum Reason { NOT_IN_CONFERENCE, NO_SUCH_PARTICIPANT, OTHER }

    private Reason reason = Reason.OTHER;
    private java.util.Map<String, String> params;

    public ConferenceException() {
    }

    public ConferenceException(String message) {
        super(message);
    }

    public ConferenceException(Reason reason, String message, java.util.Map<String, String> params) {
        super(message);
        this.reason = reason;
        this.params = params;
    }

    public Reason getReason() { return reason; }
    public java.util.Map<String, String> getParams() { return params; }
}
