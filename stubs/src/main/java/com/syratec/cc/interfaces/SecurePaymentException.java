package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class SecurePaymentException extends RuntimeException {
    public SecurePaymentException() {
    }

    public SecurePaymentException(String message) {
        super(message);
    }
}
