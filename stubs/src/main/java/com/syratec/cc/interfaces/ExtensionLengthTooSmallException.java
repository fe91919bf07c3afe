package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ExtensionLengthTooSmallException extends Exception {
    public ExtensionLengthTooSmallException(String message) {
        super(message);
    }
}
