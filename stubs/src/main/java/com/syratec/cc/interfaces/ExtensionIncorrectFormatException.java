package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class ExtensionIncorrectFormatException extends Exception {
    public ExtensionIncorrectFormatException(String message) {
        super(message);
    }
}
