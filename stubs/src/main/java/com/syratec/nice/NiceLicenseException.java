package com.syratec.nice;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class NiceLicenseException extends Exception {
    public NiceLicenseException(String message) {
        super(message);
    }
}
