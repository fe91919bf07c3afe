package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class AutodialCampaignSuppressedException extends Exception {

    public AutodialCampaignSuppressedException() {
    }

    public AutodialCampaignSuppressedException(String message) {
        super(message);
    }
}
