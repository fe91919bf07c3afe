package com.syratec.inf.acct.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class PSTNBillRateNotFoundException extends RuntimeException {
    public PSTNBillRateNotFoundException() {
    }

    public PSTNBillRateNotFoundException(String message) {
        super(message);
    }
}
