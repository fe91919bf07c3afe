package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class IllegalCampaignStateException extends Exception {

    public IllegalCampaignStateException() {
    }

    public IllegalCampaignStateException(String message) {
        super(message);
    }
}
