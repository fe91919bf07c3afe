package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ConsultCallNotFound extends RuntimeException {
    public ConsultCallNotFound() {
    }

    public ConsultCallNotFound(String message) {
        super(message);
    }
}
