package com.syratec.inf.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class OutOfHardwareResources extends RuntimeException {
    public OutOfHardwareResources() {
    }

    public OutOfHardwareResources(String message) {
        super(message);
    }
}
