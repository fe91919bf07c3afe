package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ExtensionLengthTooLargeException extends Exception {
    public ExtensionLengthTooLargeException(String message) {
        super(message);
    }
}
