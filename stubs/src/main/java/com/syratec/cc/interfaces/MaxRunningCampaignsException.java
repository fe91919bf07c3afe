package com.syratec.cc.interfaces;

/** Stand-in for the VCC server's client library: the exception it throws. */
public class MaxRunningCampaignsException extends Exception {

    public MaxRunningCampaignsException() {
    }

    public MaxRunningCampaignsException(String message) {
        super(message);
    }
}
