package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws while a secure payment runs on the call. */
public class SecurePaymentException extends RuntimeException {
    public enum Reason { NEW_PARTICIPANT, TOO_MANY_PARTICIPANTS, WARM_CONFERNCE, PARK_PARTICIPANT }

    private Reason reason;

    public SecurePaymentException() {
    }

    public SecurePaymentException(String message) {
        super(message);
    }

    public SecurePaymentException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public Reason getReason() { return reason; }
}
