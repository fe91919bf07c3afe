package com.syratec.nice;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class NiceScreenWrongConfigException extends Exception {
    public NiceScreenWrongConfigException(String message) {
        super(message);
    }
}
