package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class CampaignNotRunningException extends RuntimeException {
    public CampaignNotRunningException() {
    }

    public CampaignNotRunningException(String message) {
        super(message);
    }
}
