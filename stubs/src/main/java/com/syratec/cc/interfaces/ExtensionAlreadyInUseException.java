package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ExtensionAlreadyInUseException extends Exception {
    public ExtensionAlreadyInUseException(String message) {
        super(message);
    }
}
